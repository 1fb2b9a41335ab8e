/*
 * Lists background shapes for labels, from rectangles and ellipses to a marker.
 */
package com.torrerio.services.components.commontypes;

/**
 * 标签专题图的背景形状。
 */
public enum LabelBackShape {
    NONE,
    RECT,
    ROUNDRECT,
    ELLIPSE,
    DIAMOND,
    TRIANGLE,
    MARKER
}
