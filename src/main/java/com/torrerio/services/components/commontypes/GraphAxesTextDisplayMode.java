/*
 * Chooses which axes of a statistics chart show text: none, Y only or all.
 */
package com.torrerio.services.components.commontypes;

/**
 * 统计专题图坐标轴文本显示方式。
 */
public enum GraphAxesTextDisplayMode {
    NONE,
    YAXES,
    ALL
}
