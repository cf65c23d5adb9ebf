/*
 * Mutable pair of a label string and a value string; both stay null until set.
 */
package com.naver.labs.watch.component.home.chat;

public class KeyValueItem {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
