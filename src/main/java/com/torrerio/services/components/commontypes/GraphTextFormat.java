/*
 * Chooses what text a chart item shows: percent, value, caption or a combination.
 */
package com.torrerio.services.components.commontypes;

/**
 * 统计专题图文本显示格式。
 */
public enum GraphTextFormat {
    PERCENT,
    VALUE,
    CAPTION,
    CAPTION_PERCENT,
    CAPTION_VALUE
}
