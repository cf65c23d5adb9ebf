package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's task of the app's activities (a device part: Robolectric answers
 * isTaskRoot() true for every activity, and moves none through its lifecycle but the one a test
 * drives). As a phone's activity manager does, each activity the app starts goes on top of the task,
 * and the one beneath is paused and stopped, its window hidden and out of focus until it is resumed,
 * when the topmost window shown gets the focus back (DeviceDisplay); one started
 * with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK starts a new task, and the earlier activities are finished and destroyed;
 * the task's root is its oldest activity that is not yet finished. A finished activity is destroyed
 * once the call has returned, so its window goes and the one beneath gets the keys again. One started
 * for a result (by an activity or a fragment) gives the one that started it its result (what it set,
 * else RESULT_CANCELED with no data) through onActivityResult with its request code; the one now on
 * top is restarted, given that result and resumed, unless the finished one started another of the
 * app's activities that takes its place. A screen of another app that the app starts (DeviceApps)
 * comes in front of the task, and its top activity is paused and stopped (hidden); the device's Back key
 * (back()) closes that screen, and the activity is restarted, given RESULT_CANCELED with its request
 * code where it asked for a result, and resumed. The device's Home key (home()) puts the launcher in
 * front of the task: its top activity is paused and stopped, so the app is in the background; the
 * app's icon tapped in the launcher (its launcher intent, toFront()) brings the task back, its top
 * activity restarted and resumed, unless another app's screen started in the task lies in front of it
 * (one started in a task of its own, FLAG_ACTIVITY_NEW_TASK, stays behind). Registered as a Robolectric
 * shadow of Activity, over Robolectric's own, which it keeps.
 */
@Implements(Activity.class)
public class DeviceTask extends ShadowActivity {
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private static final List<Activity> task = new ArrayList<>();
    private ActivityController<?> controller;
    /** The app's activities this one started that are not on the task yet, with their request codes. */
    private final Map<Intent.FilterComparison, Integer> starting = new HashMap<>();
    private Activity caller;
    private int requestCode = -1;
    /** Another app's screen lies in front of this activity, started with this request code (-1 for no result). */
    private boolean otherApp;
    private int otherAppCode = -1;
    /** That screen was started in a task of its own (FLAG_ACTIVITY_NEW_TASK), so the app's task can come in front of it. */
    private boolean otherAppOwnTask;

    @Override
    public <T extends Activity> void attachController(ActivityController controller) {
        super.attachController(controller);
        this.controller = controller;
    }

    @Override
    public void callAttach(Intent intent, Bundle activityOptions, Object lastNonConfigurationInstances, Configuration overrideConfig) {
        super.callAttach(intent, activityOptions, lastNonConfigurationInstances, overrideConfig);
        boolean newTask = (intent.getFlags() & NEW_TASK) == NEW_TASK;
        Activity top = top();
        for (Activity earlier : task) {
            Integer code = device(earlier).starting.remove(new Intent.FilterComparison(intent));
            if (code != null) {
                caller = earlier;
                requestCode = code;
            }
            if (newTask && !earlier.isFinishing() && !earlier.isDestroyed()) {
                earlier.finish();
            }
        }
        if (newTask) {
            task.clear();
        } else if (top != null) {
            device(top).hide();
        }
        task.add(realActivity);
    }

