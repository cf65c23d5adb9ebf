/*
 * Reports notice clicks as GET requests to a click-count URL built from the link and
 * NoticeManager's app id, using one shared, lowest-priority sender thread.
 */
package com.nhn.android.navernotice;

import android.text.TextUtils;

import java.io.InputStream;

/**
 * The sender is created lazily and shut down once every queued request has been answered, so a later click starts a
 * new thread.
 */
public class ClickLogger {
    private static AsyncHttpSender sender;
    /**
     * Number of queued requests not yet answered; each success or failure callback decrements it.
     */
    private static int pending;

    public static synchronized void stop() {
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
        pending = 0;
    }

    private static synchronized void onResponse() {
        // The pending > 0 check ignores responses that arrive after stop() has already reset the
        // count.
        if (pending > 0 && --pending == 0) {
            stop();
        }
    }

    /**
     * Null or empty links are ignored. The class lock is shared with onResponse, which runs on the
     * sender thread.
     */
    public static synchronized void logClick(String link) {
        if (!TextUtils.isEmpty(link)) {
            if (sender == null) {
                // Priority 1 equals Thread.MIN_PRIORITY.
                sender = new AsyncHttpSender(1, new AsyncHttpSender.ResponseListener() {
                    @Override
                    public void onSuccess(String url, InputStream answer) {
                        ClickLogger.onResponse();
                    }

                    @Override
                    public void onFailure(String url) {
                        ClickLogger.onResponse();
                    }
                }, "NClickHandler");
            }
            // Headers are set again on every call from the current NoticeManager values.
            sender.setUserAgent(NoticeManager.clientId);
            sender.setReferer(NoticeManager.channel);
            pending++;
            sender.enqueueRequest("http://cc.naver.com/cc?a=" + link + "&i=" + NoticeManager.appId + "&nsc=androidapp.notice&m=0&u=about%3Ablank");
        }
    }
}
