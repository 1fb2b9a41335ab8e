/*
 * Carries flags that report whether a transit transfer analysis can run and which license, edition
 * and data conditions apply. All flags default to false, and the class defines no equals, so
 * instances compare by identity.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 公交换乘分析结果 <br/>
 */
public class TrafficTransferAnalystResult implements Serializable {
    private static final long serialVersionUID = -5023836750181450221L;

    /**
     * 表示是否支持公交换乘分析
     */
    public boolean isSupport;
    /**
     * 表示是否没有TA（transportation analyst）许可
     */
    public boolean noTALicense;
    /**
     * 表示当前是否为标准版
     */
    public boolean isStandardVersion;
    /**
     * 表示数据源中不存在点数据集
     */
    public boolean noPointDataset;
    /**
     * 表示数据源中不存在线数据集
     */
    public boolean noLineDataset;
    /**
     * 表示数据源中不存在公交表
     */
    public boolean noTabularDataset;

}
