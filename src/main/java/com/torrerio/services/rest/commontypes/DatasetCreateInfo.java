/*
 * Names and types a dataset to create; the no-argument constructor leaves the name untitled and
 * the type POINT.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.DatasetType;

import java.io.Serializable;

/**
 * 数据集信息的数据结构
 */
public class DatasetCreateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 数据集的名称
	 */
	public String datasetName = "untitled";
	/**
	 * 数据集的类型
	 */
	public DatasetType datasetType = DatasetType.POINT;

	public DatasetCreateInfo() {
	}

	/**
	 * 构造函数
	 * @param datasetName
	 * @param datasetType
	 */
	public DatasetCreateInfo(String datasetName, DatasetType datasetType) {
		// Arguments are stored as given, so a null here replaces the default.
		this.datasetName=datasetName;
		this.datasetType=datasetType;
	}
}
