/*
 * Lists map color modes: default, gray and black-white variants.
 */
package com.torrerio.services.components.commontypes;

/**
 * 地图颜色模式。
 */
public enum MapColorMode {
    DEFAULT,
    BLACK_WHITE,
    GRAY,
    BLACK_WHITE_REVERSE,
    ONLY_BLACK_WHITE_REVERSE
}