    @Implementation
    protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(realActivity.getPackageName())) {
            starting.put(new Intent.FilterComparison(intent), requestCode);
        }
        reflector(Starter.class, realActivity).startActivityForResult(intent, requestCode, options);
    }

    @Override
    @Implementation
    protected void finish() {
        super.finish();
        if (controller != null) {
            new Handler(Looper.getMainLooper()).post(this::close);
        }
    }

    @Override
    @Implementation
    protected boolean isTaskRoot() {
        for (Activity activity : task) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity == realActivity;
            }
        }
        return false;
    }

    /** Another activity comes on top of this one. */
    private void hide() {
        if (state().equals("RESUMED")) {
            controller.pause();
        }
        if (state().equals("PAUSED")) {
            controller.stop();
        }
        shown(View.INVISIBLE);
    }

    /**
     * As a phone's activity thread does, a stopped activity's window is hidden, and shown again when it resumes; as its window
     * manager does, no window of the app keeps the focus while it is hidden, and the topmost one shown gets it back.
     */
    private void shown(int visibility) {
        if (realActivity.getWindow().peekDecorView() != null) {
            realActivity.getWindow().peekDecorView().setVisibility(visibility);
        }
        DeviceDisplay.screenShown(visibility == View.VISIBLE);
    }

    /** This finished activity goes: its result to its caller and, where it was on top, the one beneath back. */
    private void close() {
        if (realActivity.isDestroyed()) {
            return;
        }
        Activity next = top();
        DeviceTask beneath = next != null && task.indexOf(next) < task.indexOf(realActivity) && starting.isEmpty() ? device(next) : null;
        if (beneath != null && state().equals("RESUMED")) {
            controller.pause();
        }
        if (beneath != null && beneath.state().equals("STOPPED")) {
            beneath.controller.restart();
        }
        if (caller != null && requestCode >= 0 && !caller.isFinishing() && !caller.isDestroyed()) {
            device(caller).internalCallDispatchActivityResult(null, requestCode, getResultCode(), getResultIntent());
        }
        if (beneath != null && !next.isFinishing() && !beneath.state().equals("RESUMED")) {
            beneath.controller.resume();
            beneath.shown(View.VISIBLE);
        }
        controller.close();
    }

    /** The app started another app's screen that the device doesn't answer itself: it comes in front of the task. */
    static void otherAppStarted(Activity by, int requestCode, boolean ownTask) {
        Activity top = top();
        if (top != null) {
            device(top).hide();
            device(top).otherApp = true;
            device(top).otherAppCode = by == top ? requestCode : -1;
            device(top).otherAppOwnTask = ownTask;
        }
    }

    /** The device's Back key on another app's screen in front of the task closes it; false when there is none. */
    public static boolean back() {
        Activity top = top();
        if (top == null || !device(top).otherApp) {
            return false;
        }
        device(top).otherApp = false;
        device(top).show(device(top).otherAppCode);
        return true;
    }

    /** The device's Home key: the launcher comes in front of the task. */
    public static void home() {
        Activity top = top();
        if (top != null) {
            device(top).hide();
        }
    }

    /**
     * The app's icon tapped in the launcher, with its task there: the task comes back in front (and, unless
     * another app's screen started in the app's task lies in front of it, its top activity); returns that
     * activity's controller, else null.
     */
    public static ActivityController<?> toFront(Intent launcher) {
        Activity top = top();
        if (top == null || !launcher.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return null;
        }
        if (device(top).otherAppOwnTask) {
            device(top).otherApp = false;
        }
        if (!device(top).otherApp) {
            device(top).show(-1);
        }
        return device(top).controller;
    }

    /** This activity comes back in front: restarted, given RESULT_CANCELED where it asked for a result, and resumed. */
    private void show(int code) {
        if (state().equals("STOPPED")) {
            controller.restart();
        }
        if (code >= 0) {
            internalCallDispatchActivityResult(null, code, Activity.RESULT_CANCELED, null);
        }
        if (!state().equals("RESUMED")) {
            controller.resume();
            shown(View.VISIBLE);
        }
    }

    private String state() {
        return ReflectionHelpers.<Object>getField(controller, "currentState").toString();
    }

    /** The task's topmost activity that is not yet finished; a new start of the app's process (the next test) has no task yet. */
    private static Activity top() {
        if (!task.isEmpty() && task.get(0).getApplication() != RuntimeEnvironment.getApplication()) {
            task.clear();
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            if (!task.get(i).isFinishing() && !task.get(i).isDestroyed()) {
                return task.get(i);
            }
        }
        return null;
    }

    private static DeviceTask device(Activity activity) {
        return Shadow.extract(activity);
    }

    @ForType(Activity.class)
    interface Starter {
        @Direct
        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }
}
