package com.nhn.android.navernotice;

import android.text.TextUtils;

import java.io.InputStream;

/**
 * The sender is created lazily and shut down after its first response, so a later click starts a
 * new thread.
 */
public class ClickLogger {
    private static AsyncHttpSender sender;

    public static void stop() {
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
    }

    public static void logClick(String link) {
        if (!TextUtils.isEmpty(link)) {
            if (sender == null) {
                sender = new AsyncHttpSender(1, new AsyncHttpSender.ResponseListener() {
                    @Override
                    public void onSuccess(String url, InputStream answer) {
                        ClickLogger.stop();
                    }

                    @Override
                    public void onFailure(String url) {
                        ClickLogger.stop();
                    }
                }, "NClickHandler");
            }
            // User agent and referer are read when the connection opens, so they also apply to
            // requests already queued.
            sender.setUserAgent(NoticeManager.clientId);
            sender.setReferer(NoticeManager.channel);
            sender.enqueueRequest("http://cc.naver.com/cc?a=" + link + "&i=" + NoticeManager.appId + "&nsc=androidapp.notice&m=0&u=about%3Ablank");
        }
    }
}
