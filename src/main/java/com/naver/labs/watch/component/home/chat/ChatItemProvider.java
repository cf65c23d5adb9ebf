/*
 * Contract for looking up chat items by position or name, plus a picture URL.
 */
package com.naver.labs.watch.component.home.chat;

public interface ChatItemProvider {
    KeyValueItem getItemAt(int position);
    KeyValueItem getItemByName(String name);
    boolean isItemEnabled(int position);
    String getPictureUrl();
}
