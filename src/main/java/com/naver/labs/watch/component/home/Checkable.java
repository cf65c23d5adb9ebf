package com.naver.labs.watch.component.home;

/**
 * Lets a home component report whether it is currently checked.
 */
public interface Checkable {
    boolean isChecked();
}
