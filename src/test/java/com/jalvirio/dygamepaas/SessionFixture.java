package com.jalvirio.dygamepaas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.bean.WebRTCBeanIce;
import com.jalvirio.dygamepaas.bean.WebRtcBean;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.inf.DgpEventListener;
import com.jalvirio.dygamepaas.platform.mobile.MobileDgpSdk;
import com.jalvirio.dygamepaas.platform.mobile.MobileGameView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

import standin.GameStandIn;
import standin.SignalingRelay;

/**
 * A signalling relay and a remote game on free local ports: {@code new SessionFixture()}, then
 * {@link #bean()} for the SDK (game {@link #PEER_ID}, player {@link #SELF_ID}, {@link #WIDTH} x {@link #HEIGHT}),
 * {@link #open} to start a session as the app does, {@link #game} to send to the client or read what
 * it received, and {@link #close()} to end the session and stop both.
 */
public final class SessionFixture implements AutoCloseable {
    public static final String PEER_ID = "game-1";
    public static final String SELF_ID = "player-1";
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public final SignalingRelay relay;
    public final GameStandIn game;
    public final String signalUrl;
    public MobileGameView view;
    public DgpSdkImpl sdk;

    public SessionFixture() throws Exception {
        relay = new SignalingRelay(freePort()).start();
        signalUrl = "http://127.0.0.1:" + relay.getPort();
        game = new GameStandIn(signalUrl, PEER_ID, WIDTH, HEIGHT).start();
    }

    /** A bean with one ICE entry whose signal URL is this relay. */
    public WebRtcBean bean() {
        return bean(signalUrl);
    }

    /** A bean with one ICE entry for the given signal URL (null: no ICE entries). */
    public static WebRtcBean bean(String signalUrl) {
        WebRtcBean bean = new WebRtcBean();
        if (signalUrl != null) {
            WebRTCBeanIce ice = new WebRTCBeanIce();
            ice.setSignalUrl(signalUrl);
            ice.setStunUrl("stun:127.0.0.1:3478");
            ice.setTurnUrl("turn:127.0.0.1:3478");
            ice.setUserName("user");
            ice.setPassword("pass");
            bean.setIce(Collections.singletonList(ice));
        } else {
            bean.setIce(Collections.emptyList());
        }
        bean.setPeerId(PEER_ID);
        bean.setSelfId(SELF_ID);
        bean.setWidth(String.valueOf(WIDTH));
        bean.setHeight(String.valueOf(HEIGHT));
        return bean;
    }

    /** A game view shown in a new activity. */
    public static MobileGameView gameView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileGameView view = new MobileGameView(activity);
        activity.setContentView(view);
        return view;
    }

    /** Builds and starts the SDK on a new game view as WebRTCView.startWebRtc does; the listener gets its events. */
    public DgpSdkImpl open(WebRtcBean bean, DgpEventListener listener) {
        view = gameView();
        sdk = new MobileDgpSdk.Builder(view.getContext()).setWebRtcBean(bean).setGameView(view).setScreenOrientation(1).build();
        sdk.setDefinition(DefinitionEnum.AUTO);
        sdk.silenceAudio(false);
        sdk.showGameSettingView(true);
        sdk.registerStateListener(listener);
        sdk.start();
        return sdk;
    }

    /** Waits up to 15 s, letting the main looper run, until the value is neither null nor false; returns it. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.nanoTime() + 15_000_000_000L;
        for (T v = value.get(); ; v = value.get()) {
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A local port that nothing listens on. */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The value of the object's own field, or of the class's static field when target is a Class. */
    public static Object field(Object target, String name) {
        try {
            Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void close() {
        if (sdk != null) {
            sdk.exitGame();
        }
        game.stop();
        relay.stop();
    }
}
