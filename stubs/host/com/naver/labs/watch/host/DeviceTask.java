package com.naver.labs.watch.host;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's task of the app's activities (a device part: Robolectric answers
 * isTaskRoot() true for every activity). As a phone's activity manager does, each activity the app
 * starts goes on top of the task, and one started with FLAG_ACTIVITY_NEW_TASK and
 * FLAG_ACTIVITY_CLEAR_TASK starts a new task without the earlier ones; the task's root is its oldest
 * activity that is not yet finished. A finished activity is destroyed once the call has returned, so its
 * window goes and the one beneath gets the keys again. Registered as a Robolectric shadow of Activity, over
 * Robolectric's own, which it keeps.
 */
@Implements(Activity.class)
public class DeviceTask extends ShadowActivity {
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private static final List<Activity> task = new ArrayList<>();
    private ActivityController<?> controller;

    @Override
    public <T extends Activity> void attachController(ActivityController controller) {
        super.attachController(controller);
        this.controller = controller;
    }

    @Override
    public void callAttach(Intent intent, Bundle activityOptions, Object lastNonConfigurationInstances, Configuration overrideConfig) {
        super.callAttach(intent, activityOptions, lastNonConfigurationInstances, overrideConfig);
        // a new start of the app's process (the next test) has no task yet
        if ((intent.getFlags() & NEW_TASK) == NEW_TASK
                || !task.isEmpty() && task.get(0).getApplication() != realActivity.getApplication()) {
            task.clear();
        }
        task.add(realActivity);
    }

    @Override
    @Implementation
    protected void finish() {
        super.finish();
        if (controller != null) {
            new Handler(Looper.getMainLooper()).post(controller::close);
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
}
