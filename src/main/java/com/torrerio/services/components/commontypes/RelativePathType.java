/*
 * Distinguishes a cache-file relative path from an ordinary one.
 */
package com.torrerio.services.components.commontypes;

/**
 * 相对路径的类型。
 */
public enum RelativePathType {
    CACHEFILE,
    NORMAL
}
