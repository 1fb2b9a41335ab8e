/*
 * Maps each kind of coordinate system to an int code and converts codes back to constants.
 */
package com.torrerio.services.components.commontypes;

/**
 * <p>
 * 坐标系统类型枚举类。
 * </p>
 * <p>
 * 该类定义了一系列常用的坐标系统类型。
 * </p>
 * 
 * 
 */
public enum SpatialRefType {
    /**
     * 地理经纬度坐标系统。
     */
    SPATIALREF_EARTH_LONGITUDE_LATITUDE(1),
    /**
     * 投影坐标系统。
     */
    SPATIALREF_EARTH_PROJECTION(2),
    /**
     * 非地球坐标系统，如图层坐标系统（0，0）地图坐标系统（800，800）。
     */
    SPATIALREF_NONEARTH(0);

    /**
     * @return the value
     */
    public int value() {
        return value;
    }

    private int value;

    SpatialRefType(int value) {
        this.value = value;
    }

    /**
     * Converts a code back to a constant: 1 and 2 map to their own constants, and any other int,
     * such as 0, 7 or -1, yields SPATIALREF_NONEARTH. Codes differ from ordinals; the first
     * constant has ordinal 0 but code 1.
     */
    public static SpatialRefType valueOf(int value) {
        switch (value) {
        case 1:
            return SPATIALREF_EARTH_LONGITUDE_LATITUDE;
        case 2:
            return SPATIALREF_EARTH_PROJECTION;
        default:
            return SPATIALREF_NONEARTH;
        }
    }
};
