/*
 * Tests that a running session's heartbeat publishes its performance status to an AMQP broker, and
 * that a missing broker only logs a failure while the session goes on. A consumer bound to the
 * exchange on a routing key built from the player and game ids collects each published body. Each
 * session is opened through SessionFixture with the game delaying every other frame, and the main
 * looper is moved one second ahead so the first heartbeat runs. The broker address comes from
 * system properties, which the second test points at a free port and then restores.
 */
package com.jalvirio.dygamepaas.performancedata;

import static org.junit.Assert.assertEquals;
import static com.jalvirio.dygamepaas.SessionFixture.await;
import static com.jalvirio.dygamepaas.SessionFixture.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvirio.dygamepaas.SessionFixture;
import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.manager.DManager;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Needs the broker of bin/start-broker; surefire points monitor.amqp.host/port at it. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private Connection consumerConnection;
    private SessionFixture fixture;
    private DgpSdkImpl sdk;

    /** A consumer, logged in as the client is, bound to the exchange on one routing key. */
    private BlockingQueue<String> consume(String routingKey) throws Exception {
        // Opens its own connection, closed in the teardown, so published messages are read apart
        // from the client under test.
        ConnectionFactory f = new ConnectionFactory();
        f.setHost(System.getProperty("monitor.amqp.host"));
        f.setPort(Integer.getInteger("monitor.amqp.port"));
        f.setUsername("admin");
        f.setPassword("YOUR_PASSWORD");
        consumerConnection = f.newConnection();
        Channel ch = consumerConnection.createChannel();
        // A server-named, exclusive, auto-delete queue, so each test gets a private queue that
        // goes away with its connection.
        String queue = ch.queueDeclare().getQueue();
        ch.queueBind(queue, "JALVIRIO-GAME", routingKey);
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // autoAck is true: each delivery is acknowledged on receipt and only its body, decoded as
        // UTF-8, is kept.
        ch.basicConsume(queue, true, new DefaultConsumer(ch) {
            @Override
            public void handleDelivery(String tag, Envelope e, AMQP.BasicProperties p, byte[] body) {
                got.add(new String(body, StandardCharsets.UTF_8));
            }
        });
        return got;
    }

    @After
    public void close() throws Exception {
        if (fixture != null) fixture.close();
        if (consumerConnection != null) consumerConnection.close();
    }

    /**
     * Opens a session as WebRTCView.startWebRtc does, with a game whose every other frame leaves
     * lateMs after it was taken, and lets its first heartbeat (1 s after the stream flows) run.
     */
    private void heartbeat(int lateMs) throws Exception {
        fixture = new SessionFixture();
        fixture.game.impair(0, lateMs);
        sdk = fixture.open(fixture.bean(), (category, id, msg) -> { });
        // Waits until the SDK reports a stream state that is neither null nor false, meaning the
        // stream flows.
        await(() -> sdk.getCurrentStreamState());
        // Moves the main looper's clock one second ahead, running every task due by then, such as
        // the first heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aRunningSessionsHeartbeatPublishesItsStatus() throws Exception {
        // Bound before the session opens, so the first status cannot be published to the exchange
        // before this queue exists to receive it.
        BlockingQueue<String> got = consume("Monitor-ROUTE-MOBILE-" + SessionFixture.SELF_ID + "-" + SessionFixture.PEER_ID);
        // Frames 40 ms late on every other frame give a nonzero jitter, which the check below
        // requires to be above 0.
        heartbeat(40);
        await(() -> !got.isEmpty());
        String status = got.poll();
        // module 6, jitter (ms), decode time, fps
        Matcher m = Pattern.compile("6-([0-9.]+)-([0-9.E-]+)-([0-9.]+)").matcher(status);
        // matches() needs the whole body to fit, e.g. 6-12.5-3.2E-4-60.0; the middle group allows
        // an exponent so a small decode time still matches.
        assertTrue(status, m.matches());
        assertTrue(status, Float.parseFloat(m.group(1)) > 0 && Float.parseFloat(m.group(2)) > 0
                && Float.parseFloat(m.group(3)) > 0);

        // Leaving the game closes the display's broker connection.
        Object display = field(field(DManager.class, "mRtcManager"), "mPerformanceDataShowNew");
        // The display object was captured first, so its monitor client can still be checked after
        // the game is left.
        sdk.exitGame();
        assertFalse(((RabbitmqClient) field(field(display, "mMonitor"), "client")).bIsConnect());
    }

    @Test
    public void withNoBrokerThePublishFailsAndTheSessionGoesOn() throws Exception {
        String port = System.getProperty("monitor.amqp.port");
        // Points the monitor at a port with no listener so the publish cannot connect; the finally
        // block restores the original port for later tests.
        System.setProperty("monitor.amqp.port", String.valueOf(SessionFixture.freePort()));
        try {
            heartbeat(0);
            await(() -> !ShadowLog.getLogsForTag("RabbitmqClient").isEmpty());
        } finally {
            System.setProperty("monitor.amqp.port", port);
        }
        assertEquals("not Connected................", ShadowLog.getLogsForTag("RabbitmqClient").get(0).msg);
        // The session must still carry game messages after the failed publish: the game has to
        // receive this exact JSON.
        sdk.sendDataToGameServer("after", null);
        await(() -> fixture.game.received().contains("{\"type\":\"gameMsg\",\"msg\":\"after\"}"));
    }
}
