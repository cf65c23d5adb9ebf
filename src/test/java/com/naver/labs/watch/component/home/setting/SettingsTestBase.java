package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.auth.login.NaverLoginProvider;
import com.naver.labs.watch.component.home.setting.watch.mylocation.SearchLocationActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.model.auth.JoinResponse;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import watch.labs.naver.com.watchclient.model.contact.ContactData;

/** A signed-in parent with one paired watch, against the server stand-in. */
public abstract class SettingsTestBase {
    protected WatchServer server;
    protected String watchId;
    protected ContactData watch;

    /** Each test is a fresh start of the app's process, with its own AsyncTask thread: one left waiting on an
     * earlier test's main looper (a notification's picture loads through it) would hold back this test's. */
    @Before
    public void ownAsyncTaskThread() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // nor is the live socket on before a sign-in, nor the account provider kept from an earlier one
        BaseActivity.webSocketEnabled = false;
        Field provider = NaverLoginProvider.class.getDeclaredField("instance");
        provider.setAccessible(true);
        provider.set(null, null);
    }

    @Before
    public void signInAndPair() throws Exception {
        signIn();
        WatchApp app = WatchApp.getInstance();
        // with the child's picture part, as the app's pairing sends it
        watchId = app.getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Mina", "20150301", false,
                MultipartBody.Part.createFormData("picture", "")).execute().body().getData().getWatchUserId();
        watch = app.getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        drain();
    }

    /** A parent who joined and signed in, with no watch yet. */
    protected void signIn() throws Exception {
        server = WatchServer.start(18080);
        WatchApp app = WatchApp.getInstance();
        JoinResponse join = app.getApiClient().getAuthService().join("naver", "oauth-token", "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute().body();
        TokenData token = join.getData();
        app.getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());
    }

    @After
    public void stopServer() {
        try {
            server.stop();
        } catch (Exception alreadyStopped) {
        }
        System.clearProperty("watch.contacts");
        System.clearProperty("watch.contacts.pick");
        System.clearProperty("watch.gallery.images");
    }

    protected static WatchApp app() {
        return WatchApp.getInstance();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Signs in on this sign-in screen; returns the screen it opens next. */
    protected Intent signIn(Activity login, String account) {
        Finger.tap(login.findViewById(R.id.btn_login_naver));
        AlertDialog providerScreen = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (providerScreen != null && providerScreen.isShowing()) {
            Finger.type((EditText) shadowOf(providerScreen).getView(), account);
            Finger.tap(providerScreen.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        settle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** The place search that the screen opened: the place is searched for by its name, and its row is picked. */
    protected void searchAndPick(Activity from, String place) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), next.getComponent().getClassName());
        SearchLocationActivity search = start(SearchLocationActivity.class, next);
        Finger.type((EditText) search.findViewById(R.id.et_keyword), place);
        Finger.tap(search.findViewById(R.id.btn_search));
        settle();
        ArrayList<View> row = new ArrayList<>();
        search.findViewById(R.id.rv_search_list).findViewsWithText(row, place, View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(row.get(0));
        settle();
    }

    /** Lets the app's calls reach the server and their callbacks run on the main looper. */
    protected void settle() {
        // at least 0.6 s, and on until the server has had no new request for 0.2 s
        int count = server.getServer().getRequestCount();
        for (int i = 0, quiet = 0; i < 300 && (i < 30 || quiet < 10); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = count == server.getServer().getRequestCount() ? quiet + 1 : 0;
            count = server.getServer().getRequestCount();
        }
    }

    /** Lets the main looper and the app's threads run, 10 ms at a time for up to 5 s, until done holds. */
    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    protected void clickInDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Finger.tap(dialog.findViewById(id));
        settle();
    }

    /** The requests the server took since the last call, oldest first. */
    protected List<RecordedRequest> drain() throws InterruptedException {
        List<RecordedRequest> taken = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            taken.add(request);
        }
        return taken;
    }

    protected RecordedRequest request(String pathStart) throws InterruptedException {
        for (RecordedRequest request : drain()) {
            if (request.getPath().startsWith(pathStart)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + pathStart);
    }

    /** The view as it draws itself. */
    protected static Bitmap drawing(View view) {
        Bitmap drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawing));
        return drawing;
    }

    /** The view is drawn whole within the other on the window's screen: shown, unclipped, inside its rect, and its colour at its centre there. */
    public static void assertDrawnInside(View view, View around) {
        Rect shown = new Rect();
        Rect room = new Rect();
        assertTrue(view + " can't be seen", view.isShown() && view.getGlobalVisibleRect(shown) && around.getGlobalVisibleRect(room));
        assertTrue(view + " at " + shown + " is not whole inside " + room, room.contains(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        Bitmap screen = drawing(view.getRootView());
        assertEquals(drawing(view).getPixel(view.getWidth() / 2, view.getHeight() / 2), screen.getPixel(shown.centerX(), shown.centerY()));
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static void assertShows(Activity activity, String text) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        for (String s : shown) {
            if (s.contains(text)) {
                return;
            }
        }
        assertTrue(text + " not in " + shown, false);
    }
}
