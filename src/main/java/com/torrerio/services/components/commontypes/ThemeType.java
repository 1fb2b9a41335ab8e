/*
 * Names the map theme kinds, from unique-value and range themes to grid and custom ones.
 */
package com.torrerio.services.components.commontypes;

/**
 * 专题图类型。
 */
public enum ThemeType {
    UNIQUE,
    RANGE,
    GRAPH,
    GRADUATEDSYMBOL,
    DOTDENSITY,
    LABEL,
    GRIDUNIQUE,
    GRIDRANGE,
    CUSTOM
}
