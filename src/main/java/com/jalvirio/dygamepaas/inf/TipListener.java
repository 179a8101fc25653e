package com.jalvirio.dygamepaas.inf;

/**
 * Told which button closed the mobile-data tip or the stall tip.
 */
public interface TipListener {
    void closeFlowTipView(int type);

    void closeFrozenTipView(int type);
}
