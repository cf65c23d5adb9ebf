package com.naver.labs.watch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naver.labs.watch.WatchApp;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.websocket.WSRouteItem;

@RunWith(RobolectricTestRunner.class)
public class LiveSocketTest {
    private WatchServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
    }

    @After
    public void tearDown() throws Exception {
        WatchApp.getApiService().close();
        server.stop();
    }

    @Test
    public void frameFromTheServerReachesTheSocketListener() throws Exception {
        Response<CommonItem<WSRouteItem>> route = WatchApp.getInstance().getApiClient().getRouteApi().getWsRoute().execute();
        final BlockingQueue<String> frames = new ArrayBlockingQueue<>(1);
        WatchApp.getApiService().setListener(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        WatchApp.getApiService().connect(route.body().getData().getUrl());
        for (int i = 0; i < 500 && !server.isSocketOpen(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String frame = "{\"messageId\":\"m1\",\"messageType\":\"CMD\",\"from\":{\"id\":\"w1\"},\"notification\":{\"type\":\"POSITIONING_DONE\",\"failed\":false}}";
        assertTrue(server.send(frame));
        assertEquals(frame, frames.poll(5, TimeUnit.SECONDS));
        assertTrue(WatchApp.getApiService().isConnected());
    }
}
