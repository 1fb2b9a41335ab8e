/*
 * Lists whether results come back as a dataset, a recordset or both.
 */
package com.torrerio.services.components.commontypes;

/**
 * 数据返回模式。
 */
public enum DataReturnMode {
    DATASET_ONLY,
    RECORDSET_ONLY,
    DATASET_AND_RECORDSET
}
