// Stands in for OWT's owt.p2p.P2PClient (not served): it carries a remote peer's stream and data over the signalling channel.
package owt.p2p;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.VideoFrame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.ActionCallback;
import owt.base.AudioEncodingParameters;
import owt.base.OwtError;
import owt.base.VideoEncodingParameters;

/**
 * Everything between the two peers travels over the signalling channel: each message is one JSON
 * object, sent with {@link SignalingChannelInterface#sendMessage} and received through
 * {@link SignalingChannelInterface.SignalingChannelObserver#onMessage}. Only peers added with
 * addAllowedRemotePeer are talked to; messages from any other peer are ignored.
 * <pre>
 * client -> peer  {"type":"invite","videoCodecs":["H265","H264"],"audioCodecs":["OPUS"]}
 *                 sent to every allowed peer once connect succeeds; the peer answers by publishing.
 * peer -> client  {"type":"stream-published","width":W,"height":H}
 *                 a new RemoteStream for that peer; observers get onStreamAdded.
 * peer -> client  {"type":"frame","seq":N,"w":W,"h":H[,"ts":sender clock in ms]}
 *                 one video frame, counted as one packet of the message's size. seq rises by 1 per
 *                 frame: a gap counts as lost packets, a frame whose seq is not above the highest
 *                 seen is dropped, the others go to the stream's attached VideoSinks. ts gives the
 *                 interarrival jitter.
 * both ways       {"type":"data","text":"..."}   a data channel message (send / onDataReceived).
 * both ways       {"type":"ping","id":N}, answered by {"type":"pong","id":N}; each getStats sends
 *                 a ping, and the pongs give the candidate pair's round-trip figures.
 * client -> peer  {"type":"stop"}   stop(peerId); the client drops the peer's stream.
 * peer -> client  {"type":"stop"}   the peer has ended its stream.
 * </pre>
 */
public final class P2PClient implements SignalingChannelInterface.SignalingChannelObserver {

    public interface P2PClientObserver {
        void onServerDisconnected();

        void onStreamAdded(RemoteStream remoteStream);

        void onDataReceived(String peerId, String message);
    }

    private static final String TAG = "P2PClient";

    /**
     * Neither the ICE servers in rtcConfiguration nor the encodings reach any peer connection here
     * (the encodings only fill the invite), unlike OWT's client, which gives them to its WebRTC
     * peer connections.
     */
    private final P2PClientConfiguration configuration;
    private final SignalingChannelInterface signalingChannel;
    private final List<P2PClientObserver> observers = new CopyOnWriteArrayList<>();
    private final Set<String> allowedRemotePeers = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, PeerState> peers = Collections.synchronizedMap(new HashMap<String, PeerState>());
    private String id;

