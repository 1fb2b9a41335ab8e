/*
 * Lists image output formats, with DEFAULT and BINARY besides common image types.
 */
package com.torrerio.services.components.commontypes;

/**
 * 图片输出格式。
 */
public enum OutputFormat {
    DEFAULT,
    PNG,
    GIF,
    JPG,
    BMP,
    BINARY
}
