/*
 * Masks listed words in text with asterisks. One shared instance, created on first request from
 * the app's string-array resource, keeps the word list. Matches are found in a lowercased copy and
 * starred in a copy of the original.
 */
package com.naver.labs.watch.util;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;

/**
 * Masks the words of the swear_words list with '*', one per letter, ignoring case.
 */
public class SwearFilter {
    private static SwearFilter instance;
    private final String[] words;

    private SwearFilter(String[] words) {
        this.words = words;
    }

    public static synchronized SwearFilter getInstance() {
        if (instance == null) {
            instance = new SwearFilter(WatchApp.getInstance().getResources().getStringArray(R.array.swear_words));
        }
        return instance;
    }

    public String maskSwears(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder(text);
        String lower = text.toLowerCase();
        for (String word : words) {
            String key = word.toLowerCase();
            // Each search resumes after the previous match, so with the word "ab" the text "xABab"
            // becomes "x****".
            for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
                for (int j = i; j < i + key.length(); j++) {
                    masked.setCharAt(j, '*');
                }
            }
        }
        return masked.toString();
    }
}