    private final ActionCallback<Void> logFailure = new ActionCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
        }

        @Override
        public void onFailure(OwtError error) {
            Logging.d(TAG, "send failed: " + error.errorMessage);
        }
    };

    public P2PClient(P2PClientConfiguration configuration, SignalingChannelInterface signalingChannel) {
        this.configuration = configuration;
        this.signalingChannel = signalingChannel;
        signalingChannel.addObserver(this);
    }

    public void addObserver(P2PClientObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(P2PClientObserver observer) {
        observers.remove(observer);
    }

    public void addAllowedRemotePeer(String peerId) {
        allowedRemotePeers.add(peerId);
    }

    public void removeAllowedRemotePeer(String peerId) {
        allowedRemotePeers.remove(peerId);
    }

    /**
     * The signalling server answers a good token with JSON holding "uid", this client's id, which
     * is what the callback gets.
     */
    public void connect(String token, final ActionCallback<String> callback) {
        signalingChannel.connect(token, new ActionCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    id = new JSONObject(result).getString("uid");
                } catch (JSONException e) {
                    callback.onFailure(new OwtError(e.getMessage()));
                    return;
                }
                callback.onSuccess(id);
                JSONObject invite = new JSONObject();
                try {
                    JSONArray videoCodecs = new JSONArray();
                    for (VideoEncodingParameters parameters : configuration.videoEncodings) {
                        videoCodecs.put(parameters.codec.name.name());
                    }
                    JSONArray audioCodecs = new JSONArray();
                    for (AudioEncodingParameters parameters : configuration.audioEncodings) {
                        audioCodecs.put(parameters.codec.name());
                    }
                    invite.put("type", "invite");
                    invite.put("videoCodecs", videoCodecs);
                    invite.put("audioCodecs", audioCodecs);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                for (String peerId : new ArrayList<>(allowedRemotePeers)) {
                    signalingChannel.sendMessage(peerId, invite.toString(), logFailure);
                }
            }

            @Override
            public void onFailure(OwtError error) {
                callback.onFailure(error);
            }
        });
    }

    public void send(String peerId, String message, ActionCallback<Void> callback) {
        if (peers.get(peerId) == null) {
            callback.onFailure(new OwtError("No stream from " + peerId + " yet."));
            return;
        }
        signalingChannel.sendMessage(peerId, message("data", "text", message), callback);
    }

    public void getStats(String peerId, ActionCallback<RTCStatsReport> callback) {
        PeerState peer = peers.get(peerId);
        if (peer == null) {
            callback.onFailure(new OwtError("No stream from " + peerId + "."));
            return;
        }
        // The report is handed back at once, so this ping's round trip counts only in a later
        // getStats, whereas WebRTC delivers its stats report asynchronously.
        signalingChannel.sendMessage(peerId, message("ping", "id", peer.nextPing()), logFailure);
        callback.onSuccess(peer.report());
    }

    public void stop(String peerId) {
        if (peers.remove(peerId) != null) {
            signalingChannel.sendMessage(peerId, message("stop", null, null), logFailure);
        }
    }

    public void disconnect() {
        peers.clear();
        signalingChannel.disconnect();
    }

    @Override
    public void onMessage(String peerId, String message) {
        if (!allowedRemotePeers.contains(peerId)) {
            Logging.d(TAG, "ignored a message from " + peerId);
            return;
        }
        try {
            JSONObject m = new JSONObject(message);
            PeerState peer = peers.get(peerId);
            switch (m.getString("type")) {
                case "stream-published":
                    peer = new PeerState(m.getInt("width"), m.getInt("height"));
                    peers.put(peerId, peer);
                    for (P2PClientObserver observer : observers) {
                        observer.onStreamAdded(peer.stream);
                    }
                    break;
                case "frame":
                    if (peer != null) {
                        VideoFrame frame = peer.frameArrived(m, message.getBytes(StandardCharsets.UTF_8).length);
                        if (frame != null) {
                            // Here totalDecodeTime counts the time the attached sinks take with
                            // the frame, where WebRTC counts the time spent in its video decoder.
                            long start = System.nanoTime();
                            peer.stream.deliver(frame);
                            peer.frameDecoded(System.nanoTime() - start);
                        }
                    }
                    break;
                case "data":
                    for (P2PClientObserver observer : observers) {
                        observer.onDataReceived(peerId, m.getString("text"));
                    }
                    break;
                case "ping":
                    signalingChannel.sendMessage(peerId, message("pong", "id", m.get("id")), logFailure);
                    break;
                case "pong":
                    if (peer != null) {
                        peer.pongArrived(m.getLong("id"));
                    }
                    break;
                case "stop":
                    peers.remove(peerId);
                    break;
            }
        } catch (JSONException e) {
            Logging.d(TAG, "bad message from " + peerId + ": " + e.getMessage());
        }
    }

    @Override
    public void onServerDisconnected() {
        peers.clear();
        for (P2PClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    private static String message(String type, String key, Object value) {
        try {
            JSONObject m = new JSONObject();
            m.put("type", type);
            if (key != null) {
                m.put(key, value);
            }
            return m.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One remote peer's stream and what has really arrived from it. */
    private static final class PeerState {
        final RemoteStream stream = new RemoteStream();
        private int frameWidth;
        private int frameHeight;
        private long packetsReceived;
        private long bytesReceived;
        private long firstSeq = -1;
        private long highestSeq = -1;
        private long framesDecoded;
        private long totalDecodeTimeNs;
        private double jitterMs;
        private double jitterBufferDelay;
        private boolean hasTransit;
        private long lastTransitMs;
        private final ArrayDeque<Long> decodedAtMs = new ArrayDeque<>();
        private long pingId;
        private final Map<Long, Long> pingSentAtNs = new HashMap<>();
        private long responsesReceived;
        private double totalRoundTripTime;

        PeerState(int width, int height) {
            frameWidth = width;
            frameHeight = height;
        }

        /** Returns the frame to show, or null when it came too late and is dropped. */
        synchronized VideoFrame frameArrived(JSONObject m, int size) throws JSONException {
            long seq = m.getLong("seq");
            long nowMs = System.currentTimeMillis();
            packetsReceived++;
            bytesReceived += size;
            if (firstSeq < 0) {
                firstSeq = seq;
            }
            if (m.has("ts")) {
                // RFC 3550 interarrival jitter
                long transitMs = nowMs - m.getLong("ts");
                if (hasTransit) {
                    jitterMs += (Math.abs(transitMs - lastTransitMs) - jitterMs) / 16;
                }
                lastTransitMs = transitMs;
                hasTransit = true;
            }
            // A frame that arrives out of order is dropped here, where WebRTC's jitter buffer puts
            // reordered packets back in order.
            if (seq <= highestSeq) {
                return null;
            }
            highestSeq = seq;
            frameWidth = m.getInt("w");
            frameHeight = m.getInt("h");
            return new VideoFrame(frameWidth, frameHeight);
        }

        synchronized void frameDecoded(long decodeTimeNs) {
            framesDecoded++;
            totalDecodeTimeNs += decodeTimeNs;
            // The frame waits as long as a jitter buffer sized to the jitter at this moment holds it.
            jitterBufferDelay += jitterMs / 1000;
            decodedAtMs.add(System.currentTimeMillis());
        }

        synchronized long nextPing() {
            pingId++;
            pingSentAtNs.put(pingId, System.nanoTime());
            return pingId;
        }

        synchronized void pongArrived(long id) {
            Long sentAtNs = pingSentAtNs.remove(id);
            if (sentAtNs != null) {
                totalRoundTripTime += (System.nanoTime() - sentAtNs) / 1e9;
                responsesReceived++;
            }
        }

        synchronized RTCStatsReport report() {
            long nowMs = System.currentTimeMillis();
            while (!decodedAtMs.isEmpty() && decodedAtMs.peekFirst() <= nowMs - 1000) {
                decodedAtMs.pollFirst();
            }
            double framesPerSecond = decodedAtMs.size();
            long timestampUs = nowMs * 1000;
            Map<String, RTCStats> stats = new LinkedHashMap<>();

            Map<String, Object> inbound = new HashMap<>();
            inbound.put("kind", "video");
            inbound.put("packetsReceived", packetsReceived);
            inbound.put("packetsLost", (int) (firstSeq < 0 ? 0 : highestSeq - firstSeq + 1 - packetsReceived));
            // Fixed at 0 here, where WebRTC counts the RTP header bytes it receives.
            inbound.put("headerBytesReceived", 0L);
            inbound.put("bytesReceived", bytesReceived);
            inbound.put("framesDecoded", framesDecoded);
            inbound.put("totalDecodeTime", totalDecodeTimeNs / 1e9);
            inbound.put("framesPerSecond", framesPerSecond);
            stats.put("RTCInboundRTPVideoStream", new RTCStats(timestampUs, "inbound-rtp", "RTCInboundRTPVideoStream", inbound));

            Map<String, Object> track = new HashMap<>();
            track.put("kind", "video");
            track.put("frameWidth", (long) frameWidth);
            track.put("frameHeight", (long) frameHeight);
            track.put("framesPerSecond", framesPerSecond);
            track.put("jitterBufferDelay", jitterBufferDelay);
            track.put("jitterBufferEmittedCount", framesDecoded);
            stats.put("RTCMediaStreamTrack_receiver", new RTCStats(timestampUs, "track", "RTCMediaStreamTrack_receiver", track));

            Map<String, Object> pair = new HashMap<>();
            // Always reported nominated and succeeded here, where WebRTC takes these from its ICE
            // connectivity checks.
            pair.put("nominated", true);
            pair.put("state", "succeeded");
            pair.put("writable", responsesReceived > 0);
            pair.put("responsesReceived", responsesReceived);
            pair.put("totalRoundTripTime", totalRoundTripTime);
            stats.put("RTCIceCandidatePair", new RTCStats(timestampUs, "candidate-pair", "RTCIceCandidatePair", pair));

            // Every message goes through the signalling server, which relays it.
            Map<String, Object> local = new HashMap<>();
            local.put("candidateType", "relay");
            stats.put("RTCIceCandidate_local", new RTCStats(timestampUs, "local-candidate", "RTCIceCandidate_local", local));
            return new RTCStatsReport(stats);
        }
    }
}
