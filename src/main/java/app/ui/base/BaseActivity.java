/*
 * Base activity that keeps process-wide counts of created and resumed activities and a capped
 * history of resumed activity names, and forwards lifecycle events to an optional LifecycleHook
 * and to SessionTracker. Background handling, SessionTracker.onBackground followed by onStopHook,
 * is posted from onPause, or from onStop when DebugFlags reports deferred stop or a special model.
 * When ScreenshotTool is enabled, the volume and menu keys drive it, and the back key goes to the
 * hook before isBackHandled. After state is saved, noteStateNotSaved is invoked by reflection on
 * the fragment manager.
 */
package app.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.log.Log;
import app.util2.DebugFlags;
import app.util2.MediaPermissions;
import app.common.ScreenshotTool;
import app.common.SessionTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 기본 액티비티
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Static, so it counts live instances of every subclass together; it rises in onCreate, falls
     * in onDestroy, and both values go to SessionTracker.
     */
    protected static int createdCount = 0;

    /**
     * Holds simple class names, with the oldest at index 0.
     */
    public static final Stack<String> activityStack = new Stack<>();

    /** 현재 resume 된 액티비티의 개수 (다수의 액티비티가 resume 될 수 있음 */
    public static int resumedCount = 0;

    /** 라이프사이클 훅 */
    protected LifecycleHook lifecycleHook = null;

    /**
     * 액티비티 스택에 추가
     * @param className Activity class name
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void pushActivityName(String className) {
        // Consecutive duplicates are skipped, so resuming A, A, then B leaves [A, B]; a 13th push
        // removes index 0, keeping 12.
        if(className != null
                && (activityStack.isEmpty() || !className.equals(activityStack.peek()))) {
            activityStack.push(className);
            if(activityStack.size() > 12) {
                activityStack.remove(0);
            }
        }
    }

    /**
     * Notifies the Fragment Manager that it's now OK to run state change operations again.
     */
    private void noteFragmentsStateNotSaved() {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            Class cls = getClass();
            // Walks up the superclasses until one has the simple name "Activity"; a failure at any
            // step, including running out of superclasses, lands in the catch and is only logged.
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            Class fragmentMgrClass = fragmentMgr.getClass();

            Method noteStateNotSavedMethod = fragmentMgrClass.getDeclaredMethod("noteStateNotSaved", new Class[] {});
            noteStateNotSavedMethod.invoke(fragmentMgr, new Object[] {});
            Log.debug("DLOutState", "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            Log.error("DLOutState", "Exception on worka FM.noteStateNotSaved", ex);
        }
    }

    protected boolean isBackHandled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(lifecycleHook != null) {
            lifecycleHook.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdCount++;
        SessionTracker.onActivityCreated(this, createdCount, true);
    }

    /** 세션 중단 처리 후 호출되는 훅 */
    protected void onStopHook() {}

    /**
     * Both runnables are posted to the decor view, so they run on the main thread after the
     * current lifecycle callback returns.
     */
    final Runnable stopTask = new Runnable() {
        public void run() {
            SessionTracker.onBackground(getApplicationContext());
            onStopHook();
        }
    };

    final Runnable destroyTask = new Runnable() {
        public void run() {
            // Reads createdCount when it runs, after onDestroy has already decremented it.
            SessionTracker.onActivityDestroyed(getApplicationContext(), createdCount);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lifecycleHook != null) {
            lifecycleHook.onDestroy();
        }
        createdCount --;
        getWindow().getDecorView().post(destroyTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key still reaches super.onKeyDown afterwards, so default volume and menu handling
        // keeps working.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(ScreenshotTool.enabled) {
                ScreenshotTool.onVolumeDown(getApplicationContext());
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if(ScreenshotTool.enabled)
                try
                {
                    if(ScreenshotTool.capture(getWindow().getDecorView())) {
                        Toast.makeText(getApplicationContext(), "Screen shot just saved ...", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        } else if(keyCode == KeyEvent.KEYCODE_MENU) {
            if(ScreenshotTool.enabled) {
                Toast.makeText(getApplicationContext(), "C/S Reporting...", Toast.LENGTH_SHORT).show();
                ScreenshotTool.report(getApplicationContext());
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(lifecycleHook != null) {
                // The hook is asked first, then the subclass; either returning true consumes the
                // back key.
                if(lifecycleHook.onBackPressed()) {
                    return true;
                }
            }
            if(isBackHandled()) {
                return true;
            }
        }

        // An exception from super.onKeyUp is printed and the key is reported as handled.
        try {
            return super.onKeyUp(keyCode, event);
        } catch(Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onPause() {
        resumedCount--;
        // Empty on purpose: under this condition stopTask is posted from onStop instead.
        if(DebugFlags.isDeferredStopEnabled() || DebugFlags.isKnownSpecialModel()){
        } else {
            getWindow().getDecorView().post(stopTask);
        }

        super.onPause();

        if(lifecycleHook != null) {
            lifecycleHook.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MediaPermissions.onRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The name is pushed before resumedCount rises and before the hook and
        // SessionTracker.onForeground run.
        pushActivityName(getClass().getSimpleName());
        resumedCount++;
        super.onResume();
        if(lifecycleHook != null) {
            lifecycleHook.onResume();
        }

        SessionTracker.onForeground(getApplicationContext());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs only after super.onSaveInstanceState has finished writing the state.
        noteFragmentsStateNotSaved();
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Same condition as in onPause, so only one of the two callbacks posts stopTask.
        if(DebugFlags.isDeferredStopEnabled() || DebugFlags.isKnownSpecialModel()) {
            getWindow().getDecorView().post(stopTask);
        }

    }

}
