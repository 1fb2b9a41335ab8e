/*
 * Extends DatasetInfo with raster grid properties: cell width and height, pixel format, minimum,
 * maximum and no-data value, and block size. The copy constructor, copy(), equals and hashCode go
 * to DatasetInfo first for the shared fields and then handle the grid fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 栅格数据集信息类，该类不支持Get/Set方法。
 */
public class DatasetGridInfo extends DatasetInfo {

	private static final long serialVersionUID = 8166228378456527819L;

	/**
	 * @brief 栅格数据集的单元格宽度，即列数。
	 */
	public int width;
	/**
	 * @brief 栅格数据集的单元格高度，即行数。
	 */
	public int height;
	/**
	 * @brief 栅格数据集存储像素数据的单元格像素格式。
	 */
	public PixelFormat pixelFormat;
	/**
	 * @brief 栅格数据集最小值
	 */
	public double minValue;
	/**
	 * @brief 栅格数据集最大值
	 */
	public double maxValue;
	/**
	 * @brief 栅格数据集无值数据的参考值。
	 */
	public double noValue;
	/**
	 * @brief 栅格数据集的分块大小。
	 */
	public int blockSize;

	public DatasetGridInfo() {

	}

	/**
	 * @brief 栅格数据集信息类的构造函数
	 * @param other 被复制的对象。
	 */
	public DatasetGridInfo(DatasetGridInfo other) {
		// The base constructor copies the shared fields and rejects a null source before any grid
		// field is read. The grid fields are primitives or the pixelFormat reference and are
		// copied directly.
		super(other);
		this.blockSize = other.blockSize;
		this.height = other.height;
		this.width = other.width;
		this.minValue = other.minValue;
		this.maxValue = other.maxValue;
		this.noValue = other.noValue;
		this.pixelFormat = other.pixelFormat;
	}

	@Override
	public DatasetInfo copy() {
		// Overrides the base copy(), which throws UnsupportedOperationException, so a grid info
		// can be copied through a DatasetInfo reference.
		return new DatasetGridInfo(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DatasetGridInfo)) {
			return false;
		}
		DatasetGridInfo other = (DatasetGridInfo) obj;
		// appendSuper folds in DatasetInfo.equals, so the base fields must match as well. noValue
		// and the other doubles are compared by bit pattern, so a NaN noValue matches another NaN.
		EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(obj)).append(this.blockSize, other.blockSize)
				.append(this.height, other.height).append(this.width, other.width)
				.append(this.minValue, other.minValue).append(this.maxValue, other.maxValue)
				.append(this.noValue, other.noValue).append(this.pixelFormat, other.pixelFormat);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// The base hash is folded in first, matching the order in which equals checks the base
		// fields.
		HashCodeBuilder builder = new HashCodeBuilder(265, 267).appendSuper(super.hashCode()).append(this.blockSize)
				.append(this.height).append(this.width).append(this.minValue).append(this.maxValue).append(this.noValue)
				.append(this.pixelFormat);
		return builder.toHashCode();
	}

}
