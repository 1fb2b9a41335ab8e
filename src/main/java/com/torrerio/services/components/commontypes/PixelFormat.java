/*
 * Lists pixel formats by bit depth, sign and color layout.
 */
package com.torrerio.services.components.commontypes;

/**
 * 像素格式。
 */
public enum PixelFormat {
    BIT16,
    BIT32,
    BIT64,
    BIT8,
    DOUBLE,
    SINGLE,
    RGB,
    RGBA,
    UBIT1,
    UBIT4,
    UBIT8,
    UBIT16,
    UBIT24,
    UBIT32
}
