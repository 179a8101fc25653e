/*
 * Four definition levels, AUTO first; ordinals follow declaration order.
 */
package com.jalvirio.dygamepaas.denum;

/**
 * 清晰度
 */
public enum DefinitionEnum {
    AUTO,
    STANDARD,
    HIGH,
    SUPER_HIGH
}
