/*
 * Chooses what a transfer plan minimises: time, number of transfers, walking or distance.
 */
package com.torrerio.services.components.commontypes;

/**
 * 公交换乘策略。
 */
public enum TransferTactic {
    LESS_TIME,
    LESS_TRANSFER,
    LESS_WALK,
    MIN_DISTANCE
}
