/*
 * Shared base for the app's AppCompat screens: it keeps at most one dialog showing, asks for a
 * second back press within two seconds before leaving a task-root screen, warns about a missing
 * network on resume, and posts a startup task on each pause. A static counter of started
 * activities ties WebSocketService to visibility. onStart raises the counter and starts the
 * service when the user is logged in and the static webSocketEnabled flag is set. onStop lowers it
 * and stops the service when it reaches zero. Subclasses may turn off the network warning and
 * register a local push receiver.
 */
package com.naver.labs.watch.component;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.webcache.ace.AceClientHolder;
import app.webcache.ace.AceStartupTask;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.constant.LoginProvider;
import com.naver.labs.watch.constant.MarkerConstants;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.service.WebSocketService;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.NetworkUtil;
import com.naver.labs.watch.util.PermissionUtil;

import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ErrorCode;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.talk.TalkMessage;

/**
 * 모든 Activity에서 상속 받아야하는 Activity.
 */
public class BaseActivity extends AppCompatActivity implements MarkerConstants, W1ErrorCode {

    /**
     * Holds the runtime subclass's simple name, so each screen gets its own tag without overriding
     * anything.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Epoch milliseconds of the last back press on a task-root screen; zero until the first press.
     */
    private long lastBackPressTime;
    private Dialog dialog;

    protected BroadcastReceiver pushReceiver;

    protected int screenMode;
    private boolean networkCheckEnabled = true;

    public WatchApp getWatchApp() {
        return WatchApp.getInstance();
    }

    /**
     * Dismisses the dialog that is still showing before taking d, so only the newest dialog stays
     * on screen; d must not be null because show is called on it.
     */
    public void showDialog(Dialog d) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = d;
        dialog.show();
    }

    protected void logout(Context context, boolean showLogin) {
        getWatchApp().getAuthManager().isNaverEmpty();
        getWatchApp().getAccountManager().isEmpty();
        getWatchApp().getAuthManager().isEmpty();

        // After the manager calls, ends the session through the provider's logout, then opens the
        // login screen from the given context.
        com.naver.labs.watch.component.auth.login.LoginProvider.forType(LoginProvider.Naver, this).logout();

        startActivity(LoginActivity.createIntent(context));
    }

    protected void setNetworkCheckEnabled(boolean networkCheckEnabled) {
        this.networkCheckEnabled = networkCheckEnabled;
    }

    @Override
    public void onBackPressed() {
        // Only the last activity in the task needs a confirming press; any other activity goes
        // back at once.
        if (isTaskRoot()) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the
            // second press exits; presses at 10000 and 12500 differ by 2500, so the second press
            // only shows the toast.
            if (currentTimeMillis - lastBackPressTime < 2000) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getString(R.string.caution_app_close), Toast.LENGTH_SHORT).show();
            }
            // Updated on every press, including one that only toasts, so the two-second window
            // always counts from the latest press.
            lastBackPressTime = currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the screen mode once at creation, with portrait passed as the orientation
        // argument.
        screenMode = DisplayUtil.getScreenMode(this, Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 301 is handled here, and its result is only logged; any other code
            // goes to the superclass.
            case 301:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    Logger.info("All Permission check ok");
                } else {
                    Logger.info("All Permission check NO!!!!");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from outliving its activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Static, so these values are shared by every BaseActivity instance in the process.
     */
    public static boolean webSocketEnabled = false;
    public static List<ContactData> contacts;
    /**
     * Counts instances between onStart and onStop. A new screen's onStart runs before the old
     * screen's onStop, so moving between screens does not drop the count to zero.
     */
    private static int startedActivityCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        startedActivityCount++;
        // 로그인 되어 있고 웹소켓이 활성화된 경우에만 서비스를 시작한다.
        if (WatchApp.getInstance().getAuthManager().isLoggedIn() && webSocketEnabled)
            WebSocketService.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when a subclass has called setNetworkCheckEnabled(false).
        if (!NetworkUtil.isNetworkAvailable(this) && networkCheckEnabled) {
            RedSnackbar.makeSnackbar(getWindow().getDecorView(), getString(R.string.network_error_snack_bar), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A new task is created on each pause and posted to the decor view, so it runs on the main
        // thread after onPause returns.
        AceStartupTask startupTask = new AceStartupTask(this, AceClientHolder.getInstance());
        getWindow().getDecorView().post(startupTask);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Zero means no BaseActivity is between onStart and onStop any more.
        startedActivityCount--;
        if (startedActivityCount == 0)
            WebSocketService.stop(this);
    }

    protected void registerPushReceiver() {
        // Listens only through the app-local LocalBroadcastManager for the push action, and keeps
        // the receiver in pushReceiver; the receiver reads the TalkMessage extra and checks the
        // action.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("naver.labs.watch.push");

        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                TalkMessage message = intent.getParcelableExtra("EXTRA_PUSH_MESSAGE_DATA");
                if ("naver.labs.watch.push".equals(action)) {

                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);
    }
}
