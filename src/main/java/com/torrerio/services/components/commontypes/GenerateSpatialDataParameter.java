/*
 * Gathers the inputs for generating spatial data from event records on routes. These name a route
 * dataset and its ID field, an event table and its route ID field, measure, start, end and offset
 * fields, an error-info field and an optional list of fields to keep. The copy constructor rejects
 * null, shares the String references and clones the retainedFields array. equals and hashCode both
 * cover all ten fields, with retainedFields compared and hashed element by element.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 动态分段功能<br>
 * <p>
 * 提供事件数据的生成功能<br>
 * </p>
 *
 */
public class GenerateSpatialDataParameter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only to build the localized message for the copy constructor's null check.
	 */
	private static final ResourceManager RESOURCE = ResourceManager
			.getCommontypesResource();

	/**
	 *
	 * 路由对象数据集名称
	 *
	 */
	public String routeDataset;

	/**
	 *
	 * 路由对象数据集中路由ID字段名称
	 *
	 */
	public String routeIDField;

	/**
	 *
	 * 事件属性数据表名称 <br>
	 * <p>
	 * 与事件属性数据集不能同时存在
	 * </p>
	 *
	 */
	public String eventTable;

	/**
	 *
	 * 事件属性数据表中的路由ID字段名称<br>
	 * <p>
	 * 与事件属性数据表对应
	 * </p>
	 *
	 */
	public String eventRouteIDField;

	/**
	 *
	 * 事件属性数据表和事件属性数据集中的测量值字段<br>
	 * <p>
	 * 测量值字段，显示事件发生处距离路由对象的起始位置。<br>
	 * 数据集或者数据表中与起点、终点偏移量类型不可同时为空
	 * </p>
	 *
	 */
	public String measureField;

	/**
	 *
	 * 事件属性数据表和事件属性数据集中的起始点偏移量字段<br>
	 * 该值与measureField不可同时为空,用户可以指定measureStartField
	 * 和measureEndField，也可以指定measureField。<br>
	 * 若指定了measureStartField和measureEndField,则不可再指定measureField。<br>
	 * <p>
	 * 与终点偏移一起共同表示事件位于路由对象的起始及终点偏移位置
	 * </p>
	 *
	 */
	public String measureStartField;

	/**
	 *
	 * 事件属性数据表和事件属性数据集中的终点偏移量字段<br>
	 * 该值与measureField不可同时为空,用户可以指定measureStartField
	 * 和measureEndField，也可以指定measureField。<br>
	 * 若指定了measureStartField和measureEndField,则不可再指定measureField 。<br>
	 * <p>
	 * 与起点偏移一起共同表示事件位于路由对象的起始及终点偏移位置
	 * </p>
	 *
	 */
	public String measureEndField;

	/**
	 *
	 * 事件数据表和事件数据集中的偏移量字段<br>
	 * 可选参数，用户未指定起始点偏移和终点偏移时，使用偏移量字段 <br>
	 * <p>
	 * offsetField表示观察到的事件距离路由对象measureField对应位置的实际偏移量
	 * </p>
	 *
	 */
	public String measureOffsetField;

	/**
	 *
	 * 错误描述字段 <br>
	 * 可选参数，用户未指定，则错误信息不会被记录 <br>
	 * <p>
	 * 为新建的事件数据集或者数据表添加错误描述字段，在生成失败时能够被用作错误信息描述
	 * </p>
	 *
	 */
	public String errorInfoField;

	/**
	 *
	 * 保留字段组 <br>
	 * 可选参数，用户未指定，则原来的所有属性字段信息被保留 <br>
	 * 可通过选择其中的字段保留一部分原始属性，防止数据集中属性组过大
	 *
	 */
	public String[] retainedFields;

	/**
	 * GenerateSpatialDataParameter的默认构造函数
	 * 
	 */
	public GenerateSpatialDataParameter() {
		super();
	}

	/**
	 * 拷贝构造函数
	 * 
	 * @param generateSpatialDataParameter
	 *            待拷贝的 GenerateSpatialDataParameter 对象
	 */
	public GenerateSpatialDataParameter(GenerateSpatialDataParameter generateSpatialDataParameter) {
		super();
		// A null source throws IllegalArgumentException whose message comes from the
		// constructor.argument.null key with this class name.
		if (generateSpatialDataParameter == null) {
			throw new IllegalArgumentException(RESOURCE.getMessage(
					"constructor.argument.null",
					GenerateSpatialDataParameter.class.getName()));
		}
		// All nine single fields are Strings, which are immutable, so sharing the references is
		// enough for an independent copy.
		this.routeDataset = generateSpatialDataParameter.routeDataset;
		this.routeIDField = generateSpatialDataParameter.routeIDField;
		this.eventTable = generateSpatialDataParameter.eventTable;
		this.eventRouteIDField = generateSpatialDataParameter.eventRouteIDField;
		this.measureField = generateSpatialDataParameter.measureField;
		this.measureStartField = generateSpatialDataParameter.measureStartField;
		this.measureEndField = generateSpatialDataParameter.measureEndField;
		this.measureOffsetField = generateSpatialDataParameter.measureOffsetField;
		this.errorInfoField = generateSpatialDataParameter.errorInfoField;
		// Cloning gives the copy its own array, so replacing an element in one object's
		// retainedFields leaves the other's unchanged; a null array stays null, which per the
		// field's doc means that all fields are kept.
		if (generateSpatialDataParameter.retainedFields != null) {
			this.retainedFields = generateSpatialDataParameter.retainedFields.clone();
		}
	}

	private boolean equalTo(Object obj) {
		// An instanceof test rejects null and other types before the cast below.
		if (!(obj instanceof GenerateSpatialDataParameter)) {
			return false;

		}
		GenerateSpatialDataParameter other = (GenerateSpatialDataParameter) obj;
		EqualsBuilder builder = new EqualsBuilder();
		// Null against null counts as equal for each String field, so two parameters with the same
		// unset fields still match.
		builder.append(this.routeDataset, other.routeDataset);
		builder.append(this.routeIDField, other.routeIDField);
		builder.append(this.eventTable, other.eventTable);
		builder.append(this.eventRouteIDField, other.eventRouteIDField);
		builder.append(this.measureField, other.measureField);
		builder.append(this.measureStartField, other.measureStartField);
		builder.append(this.measureEndField, other.measureEndField);
		builder.append(this.measureOffsetField, other.measureOffsetField);
		builder.append(this.errorInfoField, other.errorInfoField);
		// retainedFields are compared element by element and in order, so {"A", "B"} and {"B",
		// "A"} are unequal.
		builder.append(this.retainedFields, other.retainedFields);
		return builder.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The direct superclass is Object, so this always returns true and leaves the decision to
		// equalTo.
		if (GenerateSpatialDataParameter.class.getSuperclass().equals(
				Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {
		// && binds tighter than ||, so this is identity, or else preEqual and equalTo both
		// holding.
		return obj == this || this.preEqual(obj) && this.equalTo(obj);
	}

	@Override
	public int hashCode() {
		// Both seeds are odd and non-zero, as HashCodeBuilder requires; the same ten fields as in
		// equals are appended, so equal parameters always hash alike.
		int initial = 1407;
		int multiplier = 1409;
		HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
		builder.append(this.routeDataset);
		builder.append(this.routeIDField);
		builder.append(this.eventTable);
		builder.append(this.eventRouteIDField);
		builder.append(this.measureField);
		builder.append(this.measureStartField);
		builder.append(this.measureEndField);
		builder.append(this.measureOffsetField);
		builder.append(this.errorInfoField);
		// Hashed element by element, which matches the array comparison in equals.
		builder.append(this.retainedFields);
		return builder.toHashCode();
	}
}
