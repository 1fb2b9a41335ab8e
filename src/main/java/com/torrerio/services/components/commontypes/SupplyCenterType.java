/*
 * Classifies a supply centre. NULL is an ordinary constant, not Java null.
 */
package com.torrerio.services.components.commontypes;

/**
 * 资源供给中心类型。
 */
public enum SupplyCenterType {
    NULL,
    FIXEDCENTER,
    OPTIONALCENTER
}
