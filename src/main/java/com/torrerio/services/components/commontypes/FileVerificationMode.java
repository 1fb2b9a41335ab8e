/*
 * Chooses whether a file is checked by its size or by an MD5 digest.
 */
package com.torrerio.services.components.commontypes;

/**
 * 文件校验方式。
 */
public enum FileVerificationMode {
    FILESIZE,
    MD5
}
