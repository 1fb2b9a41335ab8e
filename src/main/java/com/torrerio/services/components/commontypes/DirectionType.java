/*
 * Names the compass direction of a route step, with NONE when none applies.
 */
package com.torrerio.services.components.commontypes;

/**
 * 路由方向类型。
 */
public enum DirectionType {
    EAST,
    SOUTH,
    WEST,
    NORTH,
    NONE
}
