/*
 * Lists the two end styles for buffers: round or flat.
 */
package com.torrerio.services.components.commontypes;

/**
 * 缓冲区端点类型。
 */
public enum BufferEndType {
    ROUND,
    FLAT
}
