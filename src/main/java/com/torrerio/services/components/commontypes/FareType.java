/*
 * Lists how a fare is charged: flat, per section, by distance or by area.
 */
package com.torrerio.services.components.commontypes;

/**
 * 费用计费方式。
 */
public enum FareType {
    SINGLE,
    SECTION,
    DISTANCE,
    AREA
}
