/*
 * Combines a vertical anchor (top, baseline, bottom or middle) with left, centre or right, giving
 * twelve constants.
 */
package com.torrerio.services.components.commontypes;

/**
 * 文本对齐方式。
 */
public enum TextAlignment {
    TOPLEFT,
    TOPCENTER,
    TOPRIGHT,
    BASELINELEFT,
    BASELINECENTER,
    BASELINERIGHT,
    BOTTOMLEFT,
    BOTTOMCENTER,
    BOTTOMRIGHT,
    MIDDLELEFT,
    MIDDLECENTER,
    MIDDLERIGHT
}
