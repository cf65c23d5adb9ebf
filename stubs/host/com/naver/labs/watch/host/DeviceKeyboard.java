package com.naver.labs.watch.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for the phone's keyboard (its input method, which the host does not show). Asked to show
 * for a field (showSoftInput, as a tap on a text field does), it comes up over the lower 260dp of the
 * screen: the window's visible display frame (getWindowVisibleDisplayFrame) ends above it, and the
 * windows are laid out again, so their global-layout listeners run, as on a phone. It goes away, and
 * the windows are laid out again, on hideSoftInputFromWindow, on the focused field's Done (TextView's
 * own Done handling asks hideSoftInputFromView) and on Back, which it takes before the window does
 * (the window in focus sends its keys to the keyboard first). It also goes, as on a phone, with the
 * window of the field it was shown for (windowRemoved), and when another window comes to the front
 * whose focused view takes no text, unless that window asks for it (windowFocused; DeviceDisplay
 * tells it of both). A window that asks to be resized for it has it in its insets, and a window that
 * pans is moved up so that its focused field lies above it (DeviceDisplay).
 * Shown for a field, it asks the field for its input connection (none for a field that takes no text)
 * and types through it, as a phone's keyboard does; its action key performs the action that the field's
 * editor info names (imeOptions, e.g. search) through it.
 * Registered as a Robolectric shadow of InputMethodManager; its Frame, of the window's root view.
 */
@Implements(InputMethodManager.class)
public class DeviceKeyboard extends ShadowInputMethodManager {
    private static final int HEIGHT_DP = 260;
    private View field;
    private InputConnection connection;
    private EditorInfo editor;

    /** Where each of Robolectric's showSoftInput calls ends. */
    @Override
    protected boolean showSoftInput(View view, int flags, ResultReceiver resultReceiver) {
        boolean wasUp = isSoftInputVisible();
        boolean sent = super.showSoftInput(view, flags, resultReceiver);
        connect(view);
        layOutWindows(wasUp);
        return sent;
    }

    @Override
    @Implementation
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
        boolean wasUp = isSoftInputVisible();
        boolean sent = super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
        layOutWindows(wasUp);
        return sent;
    }

    /** As on a phone, only the field that it is up for takes it away (a disabled button asking is ignored). */
    @Implementation
    protected boolean hideSoftInputFromView(View view, int flags) {
        if (view != field) {
            return false;
        }
        return hideSoftInputFromWindow(view.getWindowToken(), flags, null);
    }

    /** The window's key events reach the keyboard first: while it is up, Back takes it away. */
    @Implementation
    protected int dispatchInputEvent(InputEvent event, Object token, InputMethodManager.FinishedInputEventCallback callback,
            Handler handler) {
        if (!isSoftInputVisible() || !(event instanceof KeyEvent) || ((KeyEvent) event).getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return InputMethodManager.DISPATCH_NOT_HANDLED;
        }
        if (((KeyEvent) event).getAction() == KeyEvent.ACTION_UP) {
            hideSoftInputFromWindow(null, 0, null);
        }
        return InputMethodManager.DISPATCH_HANDLED;
    }

    private void connect(View view) {
        field = view;
        editor = new EditorInfo();
        connection = view == null ? null : view.onCreateInputConnection(editor);
    }

    /** The field that it is up for, or null while it is down. */
    public View field() {
        return isSoftInputVisible() ? field : null;
    }

    /** Types as the user does on it: what the field that it is up for holds becomes the text. False without a connection. */
    public boolean type(String text) {
        if (field() == null || connection == null) {
            return false;
        }
        connection.performContextMenuAction(android.R.id.selectAll);
        return connection.commitText(text, 1);
    }

    /** Presses its action key: the field that it is up for performs the action its editor info names (search, done...). False without a connection. */
    public boolean pressAction() {
        if (field() == null || connection == null) {
            return false;
        }
        return connection.performEditorAction(editor.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** The keyboard leaves with the window of the field it was shown for. */
    void windowRemoved(View window) {
        if (isSoftInputVisible() && field != null && field.getRootView() == window) {
            hideSoftInputFromWindow(null, 0, null);
        }
    }

    /** A window come to the front takes the keyboard away unless its focused view takes text or it asks for the keyboard. */
    void windowFocused(View window, WindowManager.LayoutParams attrs) {
        View focused = window.findFocus();
        int state = attrs.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        if (isSoftInputVisible() && (focused == null || !focused.onCheckIsTextEditor())
                && state != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE && state != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) {
            hideSoftInputFromWindow(null, 0, null);
        }
    }

    /** The keyboard of the view's device. */
    public static DeviceKeyboard of(View view) {
        return (DeviceKeyboard) shadowOf(view.getContext().getSystemService(InputMethodManager.class));
    }

    /** How high the keyboard is over the bottom of the screen: 0 while it is down. */
    static int height(View view) {
        return of(view).isSoftInputVisible() ? Math.round(HEIGHT_DP * view.getResources().getDisplayMetrics().density) : 0;
    }

    private void layOutWindows(boolean wasUp) {
        if (wasUp != isSoftInputVisible()) {
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                window.requestApplyInsets();
                window.requestLayout();
            }
        }
    }

    /** A window's root view: while the keyboard is up, the window's visible display frame ends above it. */
    @Implements(className = "com.android.internal.policy.DecorView", isInAndroidSdk = false)
    public static class Frame extends ShadowViewGroup {
        @Override
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            super.getWindowVisibleDisplayFrame(outRect);
            outRect.bottom -= height(realView);
        }
    }
}
