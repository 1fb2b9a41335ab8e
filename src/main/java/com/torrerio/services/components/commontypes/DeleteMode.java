/*
 * Chooses how features are picked for deletion: by a list of IDs or by an SQL condition.
 */
package com.torrerio.services.components.commontypes;

/**
 * 要素删除方式：按 ID 或按 SQL 条件。
 */
public enum DeleteMode {
    IDS,
    SQL
}
