/*
 * Lists how a cell size is set: maximum, minimum or custom.
 */
package com.torrerio.services.components.commontypes;

/**
 * 分辨率的设置类型。
 */
public enum CellSizeType {
    MAX,
    MIN,
    CUSTOM
}
