package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the phone's display (a device part). The window manager shows each window the app
 * adds (an activity's made visible, a dialog's) with a surface of the window's size, and its view
 * root draws it there in Robolectric's native graphics (its real draw traversals) on the frame after
 * anything in it changes, frames 16 ms apart by the clock, as a phone does: a pager's smooth scroll,
 * a fade, a wheel's fling and a view animation go on from frame to frame and end as drawn.
 * As a phone's window manager does, it shows each window in front of the ones shown before, but an
 * activity's own window (TYPE_BASE_APPLICATION) beneath the windows on its token already shown (a
 * dialog shown in onCreate or onStart), and gives the window in front window focus (unless it takes
 * none, FLAG_NOT_FOCUSABLE), taking it from the window that had it; a window removed gives it back to
 * the topmost one left that is shown. A screen's window hidden (DeviceTask: behind another screen, another
 * app's or the launcher) takes the focus from every window of the app, and shown again gives it to the
 * topmost window shown. So the window in front gets the keys (Back reaches the keyboard
 * first, then the screen), and the keyboard (DeviceKeyboard) hears of each window that comes to the
 * front or goes. When an activity is destroyed and its own window goes, the windows still added on
 * that window (a popup) and on its token (a dialog) go after it, each logged as leaked (WindowLeaked),
 * as on a phone. While the keyboard is up, a window that asks to be resized for it
 * (SOFT_INPUT_ADJUST_RESIZE) has it in its insets, so its content is laid out in the room above it;
 * a window that pans for it (SOFT_INPUT_ADJUST_PAN, as the view root makes an unspecified mode when
 * no scroll container shows) has it in its visible insets, so its view root moves it up until its
 * focused field lies above the keyboard, as on a phone.
 * Registered as a Robolectric shadow of ViewRootImpl.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class DeviceDisplay extends ShadowViewRootImpl {
    private static final long FRAME_MILLIS = 16;
    private boolean framePending;
    private boolean focused;

    /**
     * An activity's own window goes beneath the windows on its token shown before it (a dialog shown in
     * onCreate or onStart), which keep the front and the focus.
     */
    @Implementation
    protected void setView(View view, WindowManager.LayoutParams attrs, View panelParentView, int userId) {
        ShadowView.setUseRealDrawTraversals(true);
        reflector(ViewRootReflector.class, realObject).setView(view, attrs, panelParentView, userId);
        WindowsReflector windows = reflector(WindowsReflector.class, WindowManagerGlobal.getInstance());
        int at = windows.getRoots().indexOf(realObject);
        int beneath = at;
        while (attrs.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && beneath > 0
                && windows.getParams().get(beneath - 1).token == attrs.token) {
            beneath--;
        }
        // the window manager's lists run from the back window to the front one
        windows.getRoots().add(beneath, windows.getRoots().remove(at));
        windows.getViews().add(beneath, windows.getViews().remove(at));
        windows.getParams().add(beneath, windows.getParams().remove(at));
        ViewRootImpl front = topmost(realObject);
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
                && (front == null || windows.getRoots().indexOf(front) < beneath)) {
            focus(realObject);
        }
    }

    /**
     * A window removed takes the keyboard shown for its field with it, and gives focus to the topmost window left that takes it.
     * An activity's own window goes when the activity is destroyed; the windows still added on it (popups) and on its token
     * (dialogs) go after it, each logged as leaked.
     */
    @Implementation
    protected boolean die(boolean immediate) {
        View window = realObject.getView();
        WindowManager.LayoutParams attrs = realObject.mWindowAttributes;
        IBinder own = window == null ? null : window.getWindowToken();
        if (window != null) {
            DeviceKeyboard.of(window).windowRemoved(window);
        }
        if (focused) {
            focused = false;
            focus(topmost(realObject));
        }
        boolean deferred = reflector(ViewRootReflector.class, realObject).die(immediate);
        if (attrs.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && own != null && attrs.token != null) {
            // closeAll with no token would close every window
            WindowManagerGlobal.getInstance().closeAllExceptView(own, window, attrs.getTitle().toString(), "Activity");
            WindowManagerGlobal.getInstance().closeAllExceptView(attrs.token, window, attrs.getTitle().toString(), "Activity");
        }
        return deferred;
    }

    /** The window in front that is shown and takes focus, other than the one going. */
    private static ViewRootImpl topmost(ViewRootImpl going) {
        List<ViewRootImpl> roots = reflector(WindowsReflector.class, WindowManagerGlobal.getInstance()).getRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewRootImpl root = roots.get(i);
            // a window still dying has been taken off its view already
            if (root != going && root.getView() != null && root.getView().getParent() == root
                    && root.getView().getVisibility() == View.VISIBLE
                    && (root.mWindowAttributes.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return root;
            }
        }
        return null;
    }

    /**
     * A screen's window shown again (DeviceTask) gives the focus to the topmost window shown that takes it; one hidden (stopped,
     * behind another screen or the launcher) takes it from every window of the app.
     */
    static void screenShown(boolean shown) {
        focus(shown ? topmost(null) : null);
    }

    /** Gives the window focus, taking it from the one that had it; with no window (null), none has it. */
    private static void focus(ViewRootImpl window) {
        for (ViewRootImpl root : reflector(WindowsReflector.class, WindowManagerGlobal.getInstance()).getRoots()) {
            DeviceDisplay display = Shadow.extract(root);
            if (display.focused && root != window) {
                display.focused = false;
                display.callWindowFocusChanged(false);
            }
        }
        DeviceDisplay display = window == null ? null : Shadow.extract(window);
        if (display != null && !display.focused) {
            display.focused = true;
            display.callWindowFocusChanged(true);
        }
    }

    /** Once the window in front has focus, the keyboard hears of it. */
    @Implementation
    protected void handleWindowFocusChanged() {
        reflector(ViewRootReflector.class, realObject).handleWindowFocusChanged();
        View window = realObject.getView();
        if (focused && window != null && window.hasWindowFocus()) {
            DeviceKeyboard.of(window).windowFocused(window, realObject.mWindowAttributes);
        }
    }

    /** While the keyboard is up, a window that asks to be resized for it has the part it covers in its insets; one that pans, in its visible insets. */
    @Implementation
    protected WindowInsets getWindowInsets(boolean forceConstruct) {
        ViewRootReflector direct = reflector(ViewRootReflector.class, realObject);
        WindowInsets insets = direct.getWindowInsets(forceConstruct);
        View window = realObject.getView();
        int covered = window == null ? 0 : DeviceKeyboard.height(window)
                - (window.getResources().getDisplayMetrics().heightPixels - direct.getWinFrame().bottom);
        int adjust = realObject.mWindowAttributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        if (covered > 0 && adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            // the view root pans the window (scrollToRectOrFocus) so that its focused field lies above the visible insets
            Rect visible = reflector(AttachInfoReflector.class, direct.getAttachInfo()).getVisibleInsets();
            visible.bottom = Math.max(visible.bottom, covered);
        }
        if (covered <= 0 || adjust != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            return insets;
        }
        Insets bars = insets.getSystemWindowInsets();
        return new WindowInsets.Builder(insets).setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, covered))
                .setVisible(WindowInsets.Type.ime(), true)
                .setSystemWindowInsets(Insets.of(bars.left, bars.top, bars.right, Math.max(bars.bottom, covered))).build();
    }

    /** What changed is drawn on the display's next frame, by the clock, not at once. */
    @Implementation
    protected void invalidate() {
        if (!framePending) {
            framePending = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    framePending = false;
                    reflector(ViewRootReflector.class, realObject).invalidate();
                }
            }, FRAME_MILLIS);
        }
    }

    @ForType(WindowManagerGlobal.class)
    interface WindowsReflector {
        @Accessor("mRoots")
        List<ViewRootImpl> getRoots();

        @Accessor("mViews")
        List<View> getViews();

        @Accessor("mParams")
        List<WindowManager.LayoutParams> getParams();
    }

    @ForType(className = "android.view.View$AttachInfo")
    interface AttachInfoReflector {
        @Accessor("mVisibleInsets")
        Rect getVisibleInsets();
    }

    @ForType(ViewRootImpl.class)
    interface ViewRootReflector {
        @Accessor("mAttachInfo")
        Object getAttachInfo();

        @Direct
        void invalidate();

        @Direct
        boolean die(boolean immediate);

        @Direct
        void handleWindowFocusChanged();

        @Direct
        WindowInsets getWindowInsets(boolean forceConstruct);

        @Accessor("mWinFrame")
        Rect getWinFrame();

        @Direct
        void setView(View view, WindowManager.LayoutParams attrs, View panelParentView, int userId);
    }
}
