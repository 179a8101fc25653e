package com.jalvirio.dygamepaas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvirio.dygamepaas.bean.WebRTCBeanIce;
import com.jalvirio.dygamepaas.bean.WebRtcBean;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.GameStandIn;
import standin.SignalingRelay;

/**
 * A signalling relay and a remote game on free local ports: {@code new SessionFixture()}, then
 * {@link #bean()} for the SDK (game {@link #PEER_ID}, player {@link #SELF_ID}, {@link #WIDTH} x {@link #HEIGHT}),
 * {@link #game} to send to the client or read what it received, and {@link #close()} to stop both.
 */
public final class SessionFixture implements AutoCloseable {
    public static final String PEER_ID = "game-1";
    public static final String SELF_ID = "player-1";
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public final SignalingRelay relay;
    public final GameStandIn game;
    public final String signalUrl;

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

    /** Waits up to 15 s for the condition, letting the main looper run in between. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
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

    @Override
    public void close() {
        game.stop();
        relay.stop();
    }
}
