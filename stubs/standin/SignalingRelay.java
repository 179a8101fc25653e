// Stand-in for the game's signalling server (not to be had): a small socket.io relay on netty-socketio.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    public SignalingRelay(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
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
        server.stop();
    }
}
