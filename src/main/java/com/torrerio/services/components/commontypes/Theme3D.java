/*
 * Abstract base for three-dimensional themes. It stores the theme type and leaves each subclass to
 * supply its own copy().
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 三维专题图的基类。
 */
public abstract class Theme3D implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 三维专题图类型
     */
    public Theme3DType type;

    /**
     * 复制专题图
     */
    public abstract Theme3D copy();
}
