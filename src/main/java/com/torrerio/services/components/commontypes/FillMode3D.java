/*
 * Chooses whether 3D surfaces draw as fill, lines or both.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维填充模式。
 */
public enum FillMode3D {
    FILL,
    LINE,
    LINE_AND_FILL
}
