package app.websocket;

import android.os.CountDownTimer;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.concurrent.TimeUnit;

/**
 * Holds one WebSocket connection, passes each callback on to an optional listener, and retries
 * after a failure.
 */
public class WebSocketClient extends WebSocketListener {

    private OkHttpClient client = null;
    private Request request = null;
    private WebSocket webSocket = null;
    private WebSocketListener listener = null;
    private Gson gson = null;

    private boolean connected = false;
    private String url = "";
    private boolean isRetry = false;

    public void clearConnection() {
        this.connected = false;
        this.webSocket = null;
    }

    // 실패 후 5초 동안 1초 간격으로 재연결 시도
    private CountDownTimer reconnectTimer = new CountDownTimer(5000, 1000) {
        // Each tick opens a new connection to the last URL passed to connect(), unless an attempt
        // is still pending. A successful open cancels the timer, so ticks stop after the first
        // success; otherwise there are at most about five tries.
        @Override
        public void onTick(long millisUntilFinished) {
            if(webSocket == null) {
                connect(url);
            }
        }

        // Resetting isRetry lets the next failure start a new retry round.
        @Override
        public void onFinish() {
            isRetry = false;
        }
    };

    /**
     * The listener is told first, then connection state is cleared. No retry starts from here.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        if(this.listener != null) {
            this.listener.onClosed(webSocket, code, reason);
        }
        clearConnection();
    }

    /**
     * Retries stop and connected is set before the listener runs, so the listener already sees
     * isConnected() as true.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        this.isRetry = false;
        if(reconnectTimer != null) { reconnectTimer.cancel(); }
        connected = true;
        if(this.listener != null) {
            this.listener.onOpen(webSocket, response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        if(this.listener != null) {
            this.listener.onMessage(webSocket, text);
        }
    }

    /**
     * A round starts only when none is running. Failures during a round do not restart it, so a
     * round never runs past 5 s.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        t.printStackTrace();
        clearConnection();
        if(!isRetry) {
            this.isRetry = true;
            reconnectTimer.start();
        }
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    /**
     * The url is saved for retries. The client is built once and reused, and each call replaces
     * webSocket.
     */
    public void connect(String url) {

        this.url = url;
        if(this.client == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(0, TimeUnit.MILLISECONDS);
            client.readTimeout(0, TimeUnit.MILLISECONDS);

            // 1. 클라이언트 생성
            this.client = client.build();
        }

        // 2. 요청 생성
        Request.Builder request = new Request.Builder();
        request.url(this.url);
        this.request = request.build();

        if(this.gson == null) {
            this.gson = new Gson();
        }

        // 3. WebSocket 통신 connect
        this.webSocket = this.client.newWebSocket(this.request, this);
    }

    /**
     * Cancelling the timer stops a pending tick from reconnecting after a deliberate close. The
     * socket is closed only when one is held.
     */
    public void close() {
        this.isRetry = false;
        if(reconnectTimer != null) { reconnectTimer.cancel(); }
        if(this.webSocket != null) {
            this.webSocket.close(1000, "Normal Closure");
            clearConnection();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        if(this.listener != null) {
            this.listener.onClosing(webSocket, code, reason);
        }
    }

    public Gson getGson() {
        return gson;
    }

    public boolean isConnected() {
        return connected;
    }
}
