/*
 * Lists the colour spaces, from RGB and RGBA to YCC.
 */
package com.torrerio.services.components.commontypes;

/**
 * 颜色空间类型。
 */
public enum ColorSpaceType {
    RGB,
    RGBA,
    CMY,
    CMYK,
    YIQ,
    YUV,
    YCC
}
