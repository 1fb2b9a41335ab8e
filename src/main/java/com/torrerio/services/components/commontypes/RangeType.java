/*
 * Combines open or closed for each end of a range, giving four constants.
 */
package com.torrerio.services.components.commontypes;

/**
 * 范围类型。
 */
public enum RangeType {
    OPEN_OPEN,
    OPEN_CLOSE,
    CLOSE_OPEN,
    CLOSE_CLOSE
}
