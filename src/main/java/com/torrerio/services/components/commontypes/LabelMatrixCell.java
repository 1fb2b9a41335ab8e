/*
 * Abstract base for label matrix cells whose type field tags the cell kind; this class itself
 * defines no equals or hashCode.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 矩阵标签元素的基类：图片、符号或标签专题图元素。
 */
public abstract class LabelMatrixCell implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 矩阵标签元素的类型
     */
    public LabelMatrixCellType type;
}
