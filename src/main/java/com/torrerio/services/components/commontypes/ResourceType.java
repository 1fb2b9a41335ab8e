/*
 * Classifies resources into five kinds, one per constant.
 */
package com.torrerio.services.components.commontypes;

/**
 * 资源类型。
 */
public enum ResourceType {
    ARCHIVE,
    MAP,
    DATA,
    REALSPACE,
    TILE
}
