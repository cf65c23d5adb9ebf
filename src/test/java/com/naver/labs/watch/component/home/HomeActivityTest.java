/*
 * Tests the home screen under Robolectric against a local WatchServer on port 18080. Each test
 * first makes a signed-in parent with paired watches through the app's own API clients, starts
 * home, then drives it by taps, looper runs and messages the server pushes. Requests reaching the
 * server are pulled by drain into the shared requests log; awaitRequest consumes matching entries
 * and settleHome waits for the server to go quiet, so assertions read the screen after home's
 * calls have been answered. Screens home opens are read from the shadow's queue of started intents
 * and, where needed, built from them.
 */
package com.naver.labs.watch.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.dashboard.guide.DashboardGuideActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.login.LoginAccountActivity;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;
import com.naver.labs.watch.component.home.setting.watch.WatchListActivity;
import com.naver.labs.watch.component.home.setting.watch.WatchSettingsActivity;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmActivity;
import com.naver.labs.watch.component.home.setting.watch.callmessage.CallMessageListActivity;
import com.naver.labs.watch.component.home.setting.watch.cashbee.CashbeeActivity;
import com.naver.labs.watch.component.home.setting.watch.contact.ContactListActivity;
import com.naver.labs.watch.component.home.setting.watch.locationusenotify.LocationUseNotifyActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.settings.SettingsFragment;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.OnboardingTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.dialog.InAppPopupDialog;
import com.naver.labs.watch.service.WebSocketService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import watch.labs.naver.com.watchclient.model.contact.ContactData;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown; its port is the one the banner and popup
     * URLs name.
     */
    private WatchServer server;
    /**
     * Paths, with their query strings, of every request drain has taken from the server, in
     * arrival order; awaitRequest removes what it matches and tests clear it to look only at later
     * calls.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Set only by startHome, so tearDown closes only a home built there; a home built directly in
     * a test is not stored here.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // a fresh start of the app's process: the live socket waits for a sign-in
        BaseActivity.webSocketEnabled = false;
        // The port is fixed because test data carries localhost:18080 addresses that must reach
        // this server.
        server = WatchServer.start(18080);
    }

    /** Home closes, so it stops observing the app's chat events, and the socket closes. */
    @After
    public void tearDown() throws Exception {
        // Null when the test never called startHome.
        if (controller != null) {
            // Lets home's outstanding calls and their answers finish before it is destroyed, so
            // they do not land after close.
            settleHome();
            controller.close();
        }
        // Closes the app-wide API service, which the socket tests open, so no connection outlives
        // the server stopped next.
        WatchApp.getApiService().close();
        BaseActivity.webSocketEnabled = false;
        server.stop();
        // Clears the system property named watch.camera.image so its value does not reach the next
        // test.
        System.clearProperty("watch.camera.image");
    }

    /** A parent who signed in and paired watches earlier: the session and the stored watch, as sign-in leaves them. */
    private List<String> signInWithWatches(String... names) throws Exception {
        WatchApp app = WatchApp.getInstance();
        MultipartBody.Part none = MultipartBody.Part.createFormData("dummy", "");
        // Joins through the app's auth service and keeps the returned token data, the same fields
        // a sign-in would save.
        TokenData join = app.getApiClient().getAuthService().join("naver", "oauth-token", "Mom", "", 1, 1, 1, 1, 1, none).execute().body().getData();
        app.getAuthManager().saveSession(join.getToken(), join.getTid(), join.getUserId(), join.getType());
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            // Pairs each name as legal parent and keeps the watch user id the server returns, in
            // the order of names.
            ids.add(app.getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1, "Mom", name, "2015-01-01", false, none)
                    .execute().body().getData().getWatchUserId());
            // Gives each watch a distinct phone number from the count so far: the first gets
            // 01012340001, the second 01012340002.
            server.setWatchPhone(ids.get(ids.size() - 1), "0101234000" + ids.size());
        }
        // The watch list comes from the server, not from ids, and its first entry becomes the last
        // watch, so callers pass at least one name or get(0) fails.
        List<ContactData> watches = app.getApiClient().getContactApi().getMyWatches().execute().body().getData();
        app.getAuthManager().saveMyWatches(watches);
        app.getAuthManager().saveLastWatch(watches.get(0));
        // Logs the setup's own requests now, before home starts, so they are not drained later in
        // among home's calls.
        drain();
        return ids;
    }

    private void drain() throws InterruptedException {
        RecordedRequest request;
        // Each poll waits up to 50 ms; the first poll that gets nothing ends the loop, so every
        // call costs at least 50 ms.
        while ((request = server.getServer().takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            requests.add(request.getPath());
        }
    }

    /** Runs the main looper, as the app's main thread would, until the server got a request starting with path. */
    private String awaitRequest(String path) throws InterruptedException {
        // Up to 300 rounds, each running the main looper and then draining for at least 50 ms, so
        // a missing request fails after roughly 15 s or more.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drain();
            for (String r : requests) {
                // Prefix match, so a path given without its query matches any query; the full path
                // is returned so callers can check the query.
                if (r.startsWith(path)) {
                    // Removing the match means one request answers only one await; the return
                    // right after keeps the loop from iterating a changed list.
                    requests.remove(r);
                    return r;
                }
            }
        }
        throw new AssertionError("server got no " + path + " in " + requests);
    }

    /** Runs the main looper until the app has stopped calling the server. */
    /** Lets home's calls reach the server and their answers come back, until the server has had no new request for 0.2 s. */
    private void settleHome() throws InterruptedException {
        // A round counts as quiet only when drain added nothing; any new request resets the count,
        // so ten quiet rounds in a row are needed.
        for (int quiet = 0; quiet < 10; ) {
            int before = requests.size();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            drain();
            quiet = requests.size() == before ? quiet + 1 : 0;
        }
    }

    private HomeActivity startHome() throws InterruptedException {
        // Stored in controller so tearDown settles and closes this home.
        controller = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(WatchApp.getInstance())).setup();
        // Returns only once home's first dashboard request has reached the server, the point where
        // home has started loading its data.
        awaitRequest("/api/dashboard/mobile");
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void callButtonCallsTheWatch() throws Exception {
        // Two watches, so Joon is the second entry in the child list.
        List<String> ids = signInWithWatches("Mina", "Joon");
        // Overrides Joon's number set during sign-in, so the dialed number below can only come
        // from Joon's row.
        server.setWatchPhone(ids.get(1), "01012345678");
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = startHome();
        openTab(home, "ChatFragment");

        View callButton = childRow(home, R.id.img_child_profile, "Joon").findViewById(R.id.btn_call);
        // without the phone's permission to call, the phone asks for it, and no call starts
        Finger.tap(callButton);
        // The tap must ask for the call permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric reports the permission request as a started activity with this action; it is
        // popped here so the queue can be checked next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Nothing else was started, so no call went out without the permission.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);

        // Same button, now with the permission granted: the call starts directly.
        Finger.tap(callButton);

        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
    }

    @Test
    public void watchResetOnTheWatchIsTold() throws Exception {
        List<String> ids = signInWithWatches("Mina", "Joon");
        // Marks Joon's watch reset on the server before home starts, so home's check for
        // disconnected watches finds it.
        server.resetWatch(ids.get(1));
        startHome();
        awaitRequest("/api/pairing/get_disconnected_watches");
        // Runs the answer's handling on the main thread so the notice dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "The watch of Joon was disconnected.", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view holds the sentence, so the notice names the watch once.
        assertEquals(1, found.size());
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // No dialog, or one not showing, leaves found empty and yields false.
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // findViewsWithText matches any text that contains the given one, ignoring case, so the
        // first match is also compared exactly.
        return !found.isEmpty() && ((TextView) found.get(0)).getText().toString().equals(text);
    }

    private void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep and a main looper run, about 3 s and more; the assert
        // after the loop fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void watchNoticesFromTheLiveSocketShowAndTheResetOneStaysUntilConfirmed() throws Exception {
        List<String> ids = signInWithWatches("Mina");
        // Starts the live socket's service by hand, with flags 0 and start id 1, as a running app
        // would have it.
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        // Waits for both ends: the server sees the socket open and the app's API service reports
        // itself connected.
        idleUntil(() -> server.isSocketOpen() && WatchApp.getApiService().isConnected());
        // Built directly rather than through startHome, so controller stays free for the restarted
        // home below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(WatchApp.getInstance())).setup();
        awaitRequest("/api/dashboard/mobile");

        // the agreement repeal shows its message as written
        server.send("{\"messageId\":\"m1\",\"messageType\":\"INFORM\",\"from\":{\"id\":\"" + ids.get(0) + "\"},\"to\":[],"
                + "\"content\":{\"type\":\"REPEAL_WATCH_AGREEMENT\",\"message\":\"Mina's guardian withdrew the agreement.\"}}");
        idleUntil(() -> dialogShows("Mina's guardian withdrew the agreement."));
        // Dismisses the repeal notice with its single button before the reset notice is sent.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_body_one_btn_right));

        // the watch's reset notice, left unconfirmed, shows again after the app restarts
        server.addBotTalk(ids.get(0), "WATCH_INITIALIZED", "TEXT", "The watch of Mina was reset.", "");
        idleUntil(() -> dialogShows("The watch of Mina was reset."));
        // Lets outstanding calls finish before this home is taken down through pause, stop and
        // destroy.
        settleHome();
        home.pause().stop().destroy();
        // A new home built by startHome, which tearDown will close.
        HomeActivity restarted = startHome();
        assertTrue(dialogShows("The watch of Mina was reset."));
        // shown while home is made, the notice stays in front of home's window with the keys: Back leaves it, its button closes it
        Dialog notice = ShadowDialog.getLatestDialog();
        Finger.back(notice.getWindow().getDecorView());
        assertTrue(notice.isShowing());
        // Back did not reach home, whose Back would show the app-close warning.
        assertNotEquals(restarted.getString(R.string.caution_app_close), ShadowToast.getTextOfLatestToast());
        Finger.tap(notice.findViewById(R.id.btn_dialog_common_base_body_one_btn_right));
        assertFalse(notice.isShowing());
    }

    /** Both watches gone, the repeal's confirm finds none: home, closed with its list of children's coach tooltip up, leaves no window, and the next screen has the keys. */
    @Test
    public void homeClosedWithItsTooltipUpLeavesNoWindow() throws Exception {
        // Two watches, so the child list has rows for both and the coach tooltip can show.
        List<String> ids = signInWithWatches("Mina", "Joon");
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        idleUntil(() -> server.isSocketOpen() && WatchApp.getApiService().isConnected());
        HomeActivity home = startHome();
        // Opens the title's child list from the dashboard picture, which brings up the tooltip's
        // window.
        childRow(home, R.id.dashboard_title_profile_img, "Joon");
        // Windows counted through the platform's global window manager: home's decor view and the
        // tooltip's.
        assertEquals("home's and the tooltip's", 2, WindowManagerGlobal.getInstance().getWindowViews().size());
        // Both watches are reset on the server, so after the repeal home finds no watch left.
        server.resetWatch(ids.get(0));
        server.resetWatch(ids.get(1));
        server.send("{\"messageId\":\"m1\",\"messageType\":\"INFORM\",\"from\":{\"id\":\"" + ids.get(1) + "\"},\"to\":[],"
                + "\"content\":{\"type\":\"REPEAL_WATCH_AGREEMENT\",\"message\":\"Joon's guardian withdrew the agreement.\"}}");
        idleUntil(() -> dialogShows("Joon's guardian withdrew the agreement."));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_body_one_btn_right));
        settleHome();

        // Builds whatever activity home started, as NotConnectActivity, so its window joins the
        // window list.
        Activity next = Robolectric.buildActivity(NotConnectActivity.class, startedIntent(home)).setup().get();
        assertTrue(home.isDestroyed());
        // The tooltip's window went with home: only the next screen's decor view remains.
        assertEquals(List.of(next.getWindow().getDecorView()), WindowManagerGlobal.getInstance().getWindowViews());
        assertTrue(next.getWindow().getDecorView().hasWindowFocus());
    }

    @Test
    public void bannerAndDailyPopupComeFromTheServer() throws Exception {
        // A 20 by 10 bitmap compressed as PNG; the same bytes serve as the banner's and the
        // popup's image.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Both link to a page on this server, so the tapped banner's intent can be checked against
        // it.
        server.addBanner("banner1", png.toByteArray(), "http://localhost:18080/event", "Summer event");
        server.setPopup(png.toByteArray(), "http://localhost:18080/event", "Event");
        signInWithWatches("Mina");
        HomeActivity home = startHome();

        awaitRequest("/static/inapp-banner/inapp-popup.json");
        awaitRequest("/static/inapp-banner/inapp-banner.json");
        // Waits up to 100 rounds of 20 ms, about 2 s, for the top banner to show, since its image
        // loads after the JSON is fetched.
        for (int i = 0; i < 100 && home.findViewById(R.id.dashboard_banner_layout_top).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.dashboard_banner_layout_top).getVisibility());
        // Only one banner was added, and it fills the top slot.
        assertEquals(View.GONE, home.findViewById(R.id.dashboard_banner_layout_bottom).getVisibility());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof InAppPopupDialog);
        assertTrue(popup.isShowing());

        // Ticks the popup's check box before closing it.
        Finger.tap(popup.findViewById(R.id.dashboard_inapp_check_btn));
        assertTrue(((InAppPopupDialog) popup).isChecked());
        Finger.tap(popup.findViewById(R.id.dashboard_inapp_close));
        assertFalse(popup.isShowing());
        Finger.tap(home.findViewById(R.id.dashboard_banner_layout_top));
        // The banner tap starts a screen whose extras carry the banner's link and title.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("http://localhost:18080/event", page.getStringExtra("EXTRA_WEBVIEW_URL"));
        assertEquals("Summer event", page.getStringExtra("EXTRA_WEBVIEW_URL_TITLE"));
    }

    /** The dashboard from what the server holds: whom the watch called and talked with, today's places, the place it is at; an invitation pending changes nothing. */
    @Test
    public void dashboardShowsRecentCallsTalksTodaysPlacesAndWhereTheWatchIs() throws Exception {
        String mina = signInWithWatches("Mina").get(0);
        // A second child only invited, so it must not change Mina's dashboard.
        server.invite(server.addWatch("Joon", "20170505", 1, 0), "Dad");
        WatchApp app = WatchApp.getInstance();
        for (String name : new String[]{"Grandpa", "Aunt"}) {
            // Two contacts whose numbers end in their name's length: Grandpa gives 01055550007,
            // Aunt 01055550004.
            app.getApiClient().getContactApi().addNormalContact(mina, name, "0105555000" + name.length(), MultipartBody.Part.createFormData("dummy", "")).execute();
        }
        // A call from the watch to Grandpa, now, lasting 30.
        server.addCall(mina, "Grandpa", "CALL", "SEND", System.currentTimeMillis(), 30, null, null);
        // A talk Mom sends on the last watch's channel, so Mom appears among recent talkers.
        app.getApiClient().getTalkApi().sendText(app.getAuthManager().getLastWatch().getTalkChannelId(), "dinner at six").execute();
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=0 to Sunday=6: Monday gives
        // (2+5)%7=0, Sunday gives (1+5)%7=6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        boolean[] days = new boolean[7];
        days[today] = true;
        // Sunny School and Library are set for today only; the seven flags run Monday first.
        app.getApiClient().getPlaceApi().addMyPlace(mina, "Sunny School", "school", "", days[0], days[1], days[2], days[3], days[4], days[5], days[6],
                "37.5663", "126.9779", false, false, false, new ArrayList<>()).execute();
        app.getApiClient().getPlaceApi().addMyPlace(mina, "Library", "custom", "", days[0], days[1], days[2], days[3], days[4], days[5], days[6],
                "37.5100", "127.0100", false, false, false, new ArrayList<>()).execute();
        days[today] = false;
        // Swim Club is set for tomorrow only; the modulo wraps Sunday's 6 to Monday's 0.
        days[(today + 1) % 7] = true;
        app.getApiClient().getPlaceApi().addMyPlace(mina, "Swim Club", "custom", "", days[0], days[1], days[2], days[3], days[4], days[5], days[6],
                "37.5000", "127.0000", false, false, false, new ArrayList<>()).execute();
        // The watch's position equals Sunny School's coordinates, so the last location is named
        // after that place.
        server.addLocation(mina, new Date(), 37.5663, 126.9779);

        HomeActivity home = startHome();
        settleHome();

        assertEquals("Mina", text(home, R.id.tv_child_name));
        assertEquals("Mina", text(home, R.id.dashboard_title_name_text));
        assertEquals("Sunny School", text(home, R.id.dashboard_last_location_address));
        assertEquals(1, shown(home, "Grandpa"));
        assertEquals(1, shown(home, "Mom"));
        // Once as the watch's place and once in today's list.
        assertEquals("where it is and today's place", 2, shown(home, "Sunny School"));
        // Tomorrow's place stays off today's list.
        assertEquals(0, shown(home, "Swim Club"));
        // one user called: the other slots show nothing
        assertEquals(0, shown(home, home.getString(R.string.contact_item_name_2)));
        // the second of today's places is tapped
        ArrayList<View> library = new ArrayList<>();
        home.findViewById(R.id.dashboard_today_schedule_list).findViewsWithText(library, "Library", View.FIND_VIEWS_WITH_TEXT);
        // Tapping a row of today's list opens the place screen.
        Finger.tap(library.get(0));
        assertEquals(MyPlaceActivity.class.getName(), started(home));
    }

    private static int shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Counts every view whose text contains the given one, ignoring case, so a longer text
        // holding it also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    /** The child's picture (the dashboard's or the title's) opens the title's list of children: the row that shows name. */
    private View childRow(HomeActivity home, int picture, String name) throws InterruptedException {
        // Settles first: the picture's tap takes effect only once the dashboard has its data.
        settleHome();
        Finger.tap(home.findViewById(picture));
        // Read from home's bound title view, as the list belongs to that view.
        RecyclerView list = home.binding.titleView.binding.childList;
        // Up to 100 looper runs, since rows are laid out after the list's data arrives.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // Null for a position not yet laid out; such a row is skipped this round.
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                ArrayList<View> found = new ArrayList<>();
                if (row != null) {
                    row.itemView.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                }
                if (!found.isEmpty()) {
                    // Returns the row, not the text view, so callers can find the row's buttons.
                    return row.itemView;
                }
            }
        }
        throw new AssertionError("no child row " + name);
    }

    /** Taps the tab once home has settled: the dashboard keeps the other tabs off until its data has come. */
    private void openTab(HomeActivity home, String tag) throws InterruptedException {
        settleHome();
        // Tab index comes from the tab tag, so the test names tabs by tag rather than position.
        AkiFragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        Finger.tap(tabs.getTabWidget().getChildTabViewAt(tabs.getTabIndex(tag)));
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the tab was still off and the tap did nothing.
        assertEquals(tag, tabs.getCurrentTabTag());
    }

    private static String started(Activity activity) {
        // Pops the next started intent, so each call consumes one and must match the order of
        // taps.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickingAnotherChildShowsItsDashboard() throws Exception {
        List<String> ids = signInWithWatches("Mina", "Joon");
        HomeActivity home = startHome();
        View joon = childRow(home, R.id.dashboard_title_profile_img, "Joon");
        // Logs what the list's opening caused and then clears it, so the await below sees only the
        // tap's requests.
        drain();
        requests.clear();

        Finger.tap(joon);

        assertEquals("Joon", text(home, R.id.tv_child_name));
        assertEquals(ids.get(1), WatchApp.getInstance().getAuthManager().getLastWatch().getUserId());
        // Home reloads the dashboard with Joon's watch user id in the query.
        assertTrue(awaitRequest("/api/dashboard/mobile").contains(ids.get(1)));
    }

    /** Home's Add child: the new watch, paired by its QR code in onboarding, becomes the selected child. */
    @Test
    public void aChildAddedFromHomeBecomesTheSelectedOne() throws Exception {
        signInWithWatches("Mina");
        // A watch not yet paired, with no name or birthday; the QR code of a new transaction for
        // it is what the phone's camera sees.
        String added = server.addWatch(null, null, 0, 0);
        // The watch reports the same position the phone is placed at below.
        server.reportPosition(added, 37.5663, 126.9779);
        OnboardingTestBase.pointCameraAt(server.qrCode(server.newTransaction(added)));
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = startHome();
        openTab(home, "SettingFragment");
        settleHome();

        Finger.tap(home.findViewById(R.id.tv_add_child));
        // Builds the onboarding screen home started, from its intent.
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, startedIntent(home)).setup().get();
        // Waits for the guardian button, which onboarding shows only after its start.
        idleUntil(() -> onboarding.findViewById(R.id.btn_guardian) != null);
        Finger.tap(onboarding.findViewById(R.id.btn_guardian));
        settleHome();
        OnboardingTestBase.phoneAt(37.5663, 126.9779);
        settleHome();
        Finger.type(((EditTextWithError) onboarding.findViewById(R.id.et_name)).getmBinding().editText, "Joon");
        // No buttons are passed, so the birthday picker's default is confirmed.
        pick(onboarding, R.id.et_birthday);
        pick(onboarding, R.id.et_relation, R.id.btn_mother);
        ((ViewPager) onboarding.findViewById(R.id.vp_profile_picker)).setCurrentItem(1);
        settleHome();
        Finger.tap(onboarding.findViewById(R.id.btn_start));

        // The dashboard request names the added watch, so it became the selected child.
        awaitRequest("/api/dashboard/mobile?watchUserId=" + added);
        assertEquals("Joon", text(home, R.id.tv_child_name));
        assertEquals("DashboardFragment", ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** A touch on the field opens its picker; the buttons are tapped there, then its confirm. */
    private void pick(Activity activity, int field, int... buttons) throws InterruptedException {
        ((EditTextWithError) activity.findViewById(field)).getmBinding().editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settleHome();
        for (int button : buttons) {
            // Each button is looked up on the latest dialog, the picker just opened.
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(button));
        }
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        settleHome();
    }

    /** A finger drags the list down from near its top: back to its first row, then once more to pull it. */
    private static void pullDown(View list) {
        // At most five drags while the list can still scroll up, that is, is not at its top; the
        // drag after the loop then starts at the top.
        for (int i = 0; i < 5 && list.canScrollVertically(-1); i++) {
            drag(list, 600);
        }
        drag(list, 600);
    }

    private static void drag(View view, int by) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts at the horizontal middle and 20 px below the top of the view, in window
        // coordinates.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 20;
        long downTime = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 10 ms apart, each by/20 further: for 600 px, 30 px each, ending at 200 ms.
        for (int i = 1; i <= 20; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, MotionEvent.ACTION_MOVE, x, y + i * by / 20f, 0));
        }
        // Lifts at 220 ms at the full distance.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 220, MotionEvent.ACTION_UP, x, y + by, 0));
        // Runs the main looper with the clock advanced one second, so delayed work started by the
        // drag runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Intent startedIntent(Activity activity) {
        // Pops the next started intent, for tests that build that screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsTheWatchAndOpensItsScreens() throws Exception {
        String mina = signInWithWatches("Mina").get(0);
        HomeActivity home = startHome();
        settleHome();
        assertEquals("Mina", text(home, R.id.dashboard_title_name_text));

        // Each tap is followed by started(), which pops that tap's intent, so taps and checks stay
        // paired in order.
        Finger.tap(home.findViewById(R.id.dashboard_guide_image));
        assertEquals(DashboardGuideActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_alarm_btn));
        assertEquals(WatchAlarmActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_setting_btn));
        assertEquals(WatchSettingsActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_cashbee_layout_parent));
        assertEquals(CashbeeActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_today_schedule_add_image));
        assertEquals(MyPlaceActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_contact_history_more));
        assertEquals(CallMessageListActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.dashboard_contact_add_image));
        assertEquals(ContactListActivity.class.getName(), started(home));

        // with the guide seen and a place for today, each pull down reloads the dashboard, which stays at its top
        WatchApp.getInstance().getApiClient().getPlaceApi().addMyPlace(mina, "Library", "custom", "", true, true, true, true, true, true, true,
                "37.5100", "127.0100", false, false, false, new ArrayList<>()).execute();
        View scroll = home.findViewById(R.id.dashboard_scroll);
        for (int pull = 0; pull < 2; pull++) {
            // Cleared before each pull so the awaited dashboard request is one this pull caused.
            requests.clear();
            pullDown(scroll);
            awaitRequest("/api/dashboard/mobile");
            settleHome();
            // The dashboard must be back at its top after each reload.
            assertEquals(0, scroll.getScrollY());
        }
        // No position was reported, so the dashboard's empty location area is tapped and the map
        // tab opens.
        Finger.tap(home.findViewById(R.id.dashboard_last_location_none_layout));
        assertEquals("Map2Fragment", ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void watchModesAreAskedOfTheWatchOneAtATimeAndEachWaitEndsAfterTwoMinutes() throws Exception {
        List<String> ids = signInWithWatches("Mina");
        HomeActivity home = startHome();
        settleHome();

        // Two taps on power and one on school while the first change is still pending.
        Finger.tap(home.findViewById(R.id.dashboard_power_btn));
        Finger.tap(home.findViewById(R.id.dashboard_power_btn));
        Finger.tap(home.findViewById(R.id.dashboard_school_btn));
        awaitRequest("/api/status/send_watch_mode_change");
        // the server records a request before it answers it
        idleUntil(() -> server.watchStatus(ids.get(0)).get("powerSaveMode").getAsInt() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.dashboard_power_progress).getVisibility());

        // Advances the main looper's clock by two minutes, the wait's length, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals(View.GONE, home.findViewById(R.id.dashboard_power_progress).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dashboard_power_image).getVisibility());
        drain();
        // The taps made while a change was pending sent nothing after the wait.
        assertTrue(requests.toString(), !requests.toString().contains("send_watch_mode_change"));
        // The school tap made during the wait left school mode off.
        assertEquals(0, server.watchStatus(ids.get(0)).get("schoolMode").getAsInt());

        // With no change pending, the school tap is sent.
        Finger.tap(home.findViewById(R.id.dashboard_school_btn));
        awaitRequest("/api/status/send_watch_mode_change");
        assertEquals(1, server.watchStatus(ids.get(0)).get("schoolMode").getAsInt());
        // Ends the school change's wait before the location trace tap, which is sent too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        Finger.tap(home.findViewById(R.id.dashboard_location_trace_btn));
        awaitRequest("/api/status/send_watch_mode_change");
        assertEquals(1, server.watchStatus(ids.get(0)).get("autoPositioning").getAsInt());
    }

    private static String webTitle(Activity activity) {
        // Pops the next started intent and checks it opens the web page screen before reading its
        // title extra.
        Intent web = startedIntent(activity);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("EXTRA_WEBVIEW_URL_TITLE");
    }

    /** A watch disconnected in its settings, opened from the settings tab's watch list: the list and the tab go on with the other. */
    @Test
    public void aWatchDisconnectedLeavesTheOtherInTheListAndTheTab() throws Exception {
        signInWithWatches("Mina", "Joon");
        HomeActivity home = startHome();
        openTab(home, "SettingFragment");
        Finger.tap(home.findViewById(R.id.v_menu_watch));
        settleHome();
        WatchListActivity list = Robolectric.buildActivity(WatchListActivity.class, startedIntent(home)).setup().get();
        settleHome();
        RecyclerView watches = list.findViewById(R.id.rv_watch_list);
        // The first row is Mina's, as the remaining row shows Joon below.
        Finger.tap(watches.getChildAt(0));
        WatchSettingsActivity hub = Robolectric.buildActivity(WatchSettingsActivity.class, startedIntent(list)).setup().get();
        settleHome();
        Finger.tap(hub.findViewById(R.id.btn_disconnect));
        // Confirms with the right button of the two-button dialog.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        settleHome();

        // The list itself now holds only Joon.
        assertEquals(1, watches.getAdapter().getItemCount());
        assertEquals("Joon", text(list, R.id.tv_name));
        // Back on the list returns to home, which must count one watch.
        Finger.back(list.getWindow().getDecorView());
        settleHome();
        assertEquals("1 watches connected", text(home, R.id.tv_connected_watch_desc));
    }

    /** My location opens the phone's settings of the app in front of home; location allowed there, Back brings home back, which tells the server and sends the phone's position. */
    @Test
    public void myLocationAllowedInThePhonesSettingsIsToldOnReturn() throws Exception {
        signInWithWatches("Mina");
        HomeActivity home = startHome();
        openTab(home, "SettingFragment");
        Finger.tap(home.findViewById(R.id.v_menu_my_location));
        // Opens the phone's settings page for the app.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, startedIntent(home).getAction());
        // Home is stopped behind the settings, so its lifecycle is CREATED.
        assertEquals(Lifecycle.State.CREATED, home.getLifecycle().getCurrentState());
        // home's window is hidden behind them: its rows can't be tapped
        assertFalse(home.findViewById(R.id.v_menu_version).isShown());

        // Grants the location permissions while the settings page is in front, as if allowed
        // there.
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Sets the phone's position that home sends on return.
        OnboardingTestBase.phoneAt(37.5663, 126.9779);
        Finger.back();

        // Back from the settings resumes home.
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        assertTrue(home.findViewById(R.id.v_menu_version).isShown());
        // Home tells the server that location viewing is allowed, then sends the position placed
        // above.
        awaitRequest("/api/settings/update_parent_status?viewPermission=1");
        awaitRequest("/api/location/mobile/update_geo_location?latitude=37.5663&longitude=126.9779");
    }

    @Test
    public void settingsTabOpensItsScreensAndLogsOut() throws Exception {
        signInWithWatches("Mina", "Joon");
        // the live socket on, as sign-in leaves it
        BaseActivity.webSocketEnabled = true;
        // A third child only invited to Dad.
        server.invite(server.addWatch("Bora", "20170505", 1, 0), "Dad");
        // A notice whose start date is yesterday in ISO form, so it is in effect and marks the tab
        // with a new-notice dot.
        server.addNotice("NOTICE_SERVICE_ID", 1, "ALL", "Home notice", "", "").addProperty("expsStartDate", java.time.LocalDate.now().minusDays(1).toString());
        HomeActivity home = startHome();
        openTab(home, "SettingFragment");
        settleHome();
        // an invitation is not a connected watch
        assertEquals("2 watches connected", text(home, R.id.tv_connected_watch_desc));

        Finger.tap(home.findViewById(R.id.img_profile));
        assertEquals(com.naver.labs.watch.component.home.setting.profile.ProfileActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.v_menu_watch));
        settleHome();
        assertEquals(WatchListActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.v_menu_login));
        assertEquals(LoginAccountActivity.class.getName(), started(home));
        Finger.tap(home.findViewById(R.id.v_menu_terms));
        assertEquals(home.getString(R.string.settings_menu_terms), webTitle(home));
        Finger.tap(home.findViewById(R.id.v_menu_personal_location));
        assertEquals(LocationUseNotifyActivity.class.getName(), started(home));
        // the tab's new-notice dot, drawn on the tab, goes once the notices are read in their archive and Back is pressed
        View settingsTab = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3);
        View newNotice = settingsTab.findViewById(R.id.v_new_icon);
        SettingsTestBase.assertDrawnInside(newNotice, settingsTab);
        Finger.tap(home.findViewById(R.id.v_menu_notice));
        // Builds the notice archive home started, from its intent.
        Activity notices = Robolectric.buildActivity(com.nhn.android.navernotice.NaverNoticeArchiveActivity.class, startedIntent(home)).setup().get();
        settleHome();
        // Clears requests and started services so the counts below come only from home's return.
        requests.clear();
        shadowOf(WatchApp.getInstance()).clearStartedServices();
        Finger.back(notices.getWindow().getDecorView());
        settleHome();
        assertEquals(View.GONE, newNotice.getVisibility());
        // home, started again once, asks for its watches once and starts the live socket's service once
        assertEquals(1, requests.stream().filter(r -> r.startsWith("/api/contact/get_my_watches")).count());
        // Exactly one service started after the return, the live socket's, as webSocketEnabled is
        // on.
        assertEquals(1, shadowOf(WatchApp.getInstance()).getAllStartedServices().size());
        Finger.tap(home.findViewById(R.id.v_menu_help));
        // Peeks without popping, so webTitle below still pops this intent and the web page can be
        // built from it.
        Intent help = shadowOf(home).peekNextStartedActivity();
        assertEquals(home.getString(R.string.settings_menu_help), webTitle(home));
        // the log row shows only once a log is asked for, and goes with its use
        assertFalse(home.findViewById(R.id.v_menu_log).isShown());
        // Static flag that makes the log row appear when the settings tab next shows.
        SettingsFragment.showLogMenu = true;
        // the help page lies over home: one Back closes it, and the next Back is home's, which warns before the app closes
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, help).setup().get();
        Finger.back(page.getWindow().getDecorView());
        assertTrue(page.isFinishing());
        Finger.back(home.getWindow().getDecorView());
        // Home's own Back shows the app-close warning toast.
        assertEquals(home.getString(R.string.caution_app_close), ShadowToast.getTextOfLatestToast());
        Finger.tap(home.findViewById(R.id.v_menu_cs));
        assertEquals(home.getString(R.string.settings_menu_cs), webTitle(home));
        Finger.tap(home.findViewById(R.id.v_menu_version));
        assertEquals(VersionActivity.class.getName(), started(home));

        // Tapping the log row hides it and clears the static flag.
        Finger.tap(home.findViewById(R.id.v_menu_log));
        assertFalse(home.findViewById(R.id.v_menu_log).isShown());
        assertFalse(SettingsFragment.showLogMenu);
        // the uploaded log carries what the app logged
        awaitRequest("/nelo/log");
        // The last crash report the server got is read as JSON, and its LogcatMain field holds the
        // app's log lines.
        String logcat = new org.json.JSONObject(server.crashReports().get(server.crashReports().size() - 1)).getString("LogcatMain");
        assertTrue(logcat, logcat.contains("I/Event: screen dashboard"));

        Finger.tap(home.findViewById(R.id.btn_logout));
        // Confirms logout with the right button of the two-button dialog.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        // Waits for the logout call to reach the server before checking the next screen.
        awaitRequest("/api/mobile/logout");
        shadowOf(Looper.getMainLooper()).idle();
        // After logout home starts the sign-in screen.
        assertEquals(LoginActivity.class.getName(), started(home));
    }
}
