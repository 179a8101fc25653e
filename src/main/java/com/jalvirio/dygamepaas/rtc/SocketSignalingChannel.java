package com.jalvirio.dygamepaas.rtc;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.p2p.SignalingChannelInterface;

/**
 * Signalling over socket.io (client 2.x, which speaks Engine.IO v4 / Socket.IO v5).
 * <ul>
 * <li>connect: the token is the JSON {host, token}. The socket connects to host with the query
 * parameter token=&lt;token&gt;. The server authenticates by it and emits "server-authenticated"
 * {uid}; a refused or unreachable server shows as connect_error, and the connect fails.</li>
 * <li>"ics-message": the client emits {to, data} with an ack. The server relays it to the client whose
 * uid is to, as "ics-message" {from, data}, and acks with no argument when it is delivered, or with
 * one argument (the reason) when it cannot be.</li>
 * <li>"server-disconnect": the server is about to close this client's connection; the client then
 * stops reconnecting, and the disconnect that follows tells the observers.</li>
 * </ul>
 * A dropped connection is retried up to MAX_RECONNECT_ATTEMPTS times; when that fails, or the
 * connection ends for good, observers get onServerDisconnected.
 */
public class SocketSignalingChannel implements SignalingChannelInterface {
    private static final String TAG = "SocketSignalingChannel";
    private static final int MAX_RECONNECT_ATTEMPTS = 3;

    private final List<SignalingChannelObserver> mObservers = new CopyOnWriteArrayList<>();
    private Socket mSocketClient;
    private volatile ActionCallback<String> mConnectCallback;
    private int mReconnectAttempts = 0;

    public SocketSignalingChannel() {
    }

    @Override
    public void addObserver(SignalingChannelObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(SignalingChannelObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void connect(String token, ActionCallback<String> callback) {
        mConnectCallback = callback;
        mReconnectAttempts = 0;
        try {
            JSONObject tokenJson = new JSONObject(token);
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionAttempts = MAX_RECONNECT_ATTEMPTS;
            options.query = "token=" + URLEncoder.encode(tokenJson.getString("token"), "UTF-8");
            mSocketClient = IO.socket(tokenJson.getString("host"), options);
            mSocketClient.on(Socket.EVENT_CONNECT_ERROR, new SignalingCallDispatcher(this, 0));
            mSocketClient.io().on(Manager.EVENT_RECONNECT_FAILED, new SignalingCallDispatcher(this, 1));
            mSocketClient.io().on(Manager.EVENT_RECONNECT_ATTEMPT, new SignalingCallDispatcher(this, 2));
            mSocketClient.on(Socket.EVENT_DISCONNECT, new SignalingCallDispatcher(this, 3));
            mSocketClient.on("server-authenticated", new SignalingCallDispatcher(this, 4));
            mSocketClient.on("server-disconnect", new SignalingCallDispatcher(this, 5));
            mSocketClient.on("ics-message", new SignalingCallDispatcher(this, 6));
            mSocketClient.connect();
        } catch (JSONException | UnsupportedEncodingException | URISyntaxException e) {
            failConnect(e.getMessage());
        }
    }

    @Override
    public void disconnect() {
        if (mSocketClient != null) {
            mSocketClient.disconnect();
        }
    }

    @Override
    public void sendMessage(String peerId, String message, ActionCallback<Void> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("to", peerId);
            jsonObject.put("data", message);
            mSocketClient.emit("ics-message", new Object[]{jsonObject}, new ObjectCallDispatcher(callback, 0));
        } catch (JSONException e) {
            callback.onFailure(new OwtError(e.getMessage()));
        }
    }

    /**
     * Late socket events no longer reach the connect callback.
     */
    public void resetCallBack() {
        mConnectCallback = null;
    }

    private void failConnect(String message) {
        ActionCallback<String> callback = mConnectCallback;
        mConnectCallback = null;
        if (callback != null) {
            callback.onFailure(new OwtError(message));
        }
    }

    private void notifyServerDisconnected() {
        for (SignalingChannelObserver observer : mObservers) {
            observer.onServerDisconnected();
        }
    }

    private static String argsText(Object[] args) {
        return args != null && args.length > 0 ? String.valueOf(args[0]) : "";
    }

    // Ack of sendMessage's "ics-message": no argument means delivered.
    static void onCallbackAck(ActionCallback callback, Object[] args) {
        if (args == null || args.length != 0) {
            callback.onFailure(new OwtError("Failed to send message: " + argsText(args)));
        } else {
            callback.onSuccess(null);
        }
    }

    static void onChannelAck(SocketSignalingChannel channel, Object[] args) {
        Log.d(TAG, "ack: " + argsText(args));
    }

    // connect_error: the server cannot be reached or refused the token.
    static void onConnectError(SocketSignalingChannel channel, Object[] args) {
        Log.d(TAG, "connect_error: " + argsText(args));
        channel.failConnect("connect_error: " + argsText(args));
    }

    // reconnect_failed: every reconnection attempt failed.
    static void onReconnectFailed(SocketSignalingChannel channel, Object[] args) {
        Log.d(TAG, "reconnect_failed");
        if (channel.mConnectCallback != null) {
            channel.failConnect("reconnect_failed");
        } else {
            channel.notifyServerDisconnected();
        }
    }

    // reconnect_attempt
    static void onReconnectAttempt(SocketSignalingChannel channel, Object[] args) {
        channel.mReconnectAttempts++;
        Log.d(TAG, "reconnect_attempt: " + channel.mReconnectAttempts);
    }

    // disconnect: observers are told when no reconnection follows.
    static void onDisconnect(SocketSignalingChannel channel, Object[] args) {
        String reason = argsText(args);
        Log.d(TAG, "disconnect: " + reason);
        if ("io server disconnect".equals(reason) || "io client disconnect".equals(reason)
                || !channel.mSocketClient.io().reconnection()) {
            channel.notifyServerDisconnected();
        }
    }

    // server-authenticated {uid}
    static void onServerAuthenticated(SocketSignalingChannel channel, Object[] args) {
        channel.mReconnectAttempts = 0;
        ActionCallback<String> callback = channel.mConnectCallback;
        channel.mConnectCallback = null;
        if (callback != null) {
            callback.onSuccess(args[0].toString());
        }
    }

    // server-disconnect
    static void onServerDisconnect(SocketSignalingChannel channel, Object[] args) {
        Log.d(TAG, "server-disconnect");
        channel.mSocketClient.io().reconnection(false);
    }

    // ics-message {from, data}
    static void onIcsMessage(SocketSignalingChannel channel, Object[] args) {
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            String from = jsonObject.getString("from");
            String data = jsonObject.getString("data");
            for (SignalingChannelObserver observer : channel.mObservers) {
                observer.onMessage(from, data);
            }
        } catch (JSONException e) {
            Log.d(TAG, "ics-message: " + e.getMessage());
        }
    }
}
