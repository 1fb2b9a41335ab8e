/*
 * Lists the compression choices: none, zip or gzip.
 */
package com.torrerio.services.components.commontypes;

/**
 * 压缩类型。
 */
public enum CompressType {
    NONE,
    ZIP,
    GZIP
}
