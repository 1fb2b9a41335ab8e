/*
 * Describes one page of a feature set query result: the total feature count, the index the page
 * starts from, the geometry type and the list of child URIs.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.GeometryType;

import java.io.Serializable;
import java.util.List;

/**
 * @description FeatureSet查询结果FeaturesContent类
 */
public class FeaturesContent implements Serializable {
	private static final long serialVersionUID = -5643860245452998012L;
	/**
	 * 数据总量
	 */
	public int featureCount = 0;

	/**
	 * 要素集中几何对象的类型。
	 */
	public GeometryType geometryType = GeometryType.POINT;

	/**
	 * 分页参数：返回查询结果记录集的分页信息，用于描述当前返回的是从第多少条要素记录开始的结果。
	 */
	public int startIndex = 0;

	/**
	 * Null unless supplied. The constructor stores the caller's list itself, so later changes to
	 * that list show up here.
	 */
	public List<String> childUriList = null;

	/**
	 * 初始化FeatureContent类的构造函数
	 * 
	 * @param totalCount
	 * @param startIndex
	 * @param geometryType
	 * @param childUriList
	 */
	public FeaturesContent(int totalCount, int startIndex, GeometryType geometryType, List<String> childUriList) {
		// The total count argument becomes featureCount.
		this.featureCount = totalCount;
		this.startIndex = startIndex;
		this.geometryType = geometryType;
		this.childUriList = childUriList;
	}

	public FeaturesContent() {

	}
}
