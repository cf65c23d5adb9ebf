package com.nhn.android.navernotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.labs.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NoticeArchiveTest {

    static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><notices>"
            + "<notice><seq>7</seq><type>1</type><title>Watch firmware 2.1</title><content>New faces</content>"
            + "<body>Faces and alarms</body><linkURL>null</linkURL><osVersion>ALL</osVersion>"
            + "<expsStartDate>2026-12-01</expsStartDate><expsEndDate>2026-12-31</expsEndDate><expsStartTime>00:00</expsStartTime><expsEndTime>23:59</expsEndTime></notice>"
            + "<notice><seq>8</seq><type>3</type><title>Winter event</title><content>Join</content>"
            + "<body>Prizes</body><linkURL>null</linkURL><osVersion>1.0</osVersion>"
            + "<expsStartDate>2026-12-02</expsStartDate><expsEndDate>2026-12-31</expsEndDate><expsStartTime>00:00</expsStartTime><expsEndTime>23:59</expsEndTime></notice>"
            + "</notices>";

    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        NoticeManager.getInstance().init(0, "AKI", "test-agent", "client://NaverNotice");
        NoticeManager.apiBaseUrl = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static void waitFor(Looper looper, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(looper).idle();
        }
    }

    static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void archiveListIsFetchedAndShownForThisOs() throws Exception {
        server.enqueue(new MockResponse().setBody(LIST));
        final NaverNoticeArchiveActivity activity = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.naver_notice_listview);
        waitFor(Looper.getMainLooper(), () -> list.getAdapter() != null);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/moaNotice/moa/list.xml?os=android&app=AKI&ver=3.0"));
        assertTrue(request.getPath().endsWith("&archive=Y&includeBody=Y"));

        // header + the one notice whose osVersion matches (ALL) + footer
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Watch firmware 2.1", ((TextView) row.findViewById(R.id.naver_notice_title)).getText().toString());
        assertEquals("2026.12.01", ((TextView) row.findViewById(R.id.naver_notice_date)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.naver_notice_empty_msg).getVisibility());
    }

    @Test
    public void newNoticeCountFeedsTheBadgeListener() throws Exception {
        server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><count>2</count></result>"));
        final int[] count = {-1};
        NoticeManager.getInstance().requestNotices(org.robolectric.RuntimeEnvironment.getApplication(), status -> count[0] = status);
        waitFor(Looper.getMainLooper(), () -> count[0] != -1);

        assertEquals(2, count[0]);
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/moaNotice/moa/count.xml?os=android&osVer="));
        assertTrue(request.getPath().contains("&app=AKI&ver=3.0"));
    }

    @Test
    public void noticeLinkOpensInTheNoticeBrowser() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NaverNoticeBrowser.class);
        intent.setData(android.net.Uri.parse(server.url("/notice/7").toString()));
        intent.putExtra("mode", 2);
        intent.putExtra("seq", 7);
        intent.putExtra("eventtype", true);
        intent.putExtra("closeOption", "0");
        NaverNoticeBrowser browser = Robolectric.buildActivity(NaverNoticeBrowser.class, intent).setup().get();

        android.webkit.WebView web = findWebView(browser.findViewById(R.id.web_holder));
        assertEquals(server.url("/notice/7").toString(), shadowOf(web).getLastLoadedUrl());
        // notice pages run without JavaScript
        assertEquals(false, web.getSettings().getJavaScriptEnabled());
        TextView again = browser.findViewById(R.id.notice_promotion_text);
        assertEquals(browser.getString(R.string.notice_dont_show_agin_text), again.getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.navernotice_webview_eventlayout).getVisibility());
    }
}
