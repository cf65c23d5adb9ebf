/*
 * Lists watch commands; the constructor ignores its number and name, so the constants carry no
 * data.
 */
package com.naver.labs.watch.constant;

public enum WatchCommand {
    CMD(1, "CMD"),
    POSITIONING_DONE(2, "POSITIONING_DONE"),
    AUTOPOSITIONING(3, "AUTOPOSITIONING"),
    POWERSAVEMODE(4, "POWERSAVEMODE"),
    SCHOOLMODE(5, "SCHOOLMODE");

    WatchCommand(int value, String command) {
    }
}
