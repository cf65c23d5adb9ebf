/*
 * Lists chat row types, each with a numeric code and a string label, and resolves either a code or
 * a label back to a constant.
 */
package com.naver.labs.watch.component.home.chat.type;

public enum MessageType {

    DATE(0, "DATE"),	//날짜
    UNREAD(1, "UNREAD"),
    TEXT(2, "TEXT"),
    VOICE(3,"VOICE"),
    CALL(4, "CALL"),
    STICKER(5, "STICKER"),
    BOT(6, "BOT"),

    /**
     * These five share one label, so fromLabel returns the first declared of them, NOTI_ON, for
     * it. Code lookup is the only way to reach the other four.
     */
    NOTI_ON(7, ""),
    FOCUS_MODE(8, ""),
    SECURE_AREA(9, ""),
    GUARDIAN_ADD(10, ""),
    BATTERY_MODE(11, ""),


    /**
     * Codes jump from 11 to 20, so fromCode returns null for 12 to 19 and for any other unlisted
     * code.
     */
    TALK_RECEIVE(20, "TALK_RECEIVE"),
    SMS(21,"SMS");

    private final int code;
    private final String label;

    MessageType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static MessageType fromCode(int code) {
        for (MessageType messageType : MessageType.values()) {
            if (code == messageType.getCode()) return messageType;
        }
        return null;
    }

    public static MessageType fromLabel(String label) {
        if (label == null) return null;
        for (MessageType messageType : MessageType.values()) {
            if (messageType.getLabel().equals(label)) {
                return messageType;
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
