/*
 * Gives each projected coordinate system kind a fixed integer code. Codes 0 and 1 have their own
 * constants, and -1 is the catch-all.
 */
package com.torrerio.services.components.commontypes;

/**
 * 投影坐标系类型。
 * 
 * Each constant carries an integer code, read through value() and mapped back by valueOf(int). A
 * code without a constant of its own (a projected system known only by its EPSG code) gives
 * PCS_USER_DEFINED.
 */
public enum PrjCoordSysType {
    PCS_USER_DEFINED(-1),
    PCS_NON_EARTH(0),
    PCS_EARTH_LONGITUDE_LATITUDE(1);

    private final int value;

    private PrjCoordSysType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PrjCoordSysType valueOf(int value) {
        // A linear scan over values(): valueOf(1) finds the longitude-latitude constant, while
        // valueOf(7) matches nothing and falls through to the -1 constant. The result is never
        // null.
        for (PrjCoordSysType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PCS_USER_DEFINED;
    }
}
