package com.naver.labs.watch.component.home;

/**
 * Four home tabs; each given index equals its ordinal(), CHAT 0 to SETTING 3.
 */
public enum HomeTab {
    CHAT(0),
    DASHBOARD(1),
    MAP(2),
    SETTING(3);

    HomeTab(int index) {}
}
