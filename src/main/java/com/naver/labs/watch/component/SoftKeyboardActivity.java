/*
 * Abstract base for screens with text input. It resizes the window for the soft keyboard and keeps
 * a KeyboardMonitor, created in setContentView, with which the activity registers itself while it
 * is started and to which other listeners can be added. Subclasses must call setContentView(int)
 * before onStart, because onStart, onStop, onDestroy, hideKeyboard and the listener methods all
 * use the monitor.
 */
package com.naver.labs.watch.component;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.naver.labs.watch.util.KeyboardMonitor;

/**
 * 키보드가 노출되었을 경우 대응을 위한 Activity 기능
 */
public abstract class SoftKeyboardActivity extends BaseActivity implements KeyboardMonitor.KeyboardListener {

    /**
     * Null until setContentView(int) runs, and null again after onDestroy releases it.
     */
    private KeyboardMonitor keyboardHelper;


    /**
     * 소프트키보드가 열려있는 경우, 닫는다.
     */
    public void hideKeyboard(View view) {
        // Skips the input manager call when the monitor reports the keyboard as hidden.
        if (keyboardHelper.isKeyboardVisible()) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, rather than pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onDestroy() {
        // Released and nulled before super.onDestroy, so the monitor is no longer reachable
        // afterwards.
        keyboardHelper.release();
        keyboardHelper = null;

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits the callbacks to the time the
        // screen is visible.
        keyboardHelper.register(this);
    }

    /**
     * 키보드가 열리거나 닫힐 때 발생함.
     *
     * @param visible 키보드 보이는 상태
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        keyboardHelper.unregister(this);
    }

    /**
     * 키보드가 exposure, hide 발생시 콜백
     *
     * @param keyboardListener keyboardListener
     */
    public void addKeyboardListener(KeyboardMonitor.KeyboardListener keyboardListener) {
        keyboardHelper.register(keyboardListener);
    }

    /**
     * 키보드가 exposure, hide 발생시 콜백 삭제
     *
     * @param keyboardListener keyboardListener
     */
    public void removeKeyboardListener(KeyboardMonitor.KeyboardListener keyboardListener) {
        keyboardHelper.unregister(keyboardListener);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // A new monitor is made on each call, after the layout is set.
        keyboardHelper = new KeyboardMonitor(this);
    }

}
