/*
 * Drives the home screen's chat tab end to end under Robolectric against the mock server of the
 * settings test base, from the talks synced on opening to the ones sent back by text, sticker and
 * voice. Each test starts signed in with one watch and one talk from it ("hello mom"), opens home
 * on the watch's talk channel through open(), and then acts through taps found by their visible
 * labels. It checks what the app asks of the server through awaitRequest, which gathers drained
 * requests until one matches. The teardown closes home and resets the static and process-wide
 * state that the tests change, so each test starts from the same point.
 */
package com.naver.labs.watch.component.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.AudioPlayer;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.map2.Map2HistoryActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceAddModiActivity;
import com.naver.labs.watch.host.AppHost;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.SpeechRecognitionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

/** The chat tab of home, opened on the watch's channel as a notification opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest extends SettingsTestBase {
    /**
     * Id of the "hello mom" talk added before each test; the tests use it as the since id for
     * reading talks back from the server and as the talk id of the first read receipt.
     */
    private String helloId;
    /**
     * Controller of the open home screen, kept so that closeHome can close it; tests that reach
     * home by another way assign it themselves.
     */
    private ActivityController<HomeActivity> home;
    private HomeActivity activity;

    /**
     * Runs before each test and leaves the app signed in with the stored watch and its talk
     * waiting on the server.
     */
    @Before
    public void signedInWithATalk() {
        // as the sign-in leaves it: the watches stored, the live socket on
        app().getAuthManager().saveMyWatches(Collections.singletonList(watch));
        app().getAuthManager().saveLastWatch(watch);
        // A static flag, so it outlives the test; closeHome sets it back to false.
        BaseActivity.webSocketEnabled = true;
        helloId = server.addTalk(watchId, "hello mom");
    }

    /**
     * The steps undo, in turn, the screen, the shared audio player, the API service, the static
     * socket flag and the microphone property that aRecordedVoiceIsSentAsTheVoicePart sets.
     */
    @After
    public void closeHome() {
        if (home != null) {
            home.close();
        }
        AudioPlayer.getInstance().release();
        WatchApp.getApiService().close();
        BaseActivity.webSocketEnabled = false;
        System.clearProperty("watch.microphone.recording");
    }

    private void open() {
        open("hello mom");
    }

    /**
     * Opens home with the signed-in user and the watch's talk channel, as a notification's tap
     * does, and returns once the given text is on screen and the server's socket is open. setup()
     * runs the activity through create, start and resume and makes it visible.
     */
    private void open(String shown) {
        Intent intent = HomeActivity.createIntent(app(), app().getAuthManager().getUserId(), watch.getTalkChannelId());
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = home.get();
        waitFor(() -> shows(shown) && server.isSocketOpen());
    }

    /** A sound file's bytes: silence of the given length (8 kHz, 8-bit mono WAV). */
    private static byte[] sound(int millis) throws IOException {
        AudioFormat pcm = new AudioFormat(8000, 8, 1, true, false);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[millis * 8]), pcm, millis * 8), AudioFileFormat.Type.WAVE, file);
        return file.toByteArray();
    }

    /** The first request to a path starting so, waiting for it while the app runs. */
    private RecordedRequest awaitRequest(String pathStart) {
        List<RecordedRequest> got = new ArrayList<>();
        waitFor(() -> {
            try {
                got.addAll(drain());
            } catch (InterruptedException e) {
                // The lambda given to waitFor cannot throw the checked InterruptedException, so it
                // is wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
            return got.stream().anyMatch(r -> r.getPath().startsWith(pathStart));
        });
        // get() cannot fail here: waitFor only returns once anyMatch has found a request with that
        // path.
        return got.stream().filter(r -> r.getPath().startsWith(pathStart)).findFirst().get();
    }

    /**
     * Matches whole texts gathered from the entire window, not parts of them, so a label counts
     * only when a view shows exactly it.
     */
    private boolean shows(String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * Types into the chat's input and taps its Send label, the way a user sends a text.
     */
    private void type(String text) {
        EditText input = activity.findViewById(R.id.et_msg_input);
        Finger.type(input, text);
        click(activity.getString(R.string.word_send));
    }

    /**
     * Fails with the label as its message when no shown view carries it, then idles the main
     * looper so the work that the tap posts has run before the test goes on.
     */
    private void click(String label) {
        assertTrue(label, clickIn(activity.getWindow().getDecorView(), label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first, in child order: the first shown TextView (buttons included) whose text equals
     * the label is tapped and the search stops. contentEquals compares the characters, so styled
     * text matches too.
     */
    private static boolean clickIn(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
            Finger.tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same depth-first search, for the chat's notification banner; it returns null when none
     * is in the tree.
     */
    private static ChatNotificationView banner(View view) {
        if (view instanceof ChatNotificationView) {
            return (ChatNotificationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ChatNotificationView found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks only at the rows the list has laid out, so a row scrolled away is not found; it throws
     * rather than returning null.
     */
    private View row(String text) {
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The query part that every talk request carries, used to build the expected request paths.
     */
    private String channel() {
        return "channelId=" + watch.getTalkChannelId();
    }

    /**
     * Opening the chat syncs the talk, and the app then tells the server that the talk was
     * received, naming it by helloId.
     */
    @Test
    public void theSyncedTalkShowsAndItsReadReceiptGoesBack() throws Exception {
        open();
        // the watch's row shows no read mark or sending sign of the parent's own rows
        assertFalse(activity.findViewById(R.id.iv_sending).isShown());

        assertEquals("/api/talk/receive_talk?" + channel() + "&talkId=" + helloId, awaitRequest("/api/talk/receive_talk").getPath());
    }

    @Test
    public void olderTalksPageInWhenTheListReachesItsTop() {
        // Ends up with the id of "talk 19", which, after "hello mom", is the twentieth talk on the
        // server.
        String twentieth = null;
        for (int i = 1; i <= 24; i++) {
            String id = server.addTalk(watchId, "talk " + i);
            twentieth = i == 19 ? id : twentieth;
        }
        open("talk 24");
        // the server hands the talks over 20 at a time
        awaitRequest("/api/talk/get_talks?" + channel() + "&sinceId=" + twentieth);
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        assertEquals(21, list.getAdapter().getItemCount()); // a page of 20 and the footer

        list.scrollToPosition(20);
        // 25 talks here are "hello mom" and the 24 added above.
        waitFor(() -> list.getAdapter().getItemCount() == 27); // 25 talks, the day's date row, the footer
        list.scrollToPosition(26);
        waitFor(() -> shows("hello mom"));
    }

    /**
     * The test sends two texts and keeps the id of the first; only that one is reported read, so
     * only its row may show the read mark.
     */
    @Test
    public void theWatchReadingMyTextMarksItRead() throws Exception {
        open();
        type("see you soon");
        waitFor(() -> shows("see you soon"));
        assertFalse(shows(activity.getString(R.string.chat_msg_read)));
        // Reads the talks since "hello mom" back from the server; the first of them is the text
        // just sent.
        String mine = TalkApi.getMessages(watch.getTalkChannelId(), helloId).execute().body().getData().getTalks().get(0).getId();
        // a second text, sent before the watch reads the first only
        type("bring my hat");
        // Waits until the second text has left its sending state, so the read report below comes
        // only after both are sent.
        waitFor(() -> shows("bring my hat") && !row("bring my hat").findViewById(R.id.iv_sending).isShown());

        server.readTalks(watchId, mine);

        String read = activity.getString(R.string.chat_msg_read);
        waitFor(() -> texts(row("see you soon")).contains(read));
        assertTrue(!texts(row("bring my hat")).contains(read));
    }

    /**
     * Sends a text and checks the request, the cleared input and what Back does afterwards.
     */
    @Test
    public void typedTextIsSentAndShowsAsSent() throws Exception {
        open();
        type("on my way");

        waitFor(() -> shows("on my way"));
        // The form body encodes each space as %20.
        assertEquals("text=on%20my%20way", awaitRequest("/api/talk/send_text").getBody().readUtf8());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_msg_input)).getText().toString());
        // Send was tapped above the keyboard; with it up, Back takes it away, and the next Back is home's, which warns before it closes
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Finger.back(activity.getWindow().getDecorView());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertNull(ShadowToast.getTextOfLatestToast());
        Finger.back(activity.getWindow().getDecorView());
        assertEquals(activity.getString(R.string.caution_app_close), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Finger.back(activity.getWindow().getDecorView());
        assertTrue(activity.isFinishing());
    }

    /**
     * Two texts fail, one is sent again by Retry and the other is removed by Cancel.
     */
    @Test
    public void aFailedSendIsSentAgainByRetryOrDroppedByCancel() throws Exception {
        open();
        // the connection drops each text sent
        server.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/api/talk/send_text")
                        ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : server.dispatch(request);
            }
        });
        type("lost");
        type("gone");
        String retry = activity.getString(R.string.btn_retry);
        waitFor(() -> texts(row("lost")).contains(retry) && texts(row("gone")).contains(retry));
        // The server answers sends again from here, and drain() throws away the requests recorded
        // so far, so the send that awaitRequest finds next is the one that Retry makes.
        server.getServer().setDispatcher(server);
        drain();

        assertTrue(clickIn(row("lost"), retry));
        assertEquals("text=lost", awaitRequest("/api/talk/send_text").getBody().readUtf8());
        assertTrue(clickIn(row("gone"), activity.getString(R.string.btn_cancel)));
        waitFor(() -> !shows("gone"));
    }

    /**
     * Opens the picker, checks each sticker type's tab and page, then sends the second sticker of
     * the first type.
     */
    @Test
    public void aPickedStickerIsSentWithItsTypeAndNumber() throws Exception {
        open();
        click(activity.getString(R.string.word_sticker));
        ViewPager pager = activity.findViewById(R.id.sticker_picker);
        // Waits until the first page's grid has bound more than one cell.
        waitFor(() -> pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() > 1);
        // the list shows its last row above the open picker
        Rect seen = new Rect();
        assertTrue(row("hello mom").getGlobalVisibleRect(seen) && seen.height() == row("hello mom").getHeight());
        // each type's tab, last to first, shows that type's own icon, and its page only that type's stickers
        ViewGroup tabs = activity.findViewById(R.id.sticker_picker_bottom_layout);
        // Going from the last tab to the first leaves the first tab's page showing when the loop
        // ends, which is the page the sticker is picked from below.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            Finger.tap(tabs.getChildAt(i));
            waitFor(() -> pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() > 1);
            GridView cells = (GridView) pager.getChildAt(0);
            // A type is read from the third path segment of its first sticker's Uri, and every
            // sticker on the page must have a file name starting with img_, that type and an
            // underscore.
            String type = ((Uri) cells.getItemAtPosition(0)).getPathSegments().get(2);
            for (int c = 0; c < cells.getCount(); c++) {
                assertTrue(((Uri) cells.getItemAtPosition(c)).getLastPathSegment().startsWith("img_" + type + "_"));
            }
            View icon = tabs.getChildAt(i).findViewById(R.id.item_img_sticker);
            Bitmap own = BitmapFactory.decodeStream(app().getAssets().open("sticker/" + type + "/thumb/" + type + "On.png"));
            // Compares a single pixel: the middle of the tab's drawn icon against the top-left
            // corner of that type's "On" thumbnail in the assets.
            assertEquals(own.getPixel(0, 0), drawing(icon).getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        }
        GridView page = (GridView) pager.getChildAt(0);
        // The second cell of the first type's page.
        Finger.tap(page.getChildAt(1));

        click(activity.getString(R.string.word_send));

        assertEquals("/api/talk/send_sticker?" + channel() + "&bundleId=rol&id=02", awaitRequest("/api/talk/send_sticker").getPath());
    }

    /** Taps home's tab once it takes taps: the dashboard and the chat keep the other tabs off while they load. */
    private void tapTab(int index) {
        // Looks the tab up through the TabHost's widget by its index; index 1 is the chat's tab.
        View tab = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
        waitFor(tab::isEnabled);
        Finger.tap(tab);
    }

    /** The sticker types that the chat offers: the chat's tab tapped on home, then Sticker once the chat shows its talk. */
    private int stickerTypes() {
        tapTab(1);
        waitFor(() -> texts(activity.findViewById(R.id.rv_chat_list)).contains("hello mom"));
        click(activity.getString(R.string.word_sticker));
        ViewPager pager = activity.findViewById(R.id.sticker_picker);
        waitFor(() -> pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() > 1);
        // The picker's bottom bar holds one tab per offered sticker type, so its child count is
        // the number of types.
        return ((ViewGroup) activity.findViewById(R.id.sticker_picker_bottom_layout)).getChildCount();
    }

    /**
     * The same watch offers 4 sticker types on the older firmware and 6, the 4 and the two added
     * types, once it reports the newer one.
     */
    @Test
    public void theWatchsFirmwareTellsWhichStickerTypesAreOffered() throws Exception {
        // pun and hey came with the watch's firmware 1.21.18.0
        server.reportFirmware(watchId, "1.21.17.9");
        // Opened from the launcher intent with no channel, so home starts on its first tab rather
        // than the chat.
        home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app())).setup();
        activity = home.get();
        waitFor(server::isSocketOpen);
        // After settling, drain() clears the start-up requests, so the next drain holds only what
        // the tab change asked for.
        settle();
        drain();
        assertEquals(4, stickerTypes());
        // its device info came in the watch list: a tab change asks for the list no more
        assertTrue(drain().stream().noneMatch(r -> r.getPath().startsWith("/api/contact/get_my_watches")));

        // the app, brought back from its icon, asks for its watches again
        server.reportFirmware(watchId, "1.21.18.0");
        // Home and then the icon put the app in the background and bring it back, which is when
        // the watch list is asked for anew with the new firmware.
        Finger.home();
        Finger.tapAppIcon();
        settle();
        // Leaves the chat first, so that stickerTypes' tap on the chat tab opens it again.
        tapTab(0);
        assertEquals(6, stickerTypes());
    }

    /**
     * Records one second of voice and checks that the send request carries the recognised text and
     * the recording as its voice part.
     */
    @Test
    public void aRecordedVoiceIsSentAsTheVoicePart() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // what the phone's microphone hears, and what was said
        File said = new File(app().getCacheDir(), "mom.wav");
        // One second of silence as the sound file, with the expected recognised text written
        // beside it under the same base name.
        Files.write(said.toPath(), sound(1000));
        Files.write(new File(app().getCacheDir(), "mom.txt").toPath(), "see you at six".getBytes());
        // Points the app's microphone recording at the written file; closeHome clears the
        // property.
        System.setProperty("watch.microphone.recording", said.getPath());
        open();
        click(activity.getString(R.string.word_voice));
        click(activity.getString(R.string.word_record));
        File records = new File(SpeechRecognitionManager.getRecordDirectory(app()));
        // The first Record tap has started once one file appears in the record directory.
        waitFor(() -> records.list() != null && records.list().length == 1);
        File recording = records.listFiles()[0];
        // Lets one second pass on the main looper before the second Record tap stops the
        // recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        click(activity.getString(R.string.word_record));

        RecordedRequest voice = awaitRequest("/api/talk/send_voice");
        // The recognised text is sent percent-encoded in the query, and the duration follows it.
        assertTrue(voice.getPath(), voice.getPath().startsWith("/api/talk/send_voice?" + channel() + "&sttText=see%20you%20at%20six&duration="));
        assertTrue(voice.getBody().readUtf8().contains("name=\"voice\"; filename=\"" + recording.getName() + "\""));
        assertTrue(recording.getName().startsWith(app().getAuthManager().getUserId() + "_"));
    }

    /**
     * Without RECORD_AUDIO granted, the first tap on Voice starts Android's permission request and
     * shows no dialog of the app's own.
     */
    @Test
    public void voiceFirstTappedAsksThePhoneForTheMicrophone() {
        open();
        click(activity.getString(R.string.word_voice));

        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVoiceFromTheWatchShowsItsTextAndPlaysOnceDownloaded() throws Exception {
        // a minute of sound, so that it still plays when the row's animation has run
        byte[] sound = sound(60000);
        server.addVoiceTalk(watchId, "I am at school", 1500, sound);
        open("I am at school");
        // The voice talk is the first of the talks since "hello mom"; its first content's download
        // URL is both what the app fetches and what names the saved file.
        String url = TalkApi.getMessages(watch.getTalkChannelId(), helloId).execute().body().getData().getTalks().get(0)
                .getContents().get(0).get(0).getDownload().getUrl();
        String saved = FileUtil.getFilePath(app(), watch.getName(), FileUtil.fileNameFromUrl(url));

        click(activity.getString(R.string.word_play));

        // The server records only the path, so the URL is matched from its /files/ part on.
        awaitRequest(url.substring(url.indexOf("/files/")));
        waitFor(() -> AudioPlayer.getInstance().isPlaying());
        // The saved file is exactly as long as the served sound, header included.
        assertEquals(sound.length, new File(saved).length());
        // while it plays, its row offers Pause
        Finger.tap(activity.findViewById(R.id.btn_pause));
        waitFor(() -> !AudioPlayer.getInstance().isPlaying() && activity.findViewById(R.id.btn_play).isShown());
        // its Text button hides the said text
        click(activity.getString(R.string.word_text));
        assertFalse(shows("I am at school"));
    }

    @Test
    public void aTalkTheWatchSendsWhileOpenReachesTheList() {
        open();
        server.addTalk(watchId, "can you pick me up");
        waitFor(() -> shows("can you pick me up"));
    }

    /** A command frame this app does not know yet is passed over: the talk after it still reaches the list. */
    @Test
    public void aTalkAfterAnUnknownCommandStillReachesTheList() {
        open();
        server.send("{\"messageType\":\"CMD\",\"from\":{\"id\":\"" + watchId + "\"},\"notification\":{\"type\":\"FIRMWARE_UPDATE\"}}");
        server.addTalk(watchId, "can you pick me up");
        waitFor(() -> shows("can you pick me up"));
    }

    /**
     * Inviting a guardian through the pairing API makes the chat show a line about the invitation.
     */
    @Test
    public void aGuardianInvitedIsToldInTheChat() throws Exception {
        open();
        ArrayList<Map<String, Object>> invited = new ArrayList<>();
        invited.add(Collections.<String, Object>singletonMap("name", "Grandma"));
        app().getApiClient().getPairingApi().inviteParents(watchId, invited).execute();
        waitFor(() -> shows("Mom invited Grandma"));
    }

    /** Away on the phone's home screen, a talk comes as a notification, not a banner; its tap opens the chat, and the app's icon the same home again. */
    @Test
    public void aTalkArrivingInTheBackgroundBecomesANotification() throws Exception {
        open();
        // Leaves the chat for the first tab before going to the phone's home screen.
        tapTab(0);
        Finger.home();

        server.addTalk(watchId, "where are you");

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("where are you", shadowOf(notification).getContentText().toString());
        // The talk reached only the notification, not the screen.
        assertFalse(shows("where are you"));
        // The notification's tap goes through the sign-in screen, which is signed in with a token
        // before home opens on the chat.
        notification.contentIntent.send();
        Activity signIn = AppHost.Device.follow(shadowOf(app()).getNextStartedActivity()).get();
        home = (ActivityController<HomeActivity>) AppHost.Device.follow(signIn(signIn, "oauth-token"));
        activity = home.get();
        waitFor(() -> shows("where are you"));
        assertEquals("ChatFragment", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        Finger.home();
        // The app's icon brings back that same activity, resumed, instead of starting a new one.
        assertSame(activity, Finger.tapAppIcon());
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }

    /** Two talks coming close together in the background become notifications that each keep their own text. */
    @Test
    public void twoTalksArrivingInTheBackgroundKeepTheirOwnText() {
        open();
        tapTab(0);
        Finger.home();

        server.addTalk(watchId, "where are you");
        server.addTalk(watchId, "call me");

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for three notifications in all, then checks that the two talks' texts are both
        // among them.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 3);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        assertTrue(texts.toString(), texts.contains("where are you") && texts.contains("call me"));
    }

    /**
     * A bot card with three buttons, each opening a different place from its link.
     */
    @Test
    public void theBotCardsButtonsOpenTheDaysMapTheDashboardAndTheirLinks() {
        // The card's arguments: sender, then a kind and its text, followed by kind, label and link
        // for each button.
        server.addBotTalk(watchId, "", "TEXT", "Mina came home", "",
                "BUTTON", "See the day", "watch://map/show/7?date=20240501",
                "BUTTON", "Places", "watch://my_place/show",
                "BUTTON", "Change mode", "watch://dashboard/change_mode");
        open("Mina came home");

        click("See the day");
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(Map2HistoryActivity.class.getName(), day.getComponent().getClassName());
        // The map link's path number goes into the mapId extra and its date query into the date
        // extra.
        assertEquals("20240501", day.getStringExtra("date"));
        assertEquals("7", day.getStringExtra("mapId"));

        click("Places");
        Intent places = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlaceActivity.class.getName(), places.getComponent().getClassName());
        // The places screen is opened for the watch's user id.
        assertEquals(watchId, places.getStringExtra("EXTRA_NAME_WATCH_USER_ID"));

        click("Change mode");
        // The dashboard link only switches home's tab; it starts no activity.
        assertEquals("DashboardFragment", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        // away from the chat, the next card comes as a banner, without the detail box that this kind doesn't fill;
        // it hides by itself after a while, and the next one on its Close
        server.addBotTalk(watchId, "", "TEXT", "Mina is at the park", "");
        waitFor(() -> shows("Mina is at the park"));
        assertFalse(shows(activity.getString(R.string.tv_bot_title)));
        // Five seconds on the main looper hide the banner on their own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shows("Mina is at the park"));
        server.addBotTalk(watchId, "", "TEXT", "Mina left the park", "");
        waitFor(() -> shows("Mina left the park"));
        assertTrue(clickIn(banner(activity.getWindow().getDecorView()), activity.getString(R.string.btn_close)));
        // After Close, one second is enough for the banner to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows("Mina left the park"));
        server.addBotTalk(watchId, "", "TEXT", "Mina left school", "");
        waitFor(() -> shows("Mina left school"));
        // the chat tab's new-message dot is drawn on the tab; the banner, tapped on the dashboard, opens the talk, and the dot goes
        View chatTab = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1);
        // assertDrawnInside checks that the dot falls within the tab's drawn bounds.
        assertDrawnInside(chatTab.findViewById(R.id.v_new_icon), chatTab);
        click("Mina left school");
        assertEquals("ChatFragment", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertFalse(chatTab.findViewById(R.id.v_new_icon).isShown());
    }

    /**
     * A bot card suggests a place; its button opens the place editor with the card's coordinates,
     * the place is saved, and the places screen then lists it.
     */
    @Test
    public void addingTheSuggestedPlaceOpensTheEditorAtItsAddressThenThePlaces() {
        // Puts a spot on the server at the card's coordinates, 37.5 and 127.0.
        server.addSpot("Park", "Seoul", "Jongno-gu", "Sajik-dong", "Sajik-ro", "9", 37.5, 127.0);
        server.addBotTalk(watchId, "", "TEXT", "Mina stays here often", "",
                "BUTTON", "Add this place", "watch://my_place/add/?latitude=37.5&longitude=127.0");
        open("Mina stays here often");

        click("Add this place");

        // The editor is started for a result, so the test waits until the activity has asked for
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyPlaceAddModiActivity.class.getName(), editor.intent.getComponent().getClassName());
        PlaceData place = editor.intent.getParcelableExtra("EXTRA_NAME_MY_PLACE_INFO");
        // The place handed to the editor keeps the card's latitude as text.
        assertEquals("37.5", place.getLatitude());

        // there the new place is named, given a day and times, and saved at the card's position
        MyPlaceAddModiActivity edit = start(MyPlaceAddModiActivity.class, editor.intent);
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_1_name));
        EditText name = edit.findViewById(R.id.et_custom_my_place_msg_input_view_input);
        Finger.type(name, "Playground");
        // Done on the keyboard ends the name's entry.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the list is laid out again without the keyboard, on the frame before the next tap, and binds the days' row
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(edit.findViewById(R.id.btn_row_item_my_place_type_3_week_sat));
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_start));
        // Accepts the time picker dialog's current value for the start time, and below for the end
        // time.
        clickInDialog(R.id.btn_confirm);
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_end));
        clickInDialog(R.id.btn_confirm);
        Finger.tap(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm));
        settle();
        // The saved place's query holds the typed name, the custom tab, the card's coordinates and
        // the one day tapped.
        HttpUrl added = awaitRequest("/api/place/add_my_place").getRequestUrl();
        assertEquals("Playground", added.queryParameter("name"));
        assertEquals("custom", added.queryParameter("tabType"));
        assertEquals("37.5", added.queryParameter("latitude"));
        assertEquals("127.0", added.queryParameter("longitude"));
        assertEquals("true", added.queryParameter("sat"));

        // and the places screen opens, listing it
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlaceActivity.class.getName(), next.getComponent().getClassName());
        MyPlaceActivity places = start(MyPlaceActivity.class, next);
        // its tab, after home, school and academy, once the tabs are swiped along
        ((RecyclerView) places.findViewById(R.id.rv_activity_my_place_listview)).scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(places, "Playground");
    }
}
