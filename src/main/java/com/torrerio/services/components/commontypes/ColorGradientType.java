/*
 * Lists the named colour gradients: mostly two-colour ramps named by their two colours, plus
 * rainbow, terrain and spectrum.
 */
package com.torrerio.services.components.commontypes;

/**
 * 颜色渐变类型。
 */
public enum ColorGradientType {
    BLACKWHITE,
    REDWHITE,
    GREENWHITE,
    BLUEWHITE,
    YELLOWWHITE,
    PINKWHITE,
    CYANWHITE,
    REDBLACK,
    GREENBLACK,
    BLUEBLACK,
    YELLOWBLACK,
    PINKBLACK,
    CYANBLACK,
    YELLOWRED,
    YELLOWGREEN,
    YELLOWBLUE,
    GREENBLUE,
    GREENRED,
    BLUERED,
    PINKRED,
    PINKBLUE,
    CYANBLUE,
    CYANGREEN,
    RAINBOW,
    GREENORANGEVIOLET,
    TERRAIN,
    SPECTRUM
}
