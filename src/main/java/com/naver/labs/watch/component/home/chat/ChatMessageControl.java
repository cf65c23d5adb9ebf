package com.naver.labs.watch.component.home.chat;

public interface ChatMessageControl {
    void clearMessages();
    void getFirstBotOrYouMsgId();
    void clearSelection();
}
