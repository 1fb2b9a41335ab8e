/*
 * Sets which transport mode a transfer search should favour or avoid.
 */
package com.torrerio.services.components.commontypes;

/**
 * 公交换乘偏好。
 */
public enum TransferPreference {
    NONE,
    BUS,
    SUBWAY,
    NO_SUBWAY
}
