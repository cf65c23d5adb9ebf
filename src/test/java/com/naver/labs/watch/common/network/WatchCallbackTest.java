/*
 * Runs WatchCallback against a stub WatchServer on port 18080 and checks which of its three hooks
 * each outcome reaches. A successful response goes to onSuccess, an error body to handleError with
 * the server's code and message, and a network failure to onError; a cancelled call reaches none.
 * Callbacks run on the main looper, so await keeps idling the Robolectric looper until the
 * Recorder fills its one-slot array. The first test also signs in, saves the session, and checks
 * the headers the client adds to later requests.
 */
package com.naver.labs.watch.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naver.labs.watch.WatchApp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.auth.JoinResponse;
import watch.labs.naver.com.watchclient.model.auth.LoginResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;

@RunWith(RobolectricTestRunner.class)
public class WatchCallbackTest {
    private WatchServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the callback has run, as the app's main thread would. */
    private static <T> T await(Object[] result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, before failing with "no callback".
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result[0]);
        // Unchecked cast: the caller picks T to match what the Recorder stored (a Response, a
        // W1ServerError or a Throwable); a wrong pick fails with ClassCastException at the caller.
        return (T) result[0];
    }

    @Test
    public void signedInCallCarriesTheAppHeadersAndLandsInOnSuccess() throws Exception {
        WatchApp app = WatchApp.getInstance();
        final Object[] joined = new Object[1];
        app.getApiClient().getAuthService().join("naver", "oauth-token", "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).enqueue(new Recorder<JoinResponse>(joined));
        Response<JoinResponse> join = await(joined);
        // Saving the session is what makes the following watch list call a signed-in one.
        app.getAuthManager().saveSession(join.body().getData().getToken(), join.body().getData().getTid(),
                join.body().getData().getUserId(), join.body().getData().getType());
        // Takes the join request off the server's queue so the next takeRequest returns the watch
        // list call.
        server.getServer().takeRequest();

        final Object[] watches = new Object[1];
        app.getApiClient().getContactApi().getMyWatches().enqueue(new Recorder<ContactListResponse>(watches));
        Response<ContactListResponse> response = await(watches);

        RecordedRequest request = server.getServer().takeRequest();
        assertEquals("/api/contact/get_my_watches", request.getPath());
        // The header is "W1 " followed by tid and token joined with no separator.
        assertEquals("W1 " + join.body().getData().getTid() + join.body().getData().getToken(), request.getHeader("Authorization"));
        assertEquals("google", request.getHeader("X-W1-CTYPE"));
        assertEquals("2", request.getHeader("X-W1-APIVER"));
        assertNotNull(request.getHeader("X-W1-CID"));
        assertEquals(200, response.body().getStatusCode());
        // A freshly joined parent has no watches yet, so the list is empty rather than null.
        assertEquals(0, ((List<ContactData>) response.body().getData()).size());
    }

    @Test
    public void errorBodyLandsInHandleErrorWithItsCodeAndMessage() throws Exception {
        final Object[] result = new Object[1];
        WatchApp.getInstance().getApiClient().getAuthService().login("naver", "unknown-token", "")
                .enqueue(new Recorder<LoginResponse>(result));
        W1ServerError error = await(result);
        // An unknown token gets the server's error code -4 and its message, parsed from the error
        // body.
        assertEquals(-4, error.getErrorCode());
        assertEquals("not joined user", error.getErrorMessage());
    }

    @Test
    public void aCancelledCallIsNoErrorButAFailedOneIs() throws Exception {
        final Object[] cancelled = new Object[1];
        Call<LoginResponse> call = WatchApp.getInstance().getApiClient().getAuthService().login("naver", "unknown-token", "");
        call.enqueue(new Recorder<LoginResponse>(cancelled));
        // Cancelling straight after enqueue must keep every hook silent; stopping the server then
        // makes the second login fail to connect, which reaches onError as an IOException.
        call.cancel();
        server.stop();
        final Object[] failed = new Object[1];
        WatchApp.getInstance().getApiClient().getAuthService().login("naver", "unknown-token", "").enqueue(new Recorder<LoginResponse>(failed));

        assertTrue(await(failed) instanceof java.io.IOException);
        // Checked only after the failure arrived, so the cancelled call had at least as long to
        // report anything.
        assertNull(cancelled[0]);
    }

    /** Keeps what reached onSuccess (the response), handleError (the error) or onError (the failure). */
    private static class Recorder<T> extends WatchCallback<T> {
        /**
         * One-slot box shared with the test; whichever hook runs overwrites it.
         */
        private final Object[] result;

        Recorder(Object[] result) {
            super(WatchApp.getInstance());
            this.result = result;
        }

        @Override
        public void onSuccess(Call<T> call, Response<T> response) {
            result[0] = response;
        }

        @Override
        public void handleError(Response<T> response, W1ServerError error) {
            result[0] = error;
        }

        @Override
        public void onError(Call<T> call, Throwable t) {
            result[0] = t;
        }
    }
}
