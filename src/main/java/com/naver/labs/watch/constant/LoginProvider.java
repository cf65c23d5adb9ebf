/*
 * Lists login providers, each with an integer code and a lowercase name.
 */
package com.naver.labs.watch.constant;

public enum LoginProvider {
    None(0),
    Naver(1),
    ;

    private final int value;

    LoginProvider(int value) {
        this.value = value;
    }

    /**
     * Any constant other than Naver, which here is only None, yields "none".
     */
    public String getProviderName(){
        if (this == Naver) {
            return "naver";
        } else {
            return "none";
        }
    }

    public int getValue() {
        return value;
    }
}
