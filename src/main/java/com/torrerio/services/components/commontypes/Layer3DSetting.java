/*
 * Abstract base for the styling of dataset-built 3D layers, tagged by dataset type; each subclass
 * must supply copy() to duplicate itself.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 由数据集生成的三维图层的风格设置基类。
 */
public abstract class Layer3DSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 图层所对应的数据集类型
     */
    public Layer3DDatasetType layer3DDatasetType;

    /**
     * 复制图层设置
     */
    public abstract Layer3DSetting copy();
}
