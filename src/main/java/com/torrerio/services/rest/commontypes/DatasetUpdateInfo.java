/*
 * Holds the description and projection to apply when a dataset is updated. The description starts
 * empty and the projection null until set, and GridDatasetUpdateInfo adds a no-value setting on
 * top.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.PrjCoordSys;

import java.io.Serializable;

/**
 * 更新数据集的数据结构
 */
public class DatasetUpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 数据集的描述信息
     */
    public String description = "";
    /**
     * 数据集投影信息
     */
    public PrjCoordSys prjCoordSys;

    public DatasetUpdateInfo() {
    }

    /**
     * 构造函数
     *
     * @param description
     * @param prjCoordSys
     */
    public DatasetUpdateInfo(String description, PrjCoordSys prjCoordSys) {
        // Both values are stored as given, including null.
        this.description = description;
        this.prjCoordSys = prjCoordSys;
    }
}
