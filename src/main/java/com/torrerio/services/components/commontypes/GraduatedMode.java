/*
 * Lists the scaling used for graduated symbols: constant, square root or logarithmic.
 */
package com.torrerio.services.components.commontypes;

/**
 * 分级方式。
 */
public enum GraduatedMode {
    CONSTANT,
    SQUAREROOT,
    LOGARITHM
}
