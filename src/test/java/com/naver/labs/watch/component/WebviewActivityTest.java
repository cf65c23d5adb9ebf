/*
 * Drives the web page screen under Robolectric and checks it through the WebView's shadow: the
 * address and title it was opened with, a title set later by the page's script bridge, links
 * handed to other apps, and the swap between page and retry panel as the network drops and
 * returns. A second test long-presses a picture served by a local WatchServer on port 18080 and
 * waits for the download manager to store it. Each test builds its own activity with open(), so
 * the tests share no state.
 */
package com.naver.labs.watch.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import stub.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * Builds the intent through the activity's own newIntent, so the extras carry the keys the
     * activity reads; setup() then takes it through create, start and resume before it is
     * returned.
     */
    WebviewActivity open() {
        Intent intent = WebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "https://service.example/help/webview/terms/", "Terms");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void pageTitleLinksAndOfflineRetry() throws Exception {
        WebviewActivity activity = open();
        WebView web = activity.findViewById(R.id.activity_webview);
        TextView title = activity.findViewById(R.id.tv_title);
        // The shadow records the last URL passed to the WebView, so this proves the intent's
        // address was loaded unchanged.
        assertEquals("https://service.example/help/webview/terms/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms", title.getText().toString());
        // online, the page has neither the retry button nor the contact screen's delete
        assertFalse(activity.findViewById(R.id.btn_retry).isShown());
        assertFalse(activity.findViewById(R.id.twf_activity_contact_detail_delete).isShown());

        // the page names itself through the JS bridge
        Object bridge = shadowOf(web).getJavascriptInterface("AKIinterface");
        // The bridge comes back as a plain Object, so setTitle is found by reflection with one
        // String parameter and invoked as the page's script would.
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "Terms of service");
        // Runs whatever the bridge call queued on the main looper; the title is read only
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terms of service", title.getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the WebView does not load the tel: link itself; an activity is started for it
        // instead, popped next from the shadow's queue.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:15880000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // the dialer and the mail app come in front of the page; Back leaves them
        Finger.back();
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@service.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        Finger.back();

        // The current network info is kept so it can be put back after the offline step.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the activity reads as offline; onPageStarted is then
        // called directly, as the WebView would call it on a load.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onPageStarted(web, "https://service.example/help/webview/terms/", null);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_retry).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, the retry tap and a finished page must bring the WebView back
        // and hide the retry panel.
        Finger.tap(activity.findViewById(R.id.btn_retry));
        client.onPageFinished(web, "https://service.example/help/webview/terms/");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_retry).getVisibility());
    }

    /** A long-pressed picture of the page is saved: the device's download manager fetches it into the download's file. */
    @Test
    public void longPressedPictureIsSaved() throws Exception {
        // Port 18080 matches the picture's localhost address, so the download manager fetches from
        // this server; stop() in finally frees the port even when an assertion fails.
        WatchServer server = WatchServer.start(18080);
        try {
            WebviewActivity activity = open();
            WebView web = activity.findViewById(R.id.activity_webview);
            // the System WebView answers a long press on the page's picture with the view's context menu
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://localhost:18080/tiles/256/picture.png"));
            web.showContextMenu();
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));

            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor saved = downloads.query(new DownloadManager.Query());
            // Waits while the first download row exists and is not yet successful, at most 100
            // rounds of 50 ms, about 5 s; each round runs the main looper and queries again, since
            // a cursor holds the rows it read when made.
            for (int i = 0; i < 100 && saved.moveToFirst() && saved.getInt(saved.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                saved = downloads.query(new DownloadManager.Query());
            }
            assertEquals(DownloadManager.STATUS_SUCCESSFUL, saved.getInt(saved.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            byte[] picture = Files.readAllBytes(Paths.get(Uri.parse(saved.getString(saved.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()));
            // A PNG file starts with one byte followed by the ASCII letters PNG, so bytes 1 to 3
            // show the stored file is the served image.
            assertEquals("PNG", new String(picture, 1, 3, "US-ASCII"));
            // The first request the server recorded must be the picture's path.
            assertEquals("/tiles/256/picture.png", server.getServer().takeRequest().getPath());
        } finally {
            server.stop();
        }
    }
}
