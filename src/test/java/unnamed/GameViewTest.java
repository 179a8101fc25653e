/*
 * Opens the game view through Flutter's platform-view channel and drives it through the
 * com.sharetronic.seaphone.webrtc method channel as Dart would, against a SessionFixture that
 * plays the game's side. Each test gets a MainActivity engine, a DartSide and a record of every
 * call the app makes to Dart on that channel; helpers read the record by method name and wait on
 * it. open creates view 1 from a session bean in JSON, then waits for the first resolution event
 * and for the stream to flow. tearDown clears LogTrees, stops the session and closes the fixture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static com.jalvirio.dygamepaas.SessionFixture.await;
import static com.jalvirio.dygamepaas.SessionFixture.field;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalvirio.dygamepaas.SessionFixture;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.utils.DNetworkUtils;
import com.telnono.peanutcloud.DartSide;
import com.telnono.peanutcloud.MainActivity;
import com.telnono.peanutcloud.platformview.webrtc.cs.CSRenderView;

import app.codec.ValueHolder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import logging.LogTrees;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game view as Flutter opens and drives it: platform views and the com.sharetronic.seaphone.webrtc channel. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private static final String CHANNEL = "com.sharetronic.seaphone.webrtc";

    private SessionFixture fixture;
    private FlutterEngine engine;
    private DartSide dart;
    private List<MethodCall> events;

    @Before
    public void setUp() throws Exception {
        fixture = new SessionFixture();
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        dart = new DartSide(engine);
        // Listening starts before any view exists: DartExecutor.send replies null and drops a
        // message when the Dart side has no handler, so earlier events would be lost.
        events = dart.listen(CHANNEL);
    }

    @After
    public void tearDown() {
        // LogTrees.trees is static, so the tree one test installs would otherwise stay for the
        // next.
        LogTrees.trees = new ValueHolder[0];
        dart.invoke(CHANNEL, "webRtcMethodStop", null);
        fixture.close();
    }

    /**
     * events is a CopyOnWriteArrayList filled from the app's side, so forEach walks a snapshot and
     * a call added meanwhile is seen on the next poll.
     */
    private List<String> methods() {
        List<String> names = new ArrayList<>();
        events.forEach(call -> names.add(call.method));
        return names;
    }

    private void awaitEvent(String method, int count) throws InterruptedException {
        // Counts calls by name, so a count of 2 waits for the second resolution change, not for
        // any call.
        await(() -> methods().stream().filter(method::equals).count() >= count);
    }

    private Object lastArguments(String method) {
        // Keeps the last match, so after two resolution changes it gives the newer arguments; null
        // if the method never came.
        Object arguments = null;
        for (MethodCall call : events) {
            if (call.method.equals(method)) {
                arguments = call.arguments;
            }
        }
        return arguments;
    }

    private void open(String beanJson) throws Exception {
        // The bean JSON string becomes the creation params, encoded by the standard codec; the
        // create reply is not checked here.
        dart.createView(1, "plugins.flutter.io/webrtc_view", beanJson);
        awaitEvent("webRtcNativeEventResolutionChange", 1);
        awaitFlowing();
    }

    /** Touches until the game has one: sends before the stream flows are dropped. */
    private void touchUntilReceived(SessionFixture to, String touch) throws InterruptedException {
        // The touch is resent on every poll, so the game may get it more than once; only
        // containment is checked.
        await(() -> {
            dart.invoke(CHANNEL, "webRtcMethodTouch", touch);
            return to.game.received().contains(touch);
        });
    }

    /** Until the session has seen the stream's packets rise, which lets sends through. */
    private static void awaitFlowing() throws Exception {
        // The flag is read reflectively from the object in DManager's mRtcManager field.
        await(() -> field(field(DManager.class, "mRtcManager"), "isGetStream"));
    }

    @Test
    public void theViewStartsTheSessionAndItsEventsReachDart() throws Exception {
        // The ThreadLocal's initial value is the tag the last assertion expects in ShadowLog.
        LogTrees.trees = new ValueHolder[] {new ValueHolder(ThreadLocal.withInitial(() -> "tree"), 17)};
        open(new Gson().toJson(fixture.bean()));
        List<String> order = methods();
        // indexOf gives the first occurrence, or -1 when a method never came; the recorded order
        // is the assertion message.
        assertTrue(order.toString(), order.indexOf("webRtcSinglingConnect") < order.indexOf("webRtcNativeMethodHandleFirstFrame"));
        assertTrue(order.indexOf("webRtcNativeMethodHandleFirstFrame") < order.indexOf("webRtcNativeEventResolutionChange"));
        assertEquals("{\"width\":1280,\"height\":720}", lastArguments("webRtcNativeEventResolutionChange"));

        // Sent from the game's side; the clipboard event is checked only after the later
        // screenshot event has arrived.
        fixture.game.send("{\"type\":\"clipboard\",\"text\":\"copied\"}");
        fixture.game.send("{\"type\":\"screenshot_response\",\"result\":\"shot.png\"}");
        awaitEvent("webRtcNativeEventScreenshotResponse", 1);
        assertEquals("copied", lastArguments("webRtcNativeMethodClipboardMsg"));
        assertEquals("shot.png", lastArguments("webRtcNativeEventScreenshotResponse"));

        // One side's change is enough: 1280x1080 keeps the width.
        fixture.game.resize(1280, 1080);
        // Waits for the second resolution event: 1280x720 became 1280x1080.
        awaitEvent("webRtcNativeEventResolutionChange", 2);
        assertEquals("{\"width\":1280,\"height\":1080}", lastArguments("webRtcNativeEventResolutionChange"));

        // The SDK's network listener hears that the network is gone.
        ((DNetworkUtils.OnNetworkStatusChangedListener) field(DManager.class, "mNetworkListener")).onDisconnected();
        awaitEvent("webRtcMethodStop", 1);
        assertFalse(ShadowLog.getLogsForTag("tree").isEmpty());
    }

    @Test
    public void aBeanWithoutIceReportsTheDisconnect() throws Exception {
        // A bean from bean(null) with no fixture session behind it; only the disconnect event is
        // awaited.
        dart.createView(1, "plugins.flutter.io/webrtc_view", new Gson().toJson(SessionFixture.bean(null)));
        awaitEvent("webRtcNativeEventDisconnect", 1);
    }

    @Test
    public void dartCallsReachTheGame() throws Exception {
        open(new Gson().toJson(fixture.bean()));
        dart.invoke(CHANNEL, "webRtcMethodTouch", "touch-1");
        // An integer argument: the game must not receive it, while the string sent after it must.
        dart.invoke(CHANNEL, "webRtcNativeMethodClipboardMsg", 42);
        dart.invoke(CHANNEL, "webRtcNativeMethodClipboardMsg", "clip-1");
        // touch-1 went first, so it is checked only once clip-1 has arrived.
        await(() -> fixture.game.received().contains("clip-1"));
        assertTrue(fixture.game.received().contains("touch-1"));
        assertFalse(fixture.game.received().contains("42"));

        dart.invoke(CHANNEL, "webRtcMethodDisconnect", null);
        // Reconnect with null arguments keeps the current bean, so the same fixture sees a second
        // signalling connect.
        dart.invoke(CHANNEL, "webRtcMethodReconnect", null);
        awaitEvent("webRtcSinglingConnect", 2);
        touchUntilReceived(fixture, "touch-2");

        try (SessionFixture other = new SessionFixture()) {
            // Reconnect with a bean switches the session to the other fixture, which then must
            // receive touches; try-with-resources closes it after the stop.
            dart.invoke(CHANNEL, "webRtcMethodReconnect", new Gson().toJson(other.bean()));
            touchUntilReceived(other, "touch-3");
            dart.invoke(CHANNEL, "webRtcMethodStop", null);
        }
        // A handled dispose replies success(null), which decodes to null; an unhandled one would
        // give NO_HANDLER.
        assertEquals(null, dart.disposeView(1).get());
        assertNull(engine.getPlatformViewsController().getPlatformViewById(1));
    }

    @Test
    public void theCsViewHasItsChannelAndIsDisposed() {
        // With null params createView sends no params key; null is the success result.
        assertNull(dart.createView(2, "plugins.flutter.io/cs_webrtc_view", null).get());
        assertTrue(engine.getPlatformViewsController().getPlatformViewById(2) instanceof CSRenderView);
        AtomicReference<Object> reply = dart.invoke("com.sharetronic.seaphone.csWebrtc", "anything", null);
        // Once the CS view exists its channel has a handler; any reply but NO_HANDLER passes.
        assertNotSame(DartSide.NO_HANDLER, reply.get());
        dart.disposeView(2);
        // The first log under ViewLifecycle must be the CS view's dispose message.
        assertEquals("CSPlatformView disposed", ShadowLog.getLogsForTag("ViewLifecycle").get(0).msg);
    }
}
