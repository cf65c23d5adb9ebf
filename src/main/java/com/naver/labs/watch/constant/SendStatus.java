/*
 * Enumerates message send states with integer codes and maps a declaration position back to its
 * constant.
 */
package com.naver.labs.watch.constant;

public enum SendStatus {
    SEND_SUCCESS(0),
    SEND_FAILED(1),
    SENDING(2),
    SEND_BEFORE(3),
    RECEIVED(4)
    ;

    private final int value;

    SendStatus(int value) {
        this.value = value;
    }

    /**
     * Matches by ordinal, which here equals each value; 5 or a negative number gives null.
     */
    public static SendStatus fromOrdinal(int ordinal) {
        for (SendStatus status : values()) {
            if (ordinal == status.ordinal()) {
                return status;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
