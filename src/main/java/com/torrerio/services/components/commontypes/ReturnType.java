/*
 * Selects how rendered output is handed back: raw bytes, a URL, a file URI or an in-memory image.
 */
package com.torrerio.services.components.commontypes;

/**
 * 出图结果返回类型。
 */
public enum ReturnType {
    BINARY,
    URL,
    FILEURI,
    BUFFEREDIMAGE
}
