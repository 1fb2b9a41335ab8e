/*
 * Tells whether a value domain is a range or a set of codes.
 */
package com.torrerio.services.components.commontypes;

/**
 * 值域类型。
 */
public enum DomainType {
    RANGE,
    CODE
}
