/*
 * Checks the views laid over MobileGameView during a game: the stats overlay with its delay, fps,
 * loss and rate and their colour bands, the 5 s buckets reported in batches, the stall tip, the
 * mobile data tip, the input view, and BaseControlView's signal row. Tests that need a live
 * session call flowing, which opens one on a new SessionFixture and waits until the stream flows.
 * Rule tests use plainView and call the view's update methods directly. Samples go in through
 * DManager's static show methods once stopStats has ended the session's own timer, so only the
 * test's values count.
 */
package com.jalvirio.dygamepaas.view;

import static com.jalvirio.dygamepaas.SessionFixture.await;
import static com.jalvirio.dygamepaas.SessionFixture.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.SessionFixture;
import com.jalvirio.dygamepaas.base.BaseControlView;
import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.platform.mobile.MobileGameView;

import java.time.Duration;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The in-game views on the game view of a session against the relay and game stand-ins. */
@RunWith(RobolectricTestRunner.class)
// The views' 5 s and 60 s rules read System.currentTimeMillis(); instrumenting these packages puts
// it on the main looper's clock, so idleFor drives them.
@Config(instrumentedPackages = {"com.jalvirio.dygamepaas.base", "com.jalvirio.dygamepaas.view",
        "com.jalvirio.dygamepaas.performancedata"})
public class GameViewsTest {
    // The three band colours, and white for fps of 15 and above.
    private static final int GREEN = Color.parseColor("#2ED58F"), ORANGE = Color.parseColor("#FF781E"),
            RED = Color.parseColor("#FF3737"), WHITE = Color.parseColor("#ffffff");
    private SessionFixture fixture;
    private Activity activity;
    private MobileGameView view;
    private DgpSdkImpl sdk;
    // Listener reports by id, where the last message wins; only sessions opened by flowing fill
    // it.
    private final Map<Integer, String> events = new ConcurrentHashMap<>();

    @After
    public void tearDown() {
        // fixture stays null in tests that use plainView, since they open no session.
        if (fixture != null) fixture.close();
    }

    private void plainView() {
        // A game view with no session behind it, for tests that call its update methods directly.
        view = SessionFixture.gameView();
        activity = (Activity) view.getContext();
    }

    /** Starts the SDK with the overlay on, as WebRTCView does, and waits until the stream flows. */
    private void flowing() throws Exception {
        flowing(0);
    }

    /** The same, with a game that loses every loseEvery-th frame on the way (0: none). */
    private void flowing(int loseEvery) throws Exception {
        fixture = new SessionFixture();
        // Set before open, so the frame loss applies from the first frame.
        fixture.game.impair(loseEvery, 0);
        sdk = fixture.open(fixture.bean(), (category, id, msg) -> events.put(id, String.valueOf(msg)));
        view = fixture.view;
        activity = (Activity) view.getContext();
        await(() -> sdk.getCurrentStreamState());
    }

