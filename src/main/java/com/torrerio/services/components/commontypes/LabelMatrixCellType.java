/*
 * Tags a matrix label cell as an image, a symbol or a theme.
 */
package com.torrerio.services.components.commontypes;

/**
 * 矩阵标签元素的类型。
 */
public enum LabelMatrixCellType {
    IMAGE,
    SYMBOL,
    THEME
}
