/*
 * Names who sent a message, with a numeric value for each sender.
 */
package com.naver.labs.watch.component.home.chat.type;

public enum SenderType {

    NONE(0),
    CHAT_BOT(1),
    YOU(2),
    ME(3);

    private final int value;
    SenderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares against ordinal, not value. Each value here equals its ordinal, so the two agree
     * while declaration order matches the values. Any other input gives null.
     */
    public static SenderType fromOrdinal(int value) {
        for (SenderType senderType : SenderType.values())
            if (value == senderType.ordinal()) return senderType;
        return null;
    }

}
