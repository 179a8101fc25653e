/*
 * Tests the HTTP client against a local mock server: a JSON body is parsed into the requested
 * class and delivered on the main thread, while an error status, a body that is not JSON and a
 * refused connection each end in onFailure. Both listener methods check their thread and then
 * record what they got, so the tests count calls to know a request has finished.
 */
package com.jalvirio.dygamepaas.htttp.core;

import static com.jalvirio.dygamepaas.SessionFixture.await;
import static org.junit.Assert.*;

import android.os.Looper;

import com.jalvirio.dygamepaas.SessionFixture;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHttpClientTest {
    static class Game { String name; int fps; }

    private final MockWebServer server = new MockWebServer();
    private final List<Object> ok = new ArrayList<>(), failed = new ArrayList<>();
    /**
     * A call off the main looper throws before recording, so the count never reaches its target
     * and the wait times out.
     */
    private final DDisposeDataListener listener = new DDisposeDataListener() {
        public void onSuccess(Object o) { onMain(); ok.add(o); }
        public void onFailure(Object o) { onMain(); failed.add(o); }
    };

    @After public void stop() throws Exception { server.shutdown(); }

    private void onMain() { assertSame(Looper.getMainLooper(), Looper.myLooper()); }

    /** Idles the main looper until the listener has been told count times in all. */
    private void awaitCalls(int count) throws InterruptedException {
        await(() -> ok.size() + failed.size() >= count);
        // The equality after the wait catches extra calls, e.g. a request answered both ways would
        // give 2 where 1 is expected.
        assertEquals(count, ok.size() + failed.size());
    }

    @Test
    public void getDeliversParsedJsonOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"g1\",\"fps\":60}"));
        DHttpClient.get(new Request.Builder().url(server.url("/game")).build(),
                new DDisposeDataHandle(listener, Game.class));
        awaitCalls(1);
        Game game = (Game) ok.get(0);
        assertEquals("g1", game.name);
        assertEquals(60, game.fps);
        assertTrue(failed.isEmpty());
    }

    @Test
    public void errorStatusNonJsonBodyAndRefusedConnectionGoToOnFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":1}"));
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        DDisposeDataHandle handle = new DDisposeDataHandle(listener);
        DHttpClient.get(new Request.Builder().url(server.url("/a")).build(), handle);
        awaitCalls(1);
        // Goes through sendRequest with a JSON callback; the mock server answers in queue order,
        // so this request gets the HTML body, which must still end in onFailure.
        DHttpClient.sendRequest(new Request.Builder().url(server.url("/b")).build(), new DJsonCallback(handle));
        awaitCalls(2);

        // freePort returns a port nothing listens on, so the connection is refused and the
        // exception itself reaches onFailure.
        DHttpClient.get(new Request.Builder().url("http://127.0.0.1:" + SessionFixture.freePort() + "/").build(), handle);
        awaitCalls(3);
        assertTrue(ok.isEmpty());
        assertTrue(failed.get(2) instanceof java.net.ConnectException);
    }
}
