// Stand-in for the remote game (a game's server, not to be had): it joins the signalling relay as the peer id and speaks owt.p2p.P2PClient's protocol.
package standin;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On an invite it publishes a stream of the given size and sends frames at about 30 per second;
 * it answers pings, answers each heartBeat with its own time, and keeps every data text the
 * client sends. {@link #send} sends a data message as a game does (ip, gameMsg, clipboard, ...).
 */
public final class GameStandIn {

    private final Socket socket;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile String client;
    private volatile int width;
    private volatile int height;
    private int seq;
    private volatile int loseEvery;
    private volatile int lateMs;
    private Timer frames;

    public GameStandIn(String signalUrl, String peerId, int width, int height) throws Exception {
        this.width = width;
        this.height = height;
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=" + peerId;
        socket = IO.socket(signalUrl, options);
        socket.on("ics-message", args -> {
            try {
                JSONObject message = (JSONObject) args[0];
                onMessage(message.getString("from"), new JSONObject(message.getString("data")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Connects and waits until the relay has authenticated this peer. */
    public GameStandIn start() throws InterruptedException {
        CountDownLatch joined = new CountDownLatch(1);
        socket.once("server-authenticated", args -> joined.countDown());
        socket.connect();
        joined.await(5, TimeUnit.SECONDS);
        return this;
    }

    private synchronized void onMessage(String from, JSONObject data) throws JSONException {
        switch (data.optString("type")) {
            case "invite":
                client = from;
                publish();
                break;
            case "ping":
                sendRaw(new JSONObject().put("type", "pong").put("id", data.get("id")));
                break;
            case "data":
                String text = data.getString("text");
                received.add(text);
                if (text.contains("\"heartBeat\"")) {
                    send(new JSONObject().put("type", "heartBeat")
                            .put("delayBean", new JSONObject().put("time", System.currentTimeMillis())).toString());
                }
                break;
            case "stop":
                stopFrames();
                break;
        }
    }

    private void publish() throws JSONException {
        sendRaw(new JSONObject().put("type", "stream-published").put("width", width).put("height", height));
        stopFrames();
        frames = new Timer("game-frames", true);
        frames.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    seq++;
                    if (loseEvery > 0 && seq % loseEvery == 0) {
                        return;
                    }
                    long ts = System.currentTimeMillis() - (seq % 2 == 0 ? lateMs : 0);
                    sendRaw(new JSONObject().put("type", "frame").put("seq", seq).put("w", width)
                            .put("h", height).put("ts", ts));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, 0, 33);
    }

    private synchronized void stopFrames() {
        if (frames != null) {
            frames.cancel();
            frames = null;
        }
    }

    /** Frames from now on have this size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** From now on every loseEvery-th frame is lost on the way (0: none), and every other frame leaves lateMs after it was taken. */
    public void impair(int loseEvery, int lateMs) {
        this.loseEvery = loseEvery;
        this.lateMs = lateMs;
    }

    /** Sends one data channel message to the client. */
    public void send(String text) throws JSONException {
        sendRaw(new JSONObject().put("type", "data").put("text", text));
    }

    private void sendRaw(JSONObject data) throws JSONException {
        if (client != null) {
            socket.emit("ics-message", new JSONObject().put("to", client).put("data", data.toString()));
        }
    }

    /** Every data text the client has sent, in order. */
    public List<String> received() {
        return received;
    }

    public void stop() {
        stopFrames();
        socket.close();
    }
}
