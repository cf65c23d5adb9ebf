/*
 * Tests the mini browser activity under Robolectric. Each test opens it with a URL and a title
 * through open(), finds the WebView inside web_holder and drives the clients that Robolectric's
 * shadow records on that WebView. The tests cover link routing through the WebViewClient,
 * JavaScript dialogs and custom fullscreen views through the WebChromeClient, and the file
 * chooser. Only the file-chooser test sets the system property watch.gallery.images, and
 * putPicturesAway clears it after every test so it does not reach later tests in the same JVM.
 */
package com.nhn.android.minibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.web.callback.JsDialogListener;
import app.webview.ExtendedWebView;
import app.webview.InAppWebChromeClient;
import app.webview2.WebViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class MiniBrowserTest {

    /**
     * Puts the page URL in the intent's data and "Help" under the "title" extra, then runs the
     * activity through setup() so it is created and resumed before the test looks at its views.
     */
    MiniBrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniBrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("title", "Help");
        return Robolectric.buildActivity(MiniBrowserActivity.class, intent).setup().get();
    }

    @After
    public void putPicturesAway() {
        // The property is global to the JVM; clearing it keeps a gallery picture set by one test
        // away from the next.
        System.clearProperty("watch.gallery.images");
    }

    /**
     * Depth-first search that checks the view itself and then each child in order, returning the
     * first WebView found, or null if the tree holds none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageLoadsAndTelAndMailtoLinksGoToTheirApps() {
        MiniBrowserActivity activity = open("https://service.example/help");
        WebView web = findWebView(activity.findViewById(R.id.web_holder));
        // The shadow keeps the last URL handed to loadUrl, which shows that the intent's data was
        // loaded; the title view shows the "title" extra.
        assertEquals("https://service.example/help", shadowOf(web).getLastLoadedUrl());
        assertEquals("Help", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handled the URL itself; getNextStartedActivity removes
        // the intent it returns, so the mailto check below reads the next intent and not the dial
        // intent again.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:01012345678"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@service.example"));
        assertEquals("mailto:help@service.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // web links stay in the browser
        assertFalse(client.shouldOverrideUrlLoading(web, "https://service.example/faq"));
    }

    @Test
    public void jsDialogsReachTheirOwnListenerMethods() {
        MiniBrowserActivity activity = open("https://service.example/help");
        WebView web = findWebView(activity.findViewById(R.id.web_holder));
        // the page calls confirm(): the app asks in its own dialog, whose OK answers the page
        JsResult answer = new JsResult(result -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "https://service.example/help", "Leave this page?", answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave this page?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The page's confirm() gets its answer only through the app's dialog, so a true result
        // here means OK was wired to the JsResult.
        assertTrue(answer.getResult());

        // Each listener method records its call in order, and the final compare covers the whole
        // list, so a missing, extra or reordered call fails the test.
        final List<String> calls = new ArrayList<String>();
        ((ExtendedWebView) web).setOnScriptWindowListener(new JsDialogListener() {
            // The expected list holds no "timeout" entry, so these three dialog calls must not
            // call isJsEnabled.
            public boolean isJsEnabled() { calls.add("timeout"); return true; }
            public boolean onJsAlert(WebViewWrapper v, String url, String message, JsResult result) { calls.add("alert " + message); return true; }
            public boolean onJsPrompt(WebViewWrapper v, String url, String message, String value, JsPromptResult result) { calls.add("prompt " + message); return true; }
            public boolean onJsConfirm(WebViewWrapper v, String url, String message, JsResult result) { calls.add("confirm " + message); return true; }
            public boolean onJsBeforeUnload(WebViewWrapper v, String url, String message, JsResult result) { calls.add("unload " + message); return true; }
        });
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A null JsResult is passed because the recording listener never touches it.
        chrome.onJsAlert(web, "https://service.example/help", "a", null);
        chrome.onJsConfirm(web, "https://service.example/help", "c", null);
        chrome.onJsBeforeUnload(web, "https://service.example/help", "u", null);

        assertEquals("[alert a, confirm c, unload u]", calls.toString());
    }

    @Test
    public void fullscreenVideoCoversTheScreenAndBackClosesIt() {
        MiniBrowserActivity activity = open("https://service.example/video");
        WebView web = findWebView(activity.findViewById(R.id.web_holder));
        final boolean[] hidden = {false};
        View video = new FrameLayout(activity);
        // The callback sets hidden[0], which is how the test later sees that Back gave the custom
        // view up.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);

        assertTrue(activity.fragment.isVideoFullscreen());
        // The video's container sits directly under the window's decor view, so it covers the
        // whole screen and not just the web area.
        assertSame(activity.getWindow().getDecorView(), ((View) video.getParent()).getParent());
        // The WebView stays invisible while the video shows and must be visible again after Back.
        assertEquals(View.INVISIBLE, web.getVisibility());

        // Back is sent straight to onKeyUp, the path the activity uses to leave fullscreen.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.fragment.isVideoFullscreen());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void customViewWithoutVideoListenerIsShownOverTheScreen() {
        MiniBrowserActivity activity = open("https://service.example/help");
        // A new InAppWebChromeClient built with only the activity, separate from the one on the
        // WebView, so the custom view is shown without any video listener set.
        InAppWebChromeClient chrome = new InAppWebChromeClient(activity);
        FrameLayout video = new FrameLayout(activity);
        chrome.onShowCustomView(video, () -> { });

        ViewGroup overlay = (ViewGroup) video.getParent();
        assertNotNull("the video view was not shown", overlay);
        assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        chrome.onHideCustomView();
        // Hiding the custom view removes its overlay from the decor view as well.
        assertEquals(null, overlay.getParent());
    }

    /** The page's file input opens the device's chooser (GET_CONTENT, or the camera), and the picture picked from the gallery goes to the page. */
    @Test
    public void fileInputGetsTheGalleryPicture() throws Exception {
        // Writes a small picture file in the cache directory and names it in the system property
        // that putPicturesAway clears afterwards.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8});
        System.setProperty("watch.gallery.images", picture.getPath());
        // Camera permission is granted so that the chooser can offer the camera, which is checked
        // below as its first initial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MiniBrowserActivity activity = open("https://service.example/upload");
        WebView web = findWebView(activity.findViewById(R.id.web_holder));
        final List<Uri> files = new ArrayList<Uri>();
        // The callback collects the URIs handed back to the page; the params ask for one image
        // with capture off and supply no intent of their own.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> files.addAll(Arrays.asList(uris)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // Lets the chooser's start and the result that comes back run on the main looper before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the chooser intent that the activity started for a result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        // The gallery pick must reach the page as exactly one content URI, the external images URI
        // with id 1.
        assertEquals(Arrays.asList(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)), files);
    }
}
