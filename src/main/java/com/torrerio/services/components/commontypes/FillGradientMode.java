/*
 * Lists the gradient shapes a fill can use, besides NONE.
 */
package com.torrerio.services.components.commontypes;

/**
 * 填充渐变模式。
 */
public enum FillGradientMode {
    NONE,
    LINEAR,
    RADIAL,
    CONICAL,
    SQUARE
}
