package com.jalvirio.dygamepaas.inf;

/**
 * Receives every SDK event; called from the main, Timer and executor threads.
 */
public interface DgpEventListener {
    void onMessage(int eventCode, int eventType, String extraInfo);
}
