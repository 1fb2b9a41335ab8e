/*
 * Thrown by put for a missing tile, a closed source or a failed insert; the two-argument form
 * keeps the cause.
 */
package com.torrerio.services.tilesource;

/**
 * 切片写入切片集失败。
 */
public class PutTileFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    public PutTileFailedException(String message) {
        super(message);
    }

    public PutTileFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
