/*
 * Lists the side options, with NONE and MIDDLE alongside LEFT and RIGHT.
 */
package com.torrerio.services.components.commontypes;

/**
 * 行驶方式：左行或右行。
 */
public enum SideType {
    NONE,
    MIDDLE,
    LEFT,
    RIGHT
}
