/*
 * Lists how analysis bounds are chosen: intersection, union or custom.
 */
package com.torrerio.services.components.commontypes;

/**
 * 分析范围的设置类型。
 */
public enum BoundsType {
    INTERSECTION,
    UNION,
    CUSTOM
}
