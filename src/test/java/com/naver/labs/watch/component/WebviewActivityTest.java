package com.naver.labs.watch.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    WebviewActivity open() {
        Intent intent = WebviewActivity.newIntent(RuntimeEnvironment.getApplication(), "https://service.example/help/webview/terms/", "Terms");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void pageTitleLinksAndOfflineRetry() throws Exception {
        WebviewActivity activity = open();
        WebView web = activity.findViewById(R.id.activity_webview);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("https://service.example/help/webview/terms/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms", title.getText().toString());
        // online, the page has neither the retry button nor the contact screen's delete
        assertFalse(activity.findViewById(R.id.btn_retry).isShown());
        assertFalse(activity.findViewById(R.id.twf_activity_contact_detail_delete).isShown());

        // the page names itself through the JS bridge
        Object bridge = shadowOf(web).getJavascriptInterface("AKIinterface");
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "Terms of service");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terms of service", title.getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:15880000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@service.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onPageStarted(web, "https://service.example/help/webview/terms/", null);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_retry).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        Finger.tap(activity.findViewById(R.id.btn_retry));
        client.onPageFinished(web, "https://service.example/help/webview/terms/");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_retry).getVisibility());
    }
}
