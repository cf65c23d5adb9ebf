/*
 * Hooks a global-layout listener onto the activity's decor view. After each layout it compares the
 * visible window frame with the root height to decide whether the keyboard is up. Listeners are
 * called only when that answer changes. release drops the listeners and the hook, and is meant to
 * be called when the monitor is no longer needed.
 */
package com.naver.labs.watch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches whether the soft keyboard covers the activity's window and tells its listeners.
 */
public class KeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    private final List<KeyboardListener> listeners = new ArrayList<>();
    private View root;
    private boolean keyboardVisible;

    public KeyboardMonitor(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // the keyboard takes more than a quarter of the screen
        boolean shown = height > 0 && height - visible.bottom > height / 4;
        if (shown != keyboardVisible) {
            keyboardVisible = shown;
            // Iterates over a copy, so a listener can unregister itself during the callback
            // without a ConcurrentModificationException.
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardVisibilityChanged(shown);
            }
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void register(KeyboardListener listener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(KeyboardListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
