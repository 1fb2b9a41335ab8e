/*
 * Lists the directions available for labels placed along a line.
 */
package com.torrerio.services.components.commontypes;

/**
 * 沿线标注的方向。
 */
public enum AlongLineDirection {
    ALONG_LINE_NORMAL,
    LEFT_TOP_TO_RIGHT_BOTTOM,
    RIGHT_TOP_TO_LEFT_BOTTOM,
    LEFT_BOTTOM_TO_RIGHT_TOP,
    RIGHT_BOTTOM_TO_LEFT_TOP
}
