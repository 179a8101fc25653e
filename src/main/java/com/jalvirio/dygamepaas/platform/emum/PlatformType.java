/*
 * Names the two platforms a session can run on: mobile or PC.
 */
package com.jalvirio.dygamepaas.platform.emum;

/**
 * 平台类型
 */
public enum PlatformType {
    MOBILE,
    PC
}
