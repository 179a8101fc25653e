package com.jalvirio.dygamepaas.htttp.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHttpClientTest {
    static class Game { String name; int fps; }

    private final MockWebServer server = new MockWebServer();
    private final List<Object> ok = new ArrayList<>(), failed = new ArrayList<>();
    private final DDisposeDataListener listener = new DDisposeDataListener() {
        public void onSuccess(Object o) { onMain(); ok.add(o); }
        public void onFailure(Object o) { onMain(); failed.add(o); }
    };

    @After public void stop() throws Exception { server.shutdown(); }

    private void onMain() { assertSame(Looper.getMainLooper(), Looper.myLooper()); }

    /** Idles the main looper until the listener has been told count times in all (at most 10 s). */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && ok.size() + failed.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, ok.size() + failed.size());
    }

    @Test
    public void getAndPostDeliverParsedJsonOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"g1\",\"fps\":60}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        DHttpClient.get(new Request.Builder().url(server.url("/game")).build(),
                new DDisposeDataHandle(listener, Game.class));
        awaitCalls(1);
        Game game = (Game) ok.get(0);
        assertEquals("g1", game.name);
        assertEquals(60, game.fps);

        RequestBody body = RequestBody.create("{\"id\":7}", MediaType.get("application/json"));
        DHttpClient.post(new Request.Builder().url(server.url("/start")).post(body).build(),
                new DDisposeDataHandle(listener));
        awaitCalls(2);
        assertEquals(0, ((JSONObject) ok.get(1)).getInt("code"));
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("{\"id\":7}", server.takeRequest().getBody().readUtf8());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void errorStatusNonJsonBodyAndRefusedConnectionGoToOnFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":1}"));
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        DDisposeDataHandle handle = new DDisposeDataHandle(listener);
        DHttpClient.get(new Request.Builder().url(server.url("/a")).build(), handle);
        awaitCalls(1);
        DHttpClient.sendRequest(new Request.Builder().url(server.url("/b")).build(), new DJsonCallback(handle));
        awaitCalls(2);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) { closedPort = socket.getLocalPort(); }
        DHttpClient.get(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/").build(), handle);
        awaitCalls(3);
        assertTrue(ok.isEmpty());
        assertTrue(failed.get(2) instanceof java.net.ConnectException);
    }
}
