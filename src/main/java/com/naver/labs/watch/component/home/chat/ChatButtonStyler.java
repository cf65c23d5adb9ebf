/*
 * Gives a view a touch listener that dims it to half opacity on press and restores full opacity on
 * release or cancel.
 */
package com.naver.labs.watch.component.home.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * The chat buttons' press effect: half transparent while pressed.
 */
public class ChatButtonStyler {

    public static void applyStyle(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves and other actions leave the alpha unchanged, so the view stays dimmed
                // until an up or cancel arrives.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
