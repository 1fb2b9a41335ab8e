/*
 * Lists turn directions, with NONE and END beside ahead, left, right and back.
 */
package com.torrerio.services.components.commontypes;

/**
 * 转弯方向类型。
 */
public enum TurnType {
    NONE,
    AHEAD,
    LEFT,
    RIGHT,
    BACK,
    END
}
