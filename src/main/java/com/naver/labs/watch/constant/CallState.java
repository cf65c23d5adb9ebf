/*
 * Enumerates call states, each with an integer code, and maps a declaration position back to its
 * constant.
 */
package com.naver.labs.watch.constant;

public enum CallState {
    NONE(0),
    SEND(1),
    RECEIVE(2),
    UN_ANSWERED(3);

    private final int value;

    CallState(int value) {
        this.value = value;
    }

    /**
     * Matches by declaration position, not by value; an out-of-range position such as 4 gives
     * null.
     */
    public static CallState fromOrdinal(int ordinal) {
        for (CallState status : values()) {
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
