// Stand-in for the game's signalling server (not to be had): a small socket.io relay on netty-socketio.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.EventLoopGroup;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A client connects with the query parameter token; the token is its uid, answered as
 * "server-authenticated" {uid}. "ics-message" {to, data} goes to the client whose uid is to, as
 * "ics-message" {from, data}, and is acknowledged with no arguments; a message to nobody is
 * acknowledged with an error. When a client leaves, the others hear "ics-message" {from: uid,
 * data: {"type":"stop"}}.
 */
public final class SignalingRelay {

    private final SocketIOServer server;
    private final Map<String, SocketIOClient> peers = new ConcurrentHashMap<>();
    private final Set<UUID> joining = ConcurrentHashMap.newKeySet();

    public SignalingRelay(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A peer that goes away without a word is noticed within seconds.
        config.setPingInterval(1000);
        config.setPingTimeout(3000);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            // netty-socketio calls this at the Engine.IO handshake, before it acknowledges the
            // client's Socket.IO CONNECT, and socket.io-client 2.1.0 passes an event that comes
            // before that acknowledgement with its name as the first argument. Leaving the
            // namespace room makes netty-socketio call this again once the CONNECT is acknowledged.
            if ("4".equals(client.getHandshakeData().getSingleUrlParam("EIO")) && joining.add(client.getSessionId())) {
                client.leaveRoom("");
                return;
            }
            String uid = client.getHandshakeData().getSingleUrlParam("token");
            peers.put(uid, client);
            client.sendEvent("server-authenticated", Map.of("uid", uid));
        });
        server.addEventListener("ics-message", Map.class, (client, message, ack) -> {
            SocketIOClient target = peers.get(String.valueOf(message.get("to")));
            if (target == null) {
                ack.sendAckData("unknown peer");
                return;
            }
            target.sendEvent("ics-message", Map.of("from", uidOf(client), "data", message.get("data")));
            ack.sendAckData();
        });
        server.addDisconnectListener(client -> {
            String uid = uidOf(client);
            joining.remove(client.getSessionId());
            if (uid != null && peers.remove(uid, client)) {
                Map<String, Object> closed = new HashMap<>();
                closed.put("from", uid);
                closed.put("data", "{\"type\":\"stop\"}");
                peers.values().forEach(peer -> peer.sendEvent("ics-message", closed));
            }
        });
    }

    private static String uidOf(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("token");
    }

    public SignalingRelay start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getConfiguration().getPort();
    }

    public void stop() {
        // SocketIOServer.stop waits out netty's 2 s quiet period for each of its two loop groups,
        // so they are ended at once first.
        try {
            for (String name : new String[] {"bossGroup", "workerGroup"}) {
                Field field = SocketIOServer.class.getDeclaredField(name);
                field.setAccessible(true);
                ((EventLoopGroup) field.get(server)).shutdownGracefully(0, 1, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server.stop();
    }
}
