/*
 * Chooses which statistic is computed over a field's values.
 */
package com.torrerio.services.components.commontypes;

/**
 * 字段统计方式。
 */
public enum StatisticMode {
    MAX,
    MIN,
    AVERAGE,
    SUM,
    STDDEVIATION,
    VARIANCE
}
