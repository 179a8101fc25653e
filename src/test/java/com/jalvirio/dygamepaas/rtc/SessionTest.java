/*
 * Runs whole game sessions through DgpSdkImpl under Robolectric and checks what comes out: the ids
 * and messages the SDK reports to its listener, the results of send callbacks, the text the
 * fixture's game receives, and state read by reflection from DManager's RtcManager. Each test gets
 * a new SessionFixture in setUp and closes it in tearDown. open() routes every listener report
 * into events, in arrival order, and into messages, keyed by id. Most tests first call flowing(),
 * which blocks until getCurrentStreamState() turns true, because a send made before that fails at
 * once.
 */
package com.jalvirio.dygamepaas.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.jalvirio.dygamepaas.SessionFixture.await;
import static com.jalvirio.dygamepaas.SessionFixture.field;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvirio.dygamepaas.SessionFixture;
import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.bean.WebRtcBean;
import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.helper.DataChannelMsgHelper;
import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.platform.emum.KeyActionType;
import com.jalvirio.dygamepaas.platform.mobile.MobileGameView;
import com.jalvirio.dygamepaas.view.InputEditText;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game session as WebRTCView runs it through the SDK, against the relay and game stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private SessionFixture fixture;
    private MobileGameView view;
    private DgpSdkImpl sdk;
    /**
     * Listener ids in the order they arrived; tests clear it before a step whose ids they check.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    /**
     * Last message text per listener id; a later report with the same id overwrites the earlier
     * one.
     */
    private final Map<Integer, String> messages = new ConcurrentHashMap<>();
    /**
     * One entry per callback: "ok" on success and "code:msg" on failure, so a failure with no
     * message reads "-1:null".
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private final DgpCallBack<Void> callBack = new DgpCallBack<Void>() {
        @Override
        public void onSuccess(Void result) {
            results.add("ok");
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        fixture = new SessionFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Builds and starts the SDK as WebRTCView.startWebRtc does. */
    private void open(WebRtcBean bean) {
        // The listener's category is ignored; msg goes through String.valueOf, so a null message
        // is stored as "null".
        sdk = fixture.open(bean, (category, id, msg) -> {
            messages.put(id, String.valueOf(msg));
            events.add(id);
        });
        view = fixture.view;
    }

    /** Opens a session with the fixture's game and waits until its stream flows. */
    private void flowing() throws Exception {
        open(fixture.bean());
        // Waits on the SDK's own stream flag rather than on an event; the send checks in these
        // tests depend on that flag.
        await(() -> sdk.getCurrentStreamState());
    }

    /**
     * DManager holds the session's RtcManager in a private static field, read here by reflection.
     */
    private static RtcManager rtc() {
        return (RtcManager) field(DManager.class, "mRtcManager");
    }

    private static boolean audio() {
        // Follows mCurrentRemoteStream to its audioEnabled flag, which onPause, onResume and
        // silenceAudio change.
        return (Boolean) field(field(rtc(), "mCurrentRemoteStream"), "audioEnabled");
    }

    private void fromGame(String text) throws Exception {
        fixture.game.send(text);
    }

    @Test
    public void startReachesFirstFrameThenDelay() throws Exception {
        open(fixture.bean());
        // Waiting for 50103 first means all four of the first reports have arrived before their
        // order is checked.
        await(() -> events.contains(50103));
        assertEquals(List.of(10009, 50101, 50102, 50103), events.subList(0, 4));
        assertEquals("{\"process\":5}", messages.get(50101));
        // 50103 carries the frame size, 1280 by 720 for the fixture's game.
        assertEquals("{\"width\":1280,\"height\":720}", messages.get(50103));
        await(() -> events.contains(10008));
        // The average round trip to a game on this machine, in ms.
        long delay = Long.parseLong(messages.get(10008));
        // The message is given as the assert text, so a failure shows the value; any delay from 0
        // to 999 ms passes.
        assertTrue(messages.get(10008), delay >= 0 && delay < 1000);
    }

    @Test
    public void startFailures() throws Exception {
        // A bean built with null fails the start with 50110; reconnect then gives only that same
        // report, and the assert runs straight after the call.
        open(SessionFixture.bean(null));
        await(() -> events.contains(50110));
        events.clear();
        sdk.reconnect();
        assertEquals(List.of(50110), events);

        // A free port with nothing listening: the start fails with 50111 and 10009 never comes.
        open(SessionFixture.bean("http://127.0.0.1:" + SessionFixture.freePort()));
        await(() -> events.contains(50111));
        assertFalse(events.contains(10009));

        // ServerSocket(0) binds a free port and never reads from or answers connections to it, so
        // only a timeout can end the start.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Cleared because the 50111 from the step above would otherwise end the wait at once,
            // and the timing check would measure nothing.
            events.clear();
            long start = System.currentTimeMillis();
            open(SessionFixture.bean("http://127.0.0.1:" + silent.getLocalPort()));
            await(() -> events.contains(50111));
            // The failure comes no sooner than 5 s after open, so the SDK waits at least that long
            // for an answer.
            assertTrue(System.currentTimeMillis() - start >= 5000);
        }
    }

    @Test
    public void gameMessagesReachEventsAndState() throws Exception {
        flowing();
        // Set true first, so the mouse hidden message shows as the flag turning false.
        DStaticConstants.setPcIsMouseVisible(true);
        InputEditText input = (InputEditText) view.getChildAt(0);
        // The heartBeat's time lies 5000 ms in the past, so the delay worked out from it is at
        // least 5000, as checked below.
        fromGame("{\"type\":\"heartBeat\",\"delayBean\":{\"time\":" + (System.currentTimeMillis() - 5000) + "}}");
        fromGame("{\"type\":\"screenOrientation\",\"msg1\":\"landscape\"}");
        fromGame("{\"type\":\"gameMsg\",\"msg\":\"hello\"}");
        fromGame("{\"type\":\"startInputView\",\"data\":{\"inputType\":2}}");
        fromGame("{\"type\":\"clipboard\",\"text\":\"copied\"}");
        fromGame("{\"type\":\"event\",\"event\":\"mouse\",\"mouse\":\"hidden\"}");
        fromGame("{\"type\":\"screenshot_response\",\"result\":\"shot\"}");
        // Waits for the last message's 10011 report and for the input view to become focusable,
        // then checks each message's effect.
        await(() -> events.contains(10011) && input.isFocusable());
        assertTrue(sdk.getDelayTime() >= 5000);
        assertTrue(events.contains(10002));
        // landscape maps to orientation 2.
        assertEquals(2, DStaticConstants.getScreenOrientation());
        assertEquals("hello", messages.get(10003));
        assertEquals("copied", messages.get(10010));
        assertEquals("shot", messages.get(10011));
        assertFalse(DStaticConstants.getPcIsMouseVisible());
        // The input view takes its inputType straight from the startInputView data.
        assertEquals(2, input.getInputType());
        assertTrue(input.isEnabled());
        fromGame("{\"type\":\"finishInputView\"}");
        await(() -> !input.isEnabled());
    }

    @Test
    public void gameMessageRules() throws Exception {
        flowing();
        // Set true so that it staying true proves the mouse part of the clipboard message was
        // dropped.
        DStaticConstants.setPcIsMouseVisible(true);
        // A key read with getString that is missing drops the whole message, its event too.
        fromGame("{\"type\":\"clipboard\",\"event\":\"mouse\",\"mouse\":\"hidden\"}");
        // An empty msg gives no 10003 report, so the count below is 1, from "last" alone.
        fromGame("{\"type\":\"gameMsg\",\"msg\":\"\"}");
        fromGame("{\"type\":\"screenOrientation\",\"msg1\":\"upside\"}");
        fromGame("{\"type\":\"gameMsg\",\"msg\":\"last\"}");
        // "last" is the final message; its 10003 is awaited before the earlier messages are
        // judged.
        await(() -> events.contains(10003));
        assertTrue(DStaticConstants.getPcIsMouseVisible());
        assertEquals("last", messages.get(10003));
        assertEquals(1, events.stream().filter(id -> id == 10003).count());
        assertTrue(events.contains(10001));
        assertFalse(events.contains(10010));
    }

    @Test
    public void sendsReachTheGameOnceTheStreamFlows() throws Exception {
        open(fixture.bean());
        sdk.sendDataToGameServer("early", callBack);
        // Before the stream flows, a send fails at once with code -1 and no message; the assert
        // runs right after the call.
        assertEquals(List.of("-1:null"), results);
        results.clear();
        // Chosen before the stream flows: the game gets it once it does.
        sdk.setDefinition(DefinitionEnum.SUPER_HIGH);
        await(() -> sdk.getCurrentStreamState());
        // Read once and awaited on below, so this collection keeps filling as the game receives
        // text.
        Collection<String> game = fixture.game.received();
        // checkKeyboardStatus is not sent by the test, so the SDK sends it itself once the stream
        // flows.
        await(() -> game.contains("{\"type\":\"checkKeyboardStatus\"}"));

        sdk.sendDataToGameServer("hi", callBack);
        sdk.sendTokenData("tok", callBack);
        sdk.sendFloatTipData("tip", callBack);
        sdk.setDefinition(DefinitionEnum.HIGH);
        // SUPER_HIGH's bitrate goes out as 4000 in a bitrate_change event.
        DManager.setBitrate(DefinitionEnum.SUPER_HIGH);
        // Calls given a null callback add nothing to results, so only the three sdk sends are
        // counted.
        DManager.sendTouchData("{\"type\":\"touch\",\"x\":1}", null);
        DManager.sendData("{\"type\":\"clipboard\",\"text\":\"c\"}", null);
        DataChannelMsgHelper.sendPcMouseData(1, 2, 3, 4, 5);
        DataChannelMsgHelper.sendPcMouseSensitivity(7);
        DataChannelMsgHelper.sendPcNormalKeyboardData(65, KeyActionType.DOWN);
        InputEditText input = (InputEditText) view.getChildAt(0);
        input.setText("abc");
        // KEYCODE_DEL goes out as code 67, and the IME Done action goes out as 66, the value of
        // KEYCODE_ENTER.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the main looper one second ahead, so anything the input calls queued on the main
        // thread runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // containsAll checks presence only, so the order of this list does not matter.
        List<String> expected = List.of(
                "{\"type\":\"gameMsg\",\"msg\":\"hi\"}",
                "{\"type\":\"gameMsg\",\"msg\":\"tok\"}",
                "{\"type\":\"gameMsg\",\"msg\":{\"type\":\"floatTip\",\"data\":{\"msg\":\"tip\",\"sourceId\":112}}}",
                "{\"type\":\"definition\",\"screen_resolution\":4}",
                "{\"type\":\"definition\",\"screen_resolution\":3}",
                "{\"event\":\"bitrate_change\",\"bitrate\":4000}",
                "{\"type\":\"touch\",\"x\":1}",
                "{\"type\":\"clipboard\",\"text\":\"c\"}",
                "{\"event\":\"mouse\",\"mouse\":{\"mode\":2,\"mask\":1,\"movementX\":2,\"movementY\":3,\"x\":4,\"y\":5}}",
                "{\"event\":\"sensitivity\",\"sensitivity\":7}",
                "{\"event\":\"keyboard\",\"keyboard\":{\"keycode\":65,\"flag\":4}}",
                "{\"type\":\"inputCommitText\",\"text\":\"abc\"}",
                "{\"type\":\"inputKeyEvent\",\"code\":67}",
                "{\"type\":\"inputKeyEvent\",\"code\":66}");
        // Also waits for one heartBeat, which the session sends by itself carrying the current
        // time.
        await(() -> game.containsAll(expected)
                && game.stream().anyMatch(text -> text.startsWith("{\"type\":\"heartBeat\",\"delayBean\":{\"time\":")));
        assertEquals(List.of("ok", "ok", "ok"), results);
        // tok reaches the game once, so a token send that succeeds is not tried again.
        assertEquals(1, game.stream().filter(text -> text.contains("\"tok\"")).count());
    }

    @Test
    public void tokenDataIsTriedThreeTimesHalfASecondApart() throws Exception {
        flowing();
        rtc().statsTimer.cancel();
        fixture.game.stop();
        // The relay tells the client the game has left; sends then fail with the client's reason.
        await(() -> {
            // Cleared on every poll, so results.get(0) is always the probe of this poll.
            results.clear();
            sdk.sendDataToGameServer("probe", callBack);
            return !results.isEmpty() && !results.get(0).endsWith(":null");
        });
        results.clear();
        long start = System.nanoTime();
        // Three failing tries give three callbacks; with 0.5 s between tries there are two gaps,
        // so the last result comes no sooner than 1 s after start.
        sdk.sendTokenData("tok", callBack);
        await(() -> results.size() == 3);
        assertTrue(System.nanoTime() - start >= 1_000_000_000L);
        // A plain send is tried once and adds only one result, the fourth.
        sdk.sendDataToGameServer("after", callBack);
        await(() -> results.size() == 4);
        // The first try's failure carries the client's reason, which starts with "0:No stream".
        assertTrue(results.get(0).startsWith("0:No stream"));
    }

    @Test
    public void stopReconnectWithNewBeanAndExit() throws Exception {
        flowing();
        // The untouched time rises while nothing touches the screen; resetTouchTimer puts it back
        // to 0 and sends operateTime to the game.
        await(() -> sdk.getUnTouchTime() >= 1);
        sdk.resetTouchTimer();
        await(() -> sdk.getUnTouchTime() == 0 && fixture.game.received().contains("{\"type\":\"operateTime\"}"));

        // Taken before stop, so the check below looks at the stream that was playing.
        Object stream = field(rtc(), "mCurrentRemoteStream");
        sdk.stop();
        // stop detaches every video sink from that stream.
        assertTrue(((Collection<?>) field(stream, "videoSinks")).isEmpty());

        try (SessionFixture second = new SessionFixture()) {
            events.clear();
            // The same sdk starts again on a second fixture's bean; its first report is again
            // 10009, as in a first start.
            sdk.refreshWebRtcBean(second.bean());
            sdk.start();
            await(() -> events.contains(50102) && sdk.getCurrentStreamState());
            assertEquals(10009, (int) events.get(0));
            sdk.sendDataToGameServer("again", callBack);
            await(() -> second.game.received().contains("{\"type\":\"gameMsg\",\"msg\":\"again\"}"));

            // exitGame ends the stream at once: the state is false and a later send fails with
            // -1:null right away.
            sdk.exitGame();
            assertFalse(sdk.getCurrentStreamState());
            results.clear();
            sdk.sendDataToGameServer("late", callBack);
            assertEquals(List.of("-1:null"), results);
        }
    }

    @Test
    public void pauseMutesAndResumeRestoresTheUsersChoice() throws Exception {
        flowing();
        // onPause mutes and onResume unmutes, but after silenceAudio(true) a pause and resume
        // leave the sound off, and only silenceAudio(false) turns it back on.
        assertTrue(audio());
        sdk.onPause();
        assertFalse(audio());
        sdk.onResume();
        assertTrue(audio());
        sdk.silenceAudio(true);
        assertFalse(audio());
        sdk.onPause();
        sdk.onResume();
        assertFalse(audio());
        sdk.silenceAudio(false);
        assertTrue(audio());
    }

    @Test
    public void guardsReportAFailedEnterAndReconnectUpToThreeTimes() throws Exception {
        WebRtcBean bean = fixture.bean();
        // With this peer id the session never enters the game.
        bean.setPeerId("absent");
        open(bean);
        await(() -> events.contains(10009));
        // The enter timeout runs on the main looper's clock: after 59 s there is no 50111, and the
        // 60th second brings it as the last report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(events.contains(50111));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(50111, (int) events.get(events.size() - 1));

        events.clear();
        // Each checkCurrentConnectStatus call counts one try: the first three report nothing and
        // the fourth gives 50111.
        RtcManager rtc = rtc();
        for (int i = 0; i < 3; i++) {
            rtc.checkCurrentConnectStatus();
        }
        assertTrue(events.isEmpty());
        rtc.checkCurrentConnectStatus();
        assertEquals(List.of(50111), events);
    }
}
