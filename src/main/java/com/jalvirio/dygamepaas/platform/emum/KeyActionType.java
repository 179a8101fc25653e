/*
 * Maps a key's direction to an integer code, read through getKeyNum: DOWN is 4 and UP is 0.
 */
package com.jalvirio.dygamepaas.platform.emum;

public enum KeyActionType {
    DOWN(4),
    UP(0);
    private final int keyNum;

    KeyActionType(int keyNum) {
        this.keyNum = keyNum;
    }

    public int getKeyNum() {
        return keyNum;
    }
}
