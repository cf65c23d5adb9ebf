/*
 * Entry screen with no UI of its own. onCreate reads the launching intent and forwards to
 * LoginActivity with one of a push page URI, a push channel id, a deep link, or nothing. It then
 * finishes itself and clears the push state and all notifications. hasPushOrDeepLink has to run
 * before the routing branches, because it also fills pendingChannelId from a push intent.
 */
package com.naver.labs.watch.component;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.common.Logger;

/**
 * <p>
 * 앱 시작을 위한 화면.
 * <p>
 */
public class MainActivity extends Activity {

    private Intent launchIntent;
    /**
     * Channel id taken from a push intent's "channelId" extra; -1 means none.
     */
    private int pendingChannelId = -1;

    private void clearNotifications() {
        WatchApp.clearPushState();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        manager.cancelAll();
    }

    private void readIntent() {
        launchIntent = getIntent();
    }

    private void routeLaunch() {
        // This local variable shadows the field, so the field is reached as this.launchIntent
        // throughout the method.
        Intent launchIntent;

        if (hasPushOrDeepLink()) {
            Uri uri;
            // A push page URI extra takes priority over both the channel id and the intent data.
            if (!TextUtils.isEmpty(this.launchIntent.getStringExtra("EXTRA_PUSH_PAGE_URI"))) {
                String reqUrl = this.launchIntent.getStringExtra("EXTRA_PUSH_PAGE_URI");
                Logger.error(" uri  : " + reqUrl);
                uri = Uri.parse(reqUrl);
                launchIntent = LoginActivity.createIntentWithUri(this, uri);
                startActivity(launchIntent);
            } else if (this.launchIntent.getData() == null) {
                // A non-push intent reaching here always has data, so this branch serves push
                // intents without data; it passes the channel id and then resets it to -1.
                launchIntent = LoginActivity.createIntentWithChannel(this, pendingChannelId);
                startActivity(launchIntent);
                pendingChannelId = -1;
            } else {
                Logger.info("main deep link : " + this.launchIntent.getData().toString());
                uri = this.launchIntent.getData();
                launchIntent = LoginActivity.createIntentWithUri(this, uri);
                startActivity(launchIntent);
            }
        } else {
            launchIntent = LoginActivity.createIntent(this);
            startActivity(launchIntent);
        }
        // Finishing removes this screen, so pressing back in the login flow does not return to it.
        finish();
    }

    protected boolean hasPushOrDeepLink() {
        // An intent with no action counts as a plain launch even if it carries data.
        if (this.launchIntent != null && this.launchIntent.getAction() != null) {
            if (this.launchIntent.getAction().equals("naver.labs.watch.push")) {
                this.pendingChannelId = this.launchIntent.getIntExtra("channelId", -1);
                return true;
            }
            if (this.launchIntent.getData() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        routeLaunch();
        clearNotifications();
    }
}
