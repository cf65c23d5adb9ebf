package com.google.android.gms.vision;

/**
 * Stand-in for the vision library's tracker: told of each item that comes into view.
 */
public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }
}
