/*
 * Lets one listener class serve seven socket.io events: each instance holds a channel and a fixed
 * caseIndex, and call passes the event arguments unchanged to the matching static handler on
 * SocketSignalingChannel.
 */
package com.jalvirio.dygamepaas.rtc;

public final class SignalingCallDispatcher implements io.socket.emitter.Emitter.Listener {
    public SignalingCallDispatcher(SocketSignalingChannel channel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.channel = channel;
    }

    // Routes a socket event to the channel handler selected by caseIndex
    @Override
    public final void call(Object[] args) {
        switch(this.caseIndex) {
            case 0:
                SocketSignalingChannel.onConnectError(this.channel, args);
                return;
            case 1:
                SocketSignalingChannel.onReconnectFailed(this.channel, args);
                return;
            case 2:
                SocketSignalingChannel.onReconnectAttempt(this.channel, args);
                return;
            case 3:
                SocketSignalingChannel.onDisconnect(this.channel, args);
                return;
            case 4:
                SocketSignalingChannel.onServerAuthenticated(this.channel, args);
                return;
            case 5:
                SocketSignalingChannel.onServerDisconnect(this.channel, args);
                return;
            // Every index outside 0 to 5, not only 6, is routed to onIcsMessage rather than
            // rejected.
            default:
                SocketSignalingChannel.onIcsMessage(this.channel, args);
        }
    }

    /**
     * Fixed at construction, so one instance always maps to the same handler.
     */
    public final int caseIndex;
    public final SocketSignalingChannel channel;
}
