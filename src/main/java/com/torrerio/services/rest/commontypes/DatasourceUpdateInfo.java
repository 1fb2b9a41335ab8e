/*
 * Holds the new description, coordinate unit and distance unit for a datasource update. The
 * description starts empty and both units null until a caller sets them.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.Unit;

import java.io.Serializable;

/**
 * 更新数据源的数据结构
 */
public class DatasourceUpdateInfo implements Serializable {
    private static final long serialVersionUID = 4082912109901372988L;
    /**
     * 数据源的描述信息
     */
    public String description = "";
    /**
     * 数据集坐标单位
     */
    public Unit coordUnit;
    /**
     * 数据源距离单位
     */
    public Unit distanceUnit;

    public DatasourceUpdateInfo() {
    }

    /**
     * 构造函数
     *
     * @param description
     * @param coordUnit
     * @param distanceUnit
     */
    public DatasourceUpdateInfo(String description, Unit coordUnit, Unit distanceUnit) {
        // Values are stored as given; a null description replaces the empty default.
        this.description = description;
        this.coordUnit = coordUnit;
        this.distanceUnit = distanceUnit;
    }
}
