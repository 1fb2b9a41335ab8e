/*
 * Lists the compression encodings a dataset may be stored with.
 */
package com.torrerio.services.components.commontypes;

/**
 * 数据集的压缩编码方式。
 */
public enum EncodeType {
    NONE,
    BYTE,
    INT16,
    INT24,
    INT32,
    DCT,
    SGL,
    LZW
}
