/*
 * Tests the notice feature against WatchServer, a local stub server started on port 18080 before
 * each test and stopped after it. setUp initialises the NoticeManager singleton and seeds notices
 * under two app ids. Tests then open the archive list, ask for the new-notice count or open the
 * notice browser. Tests that wait on the network poll with waitFor, which sleeps and idles the
 * main looper until a condition holds. Request paths recorded by the underlying MockWebServer are
 * checked for their query parameters.
 */
package com.nhn.android.navernotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import okhttp3.mockwebserver.RecordedRequest;
import stub.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeArchiveTest {

    WatchServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
        // the notice server comes from web_config.xml
        NoticeManager.getInstance().init(0, "AKI", "test-agent", "client://NaverNotice");
        // The two notices for this app differ in the OS-version field ("ALL" against "1.0"), which
        // the list and count tests use to check filtering.
        server.addNotice("AKI", 1, "ALL", "Watch firmware 2.1", "New faces", "Faces and alarms");
        server.addNotice("AKI", 3, "1.0", "Winter event", "Join", "Prizes");
        // home asks under its own app id
        server.addNotice("NOTICE_SERVICE_ID", 1, "ALL", "Home notice", "", "");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Runs up to 100 rounds of 50 ms, about five seconds, checking before each sleep so it returns
     * at once if already done. It returns quietly when time runs out, so callers must assert the
     * outcome afterwards.
     */
    static void waitFor(Looper looper, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(looper).idle();
        }
    }

    /**
     * Same depth-first search as in the browser tests: the first WebView in the tree, or null.
     */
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
        final NaverNoticeArchiveActivity activity = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.naver_notice_listview);
        // The list gets its adapter only after the archive answer arrives, so the test polls for
        // it instead of asserting at once.
        waitFor(Looper.getMainLooper(), () -> list.getAdapter() != null);

        // takeRequest returns the first request the server recorded, which is the archive request.
        RecordedRequest request = server.getServer().takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/moaNotice/moa/list.xml?os=android&app=AKI&ver=3.0"));
        assertTrue(request.getPath().endsWith("&archive=Y&includeBody=Y"));

        // header + the one notice of this app whose osVersion matches (ALL) + footer
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the header, so row 1 is the single notice that matched.
        View row = list.getAdapter().getView(1, null, list);
        CharSequence title = ((TextView) row.findViewById(R.id.naver_notice_title)).getText();
        // a notice from today carries the new mark after its title
        assertEquals("Watch firmware 2.1   ", title.toString());
        assertEquals(1, ((android.text.Spanned) title).getSpans(0, title.length(), android.text.style.ImageSpan.class).length);
        // The seeded notice carries today's date, shown in yyyy.MM.dd form.
        assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()), ((TextView) row.findViewById(R.id.naver_notice_date)).getText().toString());
        // With a notice listed, the empty message stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.naver_notice_empty_msg).getVisibility());
    }

    @Test
    public void detailLinkThatNoAppOpensKeepsTheArchiveOpen() throws Exception {
        // A fourth notice whose linkURL uses a scheme that no installed app handles.
        server.addNotice("AKI", 1, "ALL", "Strap sale", "Straps", "New straps").addProperty("linkURL", "watchstrap://sale");
        // as on a phone, a link that no installed app handles is refused
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        final NaverNoticeArchiveActivity activity = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.naver_notice_listview);
        waitFor(Looper.getMainLooper(), () -> list.getAdapter() != null);

        View details = null;
        // Skips the header at 0 and the footer at the end, and stops at the first row whose title
        // starts with "Strap sale".
        for (int i = 1; i < list.getAdapter().getCount() - 1 && details == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.naver_notice_title)).getText().toString().startsWith("Strap sale")) {
                details = row.findViewById(R.id.naver_notice_body_button);
            }
        }
        assertEquals(View.VISIBLE, details.getVisibility());
        details.performClick();
        // The refused link must leave the archive activity running rather than finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newNoticeCountFeedsTheBadgeListener() throws Exception {
        // -1 marks "no answer yet", since waitFor polls until the listener writes a real status.
        final int[] count = {-1};
        NoticeManager.getInstance().requestNotices(org.robolectric.RuntimeEnvironment.getApplication(), status -> count[0] = status);
        waitFor(Looper.getMainLooper(), () -> count[0] != -1);

        // the notice for Android 1.0 is not for this phone
        assertEquals(1, count[0]);
        // The count request carries the phone's OS version in osVer, followed by the app id and
        // version.
        RecordedRequest request = server.getServer().takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/moaNotice/moa/count.xml?os=android&osVer="));
        assertTrue(request.getPath().contains("&app=AKI&ver=3.0"));
    }

    @Test
    public void noticeLinkOpensInTheNoticeBrowser() {
        // Opens the notice browser straight from an intent, with the page URL as data and the
        // extras it reads for mode, sequence number, event type and close option.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NaverNoticeBrowser.class);
        intent.setData(android.net.Uri.parse(server.getServer().url("/notice/7").toString()));
        intent.putExtra("mode", 2);
        intent.putExtra("seq", 7);
        intent.putExtra("eventtype", true);
        intent.putExtra("closeOption", "0");
        NaverNoticeBrowser browser = Robolectric.buildActivity(NaverNoticeBrowser.class, intent).setup().get();

        android.webkit.WebView web = findWebView(browser.findViewById(R.id.web_holder));
        assertEquals(server.getServer().url("/notice/7").toString(), shadowOf(web).getLastLoadedUrl());
        // notice pages run without JavaScript
        assertEquals(false, web.getSettings().getJavaScriptEnabled());
        TextView again = browser.findViewById(R.id.notice_promotion_text);
        // With closeOption "0" the text is the plain string resource, and the event layout that
        // holds it is shown.
        assertEquals(browser.getString(R.string.notice_dont_show_agin_text), again.getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.navernotice_webview_eventlayout).getVisibility());
        // a notice hidden for some days says for how many
        intent.putExtra("closeOption", "3");
        // The same intent with closeOption "3" builds a second browser, whose text names the
        // number of days.
        again = Robolectric.buildActivity(NaverNoticeBrowser.class, intent).setup().get().findViewById(R.id.notice_promotion_text);
        assertEquals("Don't show again for 3 days", again.getText().toString());
    }
}