    /** Ends the session's stats timer after its current tick, so the test gives the samples. */
    private static void stopStats() throws Exception {
        // Schedules the cancel on the timer itself, and a Timer runs its tasks one at a time, so
        // the cancel follows any tick in progress and no tick comes after it.
        Timer stats = (Timer) field(field(DManager.class, "mRtcManager"), "statsTimer");
        CountDownLatch stopped = new CountDownLatch(1);
        stats.schedule(new TimerTask() {
            @Override
            public void run() {
                stats.cancel();
                stopped.countDown();
            }
        }, 0);
        // Fails if the timer thread has not run the cancel within 5 s; idle(0) then runs whatever
        // is already due on the main looper.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T v(int id) {
        return view.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) v(id)).getCurrentTextColor();
    }

    /** One fps sample a second, as the stats timer gives them. */
    private static void fps(float fps, int seconds) {
        // Each sample is followed by one second of main looper time, so n samples span n seconds.
        for (int i = 0; i < seconds; i++, idle(1000)) DManager.showFrameRate(fps);
    }

    @Test
    public void overlayShowsTheSessionsStats() throws Exception {
        flowing();
        assertTrue(v(R_2.id.gameSettingView) instanceof GameSettingView);
        // Waits for an fps of at least 15, so the fps colour checked below is white.
        await(() -> !text(R_2.id.delayTxt).isEmpty() && !text(R_2.id.fpsTxt).isEmpty()
                && Integer.parseInt(text(R_2.id.fpsTxt)) >= 15);
        assertTrue(text(R_2.id.delayTxt), text(R_2.id.delayTxt).matches("\\d+ms"));
        int ms = Integer.parseInt(text(R_2.id.delayTxt).replace("ms", ""));
        // The delay colour depends on the value read: under 40 is green, under 70 is orange, and
        // anything else is red.
        assertEquals(ms < 40 ? GREEN : ms < 70 ? ORANGE : RED, colour(R_2.id.delayTxt));
        assertEquals(WHITE, colour(R_2.id.fpsTxt));
        // A game that loses nothing shows 0.0% in green.
        assertEquals("0.0%", text(R_2.id.lossTxt));
        assertEquals(GREEN, colour(R_2.id.lossTxt));
        // The rate is a positive whole number of KB/S with no leading zero.
        assertTrue(text(R_2.id.rateTxt).matches("[1-9]\\d*KB/S"));
    }

    @Test
    public void overlayShowsLostFramesInPercent() throws Exception {
        // Losing every tenth frame is about 10%; the wait accepts from 8% up and the check below
        // allows up to 10%.
        flowing(10);
        await(() -> text(R_2.id.lossTxt).endsWith("%") && Double.parseDouble(text(R_2.id.lossTxt).replace("%", "")) >= 8);
        assertTrue(text(R_2.id.lossTxt), Double.parseDouble(text(R_2.id.lossTxt).replace("%", "")) <= 10);
        // Any loss of 4% or more is red.
        assertEquals(RED, colour(R_2.id.lossTxt));
    }

    @Test
    public void overlayColourBands() {
        plainView();
        view.showGameSettingView();
        // Band edges: delays of 39, 40, 69 and 70 give green, orange, orange and red; a loss below
        // 0.01 is green, from 0.01 up to below 4 it is orange, and from 4 it is red.
        long[] delays = {39, 40, 69, 70};
        int[] colours = {GREEN, ORANGE, ORANGE, RED};
        double[] losses = {0.004, 0.01, 3.99, 4};
        String[] lossTexts = {"0.0%", "0.01%", "3.99%", "4.0%"};
        for (int i = 0; i < 4; i++) {
            view.updateGameSettingDelay(delays[i]);
            view.updateGameSettingLossRate(losses[i]);
            assertEquals(delays[i] + "ms", text(R_2.id.delayTxt));
            assertEquals(colours[i], colour(R_2.id.delayTxt));
            assertEquals(lossTexts[i], text(R_2.id.lossTxt));
            // The first loss, 0.004, is green, while the other three share the colours of the
            // delays.
            assertEquals(i == 0 ? GREEN : colours[i], colour(R_2.id.lossTxt));
        }
        // 14.9 fps is shown cut down to 14 and in red; 15 is white.
        view.updateGameSettingFps(14.9f, true);
        assertEquals("14", text(R_2.id.fpsTxt));
        assertEquals(RED, colour(R_2.id.fpsTxt));
        view.updateGameSettingFps(15f, true);
        assertEquals(WHITE, colour(R_2.id.fpsTxt));
    }

    @Test
    public void fiveSecondBucketsReachMsgCenterEverySixtySeconds() throws Exception {
        flowing();
        // The session's own samples stop here, so the later buckets hold only the values fed
        // below.
        stopStats();
        // One round of samples per second; the loop ends at the 50115 report and fails past 130
        // seconds, a little over two 60 s periods.
        for (int s = 0; !events.containsKey(50115); s++, idle(1000), Thread.sleep(5)) {
            assertTrue("no report", s < 130);
            DManager.showDelayTime(50);
            DManager.showFrameRate(20);
            DManager.showPackageLostRate(1f);
        }
        // Each 5 s bucket holds the sum of its first four samples divided by 5.
        assertTrue(new JSONObject(events.get(50113)).getString("delay_info").matches("\\[\\d+, \\d+(, 40){10,}]"));
        // 20 fps gives 4 × 20 / 5 = 16; the delay pattern's 40 is 4 × 50 / 5 and the loss 0.8 is 4
        // × 1 / 5. The patterns let the first two buckets hold any value.
        assertTrue(new JSONObject(events.get(50115)).getString("fps_info").matches("\\[\\d+, \\d+(, 16){10,}]"));
        assertTrue(new JSONObject(events.get(50114)).getString("loss_info").matches("\\[[\\d.]+, [\\d.]+(, 0.8){10,}]"));
    }

    @Test
    public void stallTipAfterFiveLowSecondsAtHighAndItsButtons() throws Exception {
        flowing();
        stopStats();
        // The stall tip applies only at HIGH or SUPER_HIGH, as the rule test below checks.
        sdk.setDefinition(DefinitionEnum.HIGH);
        // Five low seconds are not enough; the sixth brings the tip.
        fps(5f, 5);
        assertNull(v(R_2.id.gameFrozenView));
        fps(5f, 1);
        assertTrue(v(R_2.id.gameFrozenView) instanceof FrozenGameView);
        // The tip takes the place of the stats overlay.
        assertNull(v(R_2.id.gameSettingView));
        // Changing quality reports 10007 with an empty message and removes the tip.
        v(R_2.id.changeQualityTxt).performClick();
        assertEquals("", events.get(10007));
        assertNull(v(R_2.id.gameFrozenView));
        // Six more low seconds bring the tip back; closing it then keeps it away through the next
        // twelve.
        fps(5f, 6);
        v(R_2.id.closeLayout).performClick();
        assertNull(v(R_2.id.gameFrozenView));
        fps(5f, 12);
        assertNull(v(R_2.id.gameFrozenView));
    }

    @Test
    public void stallTipRuleEdges() {
        plainView();
        // 5.9 is above 5 and not counted; four 5s count to 4, then 6 resets the count, five 5s
        // count to 5, and the 1 after the loop is the sixth low sample in a row.
        float[] samples = {5.9f, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5};
        for (DefinitionEnum definition : DefinitionEnum.values()) {
            // Each definition starts with 5.9, which resets any count left by the one before.
            DManager.setDefinition(definition);
            // A sample above 5 starts the count again.
            for (float sample : samples) {
                view.updateGameSettingFps(sample, true);
                idle(1000);
            }
            assertNull(v(R_2.id.gameFrozenView));
            view.updateGameSettingFps(1f, true);
            boolean high = definition == DefinitionEnum.HIGH || definition == DefinitionEnum.SUPER_HIGH;
            assertEquals(definition.name(), high, v(R_2.id.gameFrozenView) != null);
            // Clears the tip so the next definition starts without one.
            view.removeFrozenView();
        }
    }

    // Sets the active network, calls each registered callback's onAvailable as the system would,
    // then runs what that queued on the main looper.
    private static void network(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        idle(0);
    }

    @Test
    public void mobileDataTipOnWifiToMobileGoneOnWifi() throws Exception {
        flowing();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // DManager.init registers once per class loader; Robolectric drops callbacks between tests.
        if (shadowOf(cm).getNetworkCallbacks().isEmpty()) DManager.registerNetChange();
        // Starting on wifi shows no tip.
        network(cm, ConnectivityManager.TYPE_WIFI);
        assertNull(v(R_2.id.gameFlowView));
        // Going from wifi to mobile shows the mobile data tip in place of the stats overlay; going
        // back to wifi removes it.
        network(cm, ConnectivityManager.TYPE_MOBILE);
        assertTrue(v(R_2.id.gameFlowView) instanceof FlowChangeView);
        assertNull(v(R_2.id.gameSettingView));
        network(cm, ConnectivityManager.TYPE_WIFI);
        assertNull(v(R_2.id.gameFlowView));
        network(cm, ConnectivityManager.TYPE_MOBILE);
        // Once the tip is closed, a later change from wifi to mobile does not show it again.
        v(R_2.id.closeLayout).performClick();
        assertNull(v(R_2.id.gameFlowView));
        network(cm, ConnectivityManager.TYPE_WIFI);
        network(cm, ConnectivityManager.TYPE_MOBILE);
        assertNull(v(R_2.id.gameFlowView));
    }

    @Test
    public void inputViewTakesFocusAndKeyboardThenCloses() throws Exception {
        flowing();
        InputEditText input = (InputEditText) view.getChildAt(0);
        // The input view stays unfocusable until the game asks for input.
        assertFalse(input.isFocusable());
        fixture.game.send("{\"type\":\"startInputView\",\"data\":{\"inputType\":1}}");
        await(input::isFocused);
        assertTrue(input.isEnabled());
        // startInputView also opens the soft keyboard.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        fixture.game.send("{\"type\":\"finishInputView\"}");
        await(() -> !input.isEnabled());
        assertFalse(input.isFocused());
    }

    @Test
    public void signalRowFollowsTheManifestAndMapsDelaysToBands() {
        plainView();
        // A control panel built on the activity, outside any session.
        BaseControlView panel = new BaseControlView(activity);
        View row = panel.findViewById(R_2.id.rtc_signal_ll);
        ImageView icon = panel.findViewById(R_2.id.rtc_panel_signal_iv);
        TextView delay = panel.findViewById(R_2.id.rtc_panel_signal_tv);
        panel.showNetIcon();
        // The signal row stays hidden until the manifest meta-data IS_SHOW_MONITOR is true; the
        // test sets it through the shadow package info.
        assertEquals(View.GONE, row.getVisibility());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("IS_SHOW_MONITOR", true);
        panel.showNetIcon();
        assertEquals(View.VISIBLE, row.getVisibility());
        // Bars by delay: below 100 gives four, 100 to 149 three, 150 to 199 two, and 200 and up
        // one; the text is green below 200 and red from 200.
        long[] delays = {99, 100, 149, 150, 199, 200, 800};
        int[] bars = {4, 3, 3, 2, 2, 1, 1};
        for (int i = 0; i < 7; i++) {
            panel.setNetDelay(delays[i]);
            // A new delay shows only after a full second: not at 999 ms, but at 1000.
            idle(999);
            assertNotEquals(delays[i] + "ms", delay.getText().toString());
            idle(1);
            // At 800 the text reads 460ms, while the bars and colour still follow the band for 200
            // and up.
            assertEquals(i < 6 ? delays[i] + "ms" : "460ms", delay.getText().toString());
            // The expected icon is ic_net_1 plus bars − 1, which takes the four bar drawables to
            // have consecutive ids.
            assertEquals(R_2.drawable.ic_net_1 + bars[i] - 1, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(Color.parseColor(i < 5 ? "#52d70a" : "#f20909"), delay.getCurrentTextColor());
        }
        // Once hidden, the row ignores new delays: it stays gone and keeps the last text.
        panel.hideNetIcon();
        panel.setNetDelay(50);
        idle(1000);
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("460ms", delay.getText().toString());
    }
}
