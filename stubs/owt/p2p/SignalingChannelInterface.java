// Stands in for OWT's owt.p2p.SignalingChannelInterface (not served).
package owt.p2p;

import owt.base.ActionCallback;

/**
 * Observers get peer messages and server loss; connect and sendMessage answer through callbacks.
 */
public interface SignalingChannelInterface {

    interface SignalingChannelObserver {
        void onMessage(String peerId, String message);

        void onServerDisconnected();
    }

    void addObserver(SignalingChannelObserver observer);

    void removeObserver(SignalingChannelObserver observer);

    void connect(String token, ActionCallback<String> callback);

    void disconnect();

    void sendMessage(String peerId, String message, ActionCallback<Void> callback);
}
