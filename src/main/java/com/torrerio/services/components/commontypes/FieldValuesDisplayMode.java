/*
 * Chooses whether listed unique values are shown or filtered out.
 */
package com.torrerio.services.components.commontypes;

/**
 * 唯一值过滤模式：排除模式或选中模式。
 */
public enum FieldValuesDisplayMode {
    DISPLAY,
    DISABLE
}
