/*
 * Extends the dataset update data with a no-value setting for grid datasets, which stays 0 when
 * not given.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.PrjCoordSys;

/**
 * 更新栅格数据集的数据结构
 */
public class GridDatasetUpdateInfo extends DatasetUpdateInfo {
    private static final long serialVersionUID = 6307261197829885843L;
    /**
     * 无值数据
     */
    public double noValue = 0;

    public GridDatasetUpdateInfo() {
    }

    public GridDatasetUpdateInfo(String description, PrjCoordSys prjCoordSys, double noValue) {
        // The parent stores description and projection as given.
        super(description, prjCoordSys);
        this.noValue = noValue;
    }

}
