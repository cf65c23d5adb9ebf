/*
 * Names the app stores; each constant carries a code string that toString returns.
 */
package com.naver.labs.watch.constant;

public enum Market {
    GooglePlay("GOOGLEPLAY"),
    OneStore("ONESTORE");

    private String code;

    Market(String code) {
        this.code = code;
    }

    /**
     * Inverse of toString, but matching is exact and case-sensitive, so "googleplay", null or any
     * other string throws IllegalArgumentException.
     */
    public static Market fromCode(String marketCode) {
        if ("GOOGLEPLAY".equals(marketCode)) {
            return GooglePlay;
        } else if ("ONESTORE".equals(marketCode)) {
            return OneStore;
        } else {
            throw new IllegalArgumentException(marketCode + " is not member of Market enum.");
        }
    }

    @Override
    public String toString() {
        return code;
    }
}
