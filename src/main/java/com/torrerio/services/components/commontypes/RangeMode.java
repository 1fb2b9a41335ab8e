/*
 * Lists how a range of values is split into segments.
 */
package com.torrerio.services.components.commontypes;

/**
 * 分段方式。
 */
public enum RangeMode {
    NONE,
    EQUALINTERVAL,
    SQUAREROOT,
    STDDEVIATION,
    LOGARITHM,
    QUANTILE,
    CUSTOMINTERVAL
}
