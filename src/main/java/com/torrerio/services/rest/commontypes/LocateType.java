/*
 * Distinguishes locating a single point from locating a line along a route.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 路由定位的类型：定位点或定位线。
 */
public enum LocateType {
    POINT,
    LINE
}
