package com.naver.labs.watch;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.naver.labs.watch.host.AppHost;
import com.naver.labs.watch.host.DeviceKeyboard;
import com.naver.labs.watch.host.DeviceTask;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * Taps as a finger does on the 720x1280 screen: at the centre of the view, where it is drawn, once it is scrolled into sight,
 * and not where the keyboard covers it.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View view) {
        touch(view, 0);
    }

    /** Holds the finger on the view as long as a long press takes. */
    public static void press(View view) {
        touch(view, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View view, long hold) {
        shadowOf(Looper.getMainLooper()).idle();
        View window = view.getRootView();
        if (!inSight(view)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view + " can't be seen (" + view.getWidth() + "x" + view.getHeight() + ")", view.isShown() && inSight(view));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect uncovered = new Rect();
        window.getWindowVisibleDisplayFrame(uncovered);
        assertTrue(view + " lies under the keyboard", at[1] + view.getHeight() / 2f < uncovered.bottom);
        at = inRoot(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50 + hold, MotionEvent.ACTION_UP, x, y, 0));
        // a list shows the row pressed for a moment before it clicks it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Presses the phone's Back button: a phone sends the key to the window in focus, which must be the view's. */
    public static void back(View view) {
        assertTrue(view + " is not in the window in focus", view.getRootView().isShown() && view.hasWindowFocus());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            view.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_FROM_SYSTEM | KeyEvent.FLAG_VIRTUAL_HARD_KEY, InputDevice.SOURCE_KEYBOARD));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the phone's Back button on another app's screen that the app started (the phone's settings...): it closes, the app's comes back. */
    public static void back() {
        assertTrue("no other app's screen is in front", DeviceTask.back());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the phone's Home button: the launcher comes in front, and the app goes to the background. */
    public static void home() {
        DeviceTask.home();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the app's icon in the phone's launcher (its launcher intent); returns the activity then in front. */
    public static Activity tapAppIcon() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return AppHost.Device.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** Taps the field, so that it can be seen and reached, and types the text on the keyboard that comes up for it, in place of what it holds. */
    public static void type(EditText field, String text) {
        tap(field);
        assertTrue(field + " gives the keyboard nothing to type through", keyboardUpFor(field).type(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the action key (Search, Done...) of the keyboard that is up for the field. */
    public static void pressAction(EditText field) {
        assertTrue(field + " gives the keyboard nothing to act through", keyboardUpFor(field).pressAction());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DeviceKeyboard keyboardUpFor(EditText field) {
        DeviceKeyboard keyboard = DeviceKeyboard.of(field);
        assertSame("no keyboard is up for " + field, field, keyboard.field());
        return keyboard;
    }

    /** Where the view lies in its window's root view, which gets the touches: a window panned for the keyboard is drawn higher. */
    private static int[] inRoot(View view) {
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().getLocationInWindow(root);
        return new int[] {at[0] - root[0], at[1] - root[1]};
    }

    private static boolean inSight(View view) {
        int[] at = inRoot(view);
        Rect visible = new Rect();
        return view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(visible)
                && visible.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }
}
