/*
 * Extends DatasetInfo with image properties: size, pixel format, block size, band count and names,
 * color space, a deprecated single palette and one color list per band. The copy constructor
 * builds new lists of new Color objects for both palette forms and clones the band name array.
 * equals and hashCode go to DatasetInfo first and then cover every image field.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;

/**
 * @brief 影像数据集信息类，该类不支持Get/Set方法。
 */
public class DatasetImageInfo extends DatasetInfo {
	private static final long serialVersionUID = 1L;
	/**
	 * @brief 影像数据集的宽度
	 */
	public int width;
	/**
	 * @brief 影像数据集的高度
	 */
	public int height;
	/**
	 * @brief 影像数据集像素的读写格式。
	 */
	public PixelFormat pixelFormat;
	/**
	 * @brief 已弃用是否是多波段影像
	 */
	@Deprecated
	public boolean isMultiBand;

	/**
	 * @brief 该影像数据集的颜色列表，即表示该影像数据集中颜色的数组。
	 */
	@Deprecated
	public List<Color> palette;
	/**
	 * @brief 影像数据集的分块大小。
	 */
	public int blockSize;

	/**
	 * @brief 影像数据集每个波段的颜色表
	 */
	public List<Color>[] palettes;

	/**
	 * @brief 波段数
	 */
	public int bandCount;

	/**
	 * @brief 波段名列表
	 */
	public String[] bandNames;

	/**
	 * @brief 颜色空间
	 */
	public ColorSpaceType colorSpace;

	public DatasetImageInfo() {
		// A new instance starts with an empty palette list rather than null, while palettes and
		// bandNames stay null.
		this.palette = new ArrayList<Color>();
	}

	/**
	 * @brief 影像数据集信息类的构造函数
	 * @param other 被复制的对象。
	 */
	public DatasetImageInfo(DatasetImageInfo other) {
		super(other);
		this.blockSize = other.blockSize;
		this.height = other.height;
		this.width = other.width;
		this.pixelFormat = other.pixelFormat;
		this.isMultiBand = other.isMultiBand;
		// Each entry is a new Color built from the source entry, not the same object. A null
		// source palette leaves this one null.
		if (other.palette != null) {
			palette = new ArrayList<Color>();
			for (int i = 0; i < other.palette.size(); i++) {
				this.palette.add(new Color(other.palette.get(i)));
			}
		}

		if (other.palettes != null) {
			// Java cannot create generic arrays directly, so a raw List array is allocated. A
			// source with three bands yields three slots, and a null slot in the source stays null
			// in the copy.
			this.palettes = new List[other.palettes.length];
			for (int i = 0; i < other.palettes.length; i++) {
				if (other.palettes[i] != null) {
					this.palettes[i] = new ArrayList<Color>();
					for (int j = 0; j < other.palettes[i].size(); j++) {
						this.palettes[i].add(new Color(other.palettes[i].get(j)));
					}
				}
			}
		}

		this.bandCount = other.bandCount;
		// ArrayUtils.clone returns null for a null array, so no separate null check is needed.
		this.bandNames = ArrayUtils.clone(other.bandNames);
		this.colorSpace = other.colorSpace;
	}

	@Override
	public DatasetInfo copy() {
		DatasetImageInfo cop = new DatasetImageInfo(this);
		return cop;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DatasetImageInfo)) {
			return false;
		}
		DatasetImageInfo other = (DatasetImageInfo) obj;
		// palettes is compared slot by slot with List.equals, which compares the Colors in order,
		// and bandNames is compared name by name.
		EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(obj)).append(this.blockSize, other.blockSize)
				.append(this.height, other.height).append(this.width, other.width).append(this.pixelFormat, other.pixelFormat)
				.append(this.palette, other.palette).append(this.isMultiBand, other.isMultiBand)
				.append(this.palettes, other.palettes).append(this.bandCount, other.bandCount)
				.append(this.bandNames, other.bandNames).append(colorSpace, other.colorSpace);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(5, 7).appendSuper(super.hashCode()).append(this.blockSize)
				.append(this.height).append(this.width).append(this.pixelFormat).append(this.palette)
				.append(this.isMultiBand).append(this.palettes).append(this.bandCount).append(this.bandNames)
				.append(this.colorSpace);
		return builder.toHashCode();
	}
}
