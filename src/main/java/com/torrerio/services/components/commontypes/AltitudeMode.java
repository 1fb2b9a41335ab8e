/*
 * Enumerates the altitude modes named by the five constants below.
 */
package com.torrerio.services.components.commontypes;

/**
 * 高度模式。
 */
public enum AltitudeMode {
    CLAMP_TO_GROUND,
    RELATIVE_TO_GROUND,
    ABSOLUTE,
    RELATIVE_TO_UNDERGROUND,
    CLAMP_TO_OBJECT
}
