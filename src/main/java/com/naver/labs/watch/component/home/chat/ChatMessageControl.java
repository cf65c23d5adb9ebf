/*
 * Callbacks reporting the start, success and failure of a sync.
 */
package com.naver.labs.watch.component.home.chat;

public interface ChatMessageControl {
    void onSyncFinished();
    void onSyncStarted();
    void onSyncFailed();
}
