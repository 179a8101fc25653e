package com.jalvirio.dygamepaas.denum;

/**
 * 启动模式：STANDARD 正常启动，RECONNECT 游戏掉线重连
 */
public enum StartGameModeEnum {
    STANDARD,
    RECONNECT
}
