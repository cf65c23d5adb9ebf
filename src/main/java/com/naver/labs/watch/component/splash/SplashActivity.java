/*
 * Shows a splash layout for HOLD_TIME milliseconds, then opens HomeActivity with the launch
 * intent's data URI if there is one, or LoginActivity otherwise, and finishes. The navigated flag
 * records that the delayed task has run, and backPressed, set by the back key, stops navigate from
 * opening anything. If the screen stops before the delay ends, onStop cancels the pending task and
 * navigates at once unless back was pressed.
 */
package com.naver.labs.watch.component.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.HomeActivity;

@Deprecated
public class SplashActivity extends BaseActivity {
    private Handler handler;
    private Runnable navigateTask;
    private boolean navigated = false;
    private boolean backPressed = false;

    private Uri deepLinkUri;

    // 启动页显示时长
    private final static int HOLD_TIME = 1200;

    private void scheduleNavigation() {
        // 获取 deep link 数据
        this.deepLinkUri = getIntent().getData();

        handler = new Handler();
        navigateTask = new Runnable() {
            @Override
            public void run() {
                // Set before navigate, so the onStop that follows finish() skips its own
                // navigation and nothing opens twice.
                navigated = true;

                navigate();
            }
        };

        // The Handler was created on the main thread in onCreate, so navigateTask runs there after
        // 1200 ms.
        handler.postDelayed(navigateTask, HOLD_TIME);
    }

    private void navigate() {
        // After a back press nothing opens, and the default back handling closes the splash.
        if (!backPressed) {
            Intent intent;

            if (deepLinkUri != null) {
                Logger.info("splash deep link : " + deepLinkUri.toString());
                intent = HomeActivity.createIntent(this, deepLinkUri);
            } else {
                intent = LoginActivity.createIntent(this);
            }

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        scheduleNavigation();

        setNetworkCheckEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only records the press; super still handles the key.
            backPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 避免突然中断，直接跳转下一个页面。仅在返回桌面，或进入其他Activity时有效。
        if (!navigated && handler != null) {
            // Drops every pending callback on this handler, which here is only navigateTask, so
            // navigation cannot run a second time later.
            handler.removeCallbacksAndMessages(null);
            if (!backPressed) {
                navigate();
            }
        }
    }
}
