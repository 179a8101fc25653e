/*
 * Adapts a socket.io acknowledgement into a call on one of two static SocketSignalingChannel
 * handlers, choosing the handler and the cast applied to target by the caseIndex fixed at
 * construction.
 */
package com.jalvirio.dygamepaas.rtc;

import owt.base.ActionCallback;

public final class ObjectCallDispatcher implements io.socket.client.Ack {

    public ObjectCallDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    // caseIndex 0 expects an ActionCallback target, any other value a SocketSignalingChannel
    @Override
    public final void call(Object[] args) {
        switch (this.caseIndex) {
            case 0:
                SocketSignalingChannel.onCallbackAck((ActionCallback) this.target, args);
                return;
            default:
                // Any index but 0, such as 1 or 7, reaches this cast.
                SocketSignalingChannel.onChannelAck((SocketSignalingChannel) this.target, args);
        }
    }

    public final int caseIndex;
    public final Object target;
}
