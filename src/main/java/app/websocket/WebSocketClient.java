package app.websocket;

import android.os.CountDownTimer;

import com.google.gson.Gson;

import f.a0;
import f.c0;
import f.g0;
import f.h0;
import f.x;

import java.util.concurrent.TimeUnit;

/**
 * Holds one WebSocket connection, passes each callback on to an optional listener, and retries
 * after a failure.
 */
public class WebSocketClient extends h0 {

    private x client = null;
    private a0 request = null;
    private g0 webSocket = null;
    private h0 listener = null;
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
        // Each tick opens a new connection to the last URL passed to connect(). A successful open
        // cancels the timer, so ticks stop after the first success; otherwise there are about five
        // tries.
        @Override
        public void onTick(long millisUntilFinished) {
            connect(url);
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
    public void a(g0 webSocket, int code, String reason) {
        super.a(webSocket, code, reason);
        if(this.listener != null) {
            this.listener.a(webSocket, code, reason);
        }
        clearConnection();
    }

    /**
     * Retries stop and connected is set before the listener runs, so the listener already sees
     * isConnected() as true.
     */
    @Override
    public void a(g0 g0Var, c0 c0Var) {
        super.a(g0Var, c0Var);
        this.isRetry = false;
        if(reconnectTimer != null) { reconnectTimer.cancel(); }
        connected = true;
        if(this.listener != null) {
            this.listener.a(g0Var, c0Var);
        }
    }

    @Override
    public void a(g0 webSocket, String text) {
        super.a(webSocket, text);
        if(this.listener != null) {
            this.listener.a(webSocket, text);
        }
    }

    /**
     * A round starts only when none is running. Failures during a round do not restart it, so a
     * round never runs past 5 s.
     */
    @Override
    public void a(g0 webSocket, Throwable t, c0 response) {
        super.a(webSocket, t, response);
        t.printStackTrace();
        clearConnection();
        if(!isRetry) {
            this.isRetry = true;
            reconnectTimer.start();
        }
    }

    public void setListener(h0 listener) {
        this.listener = listener;
    }

    /**
     * The url is saved for retries. The client is built once and reused, and each call replaces
     * webSocket.
     */
    public void connect(String url) {

        this.url = url;
        if(this.client == null) {
            x.b_2 client = new x.b_2();
            client.b(0, TimeUnit.MILLISECONDS);
            client.c(0, TimeUnit.MILLISECONDS);

            // 1. 클라이언트 생성
            this.client = client.a();
        }

        // 2. 요청 생성
        a0.a_2 request = new a0.a_2();
        request.b(this.url);
        this.request = request.a();

        if(this.gson == null) {
            this.gson = new Gson();
        }

        // 3. WebSocket 통신 connect
        this.webSocket = this.client.a(this.request, this);
    }

    /**
     * Cancelling the timer stops a pending tick from reconnecting after a deliberate close. This
     * does nothing when no socket is held.
     */
    public void close() {
        if(this.webSocket != null) {
            this.webSocket.a(1000, "Normal Closure");
            this.isRetry = false;
            if(reconnectTimer != null) { reconnectTimer.cancel(); }
            clearConnection();
        }
    }

    @Override
    public void b(g0 g0Var, int i, String s) {
        super.b(g0Var, i, s);
        if(this.listener != null) {
            this.listener.b(g0Var, i, s);
        }
    }

    public Gson getGson() {
        return gson;
    }

    public boolean isConnected() {
        return connected;
    }
}
