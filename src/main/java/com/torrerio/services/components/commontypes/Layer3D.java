/*
 * Describes a three-dimensional layer by adding level, altitude range, rendering, editing and
 * cache-related settings to the base layer fields. Its copy constructor assigns every base and own
 * field itself instead of chaining to Layer's copy constructor. Likewise, equals and hashCode list
 * fields directly without using the doEquals and doHashCode hooks. Equality requires the exact
 * same runtime class, so a subclass that chains to super.equals can only match instances of its
 * own class.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 三维图层基本信息，无论哪种三维图层都包含的属性。
*
*
*/
public class Layer3D extends Layer {
	private static final long serialVersionUID = 9033049114214913058L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * @comment2 图层所在层级。-1：不在任何层级；正整数：所在层级。
	 * @field2 level
	 */
	public int level = -1;

	/**
	 * @comment2 图层类型,类型主要分两大类:一种是数据集生成的三维图层,一种是其它来源的三维图层,通过类型,用户可以进行控制.
	 * @field2 layer3DType
	 */
	public Layer3DType layer3DType;

	/**
	 * @comment2 图层的最大可见高度。
	 */
	public double maxVisibleAltitude;

	/**
	 * @comment2 图层的最小可见高度。
	 */
	public double minVisibleAltitude;

	/**
     * @comment2 图层是否是总是被绘制。当该值为true时，表示无论如何都要绘制此图层；当该值为false时，表示由图层的MaxVisibleAltitude属性和MinVisibleAltitude属性来决定此图层的显示与隐藏。
     * @field2 AlwaysRender
     */
	public boolean alwaysRender;

	/**
	 * @comment2 是否允许编辑,默认为false
	 * @field2 editable
	 */
	public boolean editable;

	/**
	 * @comment2 可视距离。
	 * @field2 VisibleDistance
	 */
	public double visibleDistance;

	public String dataName;
	public boolean oldCache;
	public String dataConfigPath;
	public String cachePassword;
	public boolean useTwoDimenCache;
	public boolean isWebDatasource;

	/**
	 * Relies on Layer's no-arg constructor, so a new instance is visible, has an empty sub-layer
	 * collection and starts at level -1.
	 */
	public Layer3D() {
	}

	public Layer3D copy() {
		return new Layer3D(this);
	}

	/**
	 * Java first runs Layer's no-arg constructor here, which sets visible and a fresh collection;
	 * both are overwritten from the source below. The null check therefore comes after that
	 * default setup but before any source field is read.
	 */
	public Layer3D(Layer3D obj) {
		if (obj == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", Layer3D.class.getName()));
		}
		this.layer3DType = obj.layer3DType;
		this.maxVisibleAltitude = obj.maxVisibleAltitude;
		this.minVisibleAltitude = obj.minVisibleAltitude;
		this.alwaysRender = obj.alwaysRender;
		this.editable = obj.editable;
		this.visibleDistance = obj.visibleDistance;
		this.visible = obj.visible;
		this.queryable = obj.queryable;
		this.type = obj.type;
		// A new LayerCollection is built from the source's instead of sharing the same reference.
		this.subLayers = obj.subLayers == null ? null : new LayerCollection(obj.subLayers);
		this.name = obj.name;
		this.dataName = obj.dataName;
		this.caption = obj.caption;
		this.description = obj.description;
		this.level = obj.level;
		this.oldCache = obj.oldCache;
		this.dataConfigPath = obj.dataConfigPath;
		this.cachePassword = obj.cachePassword;
		this.useTwoDimenCache = obj.useTwoDimenCache;
		this.isWebDatasource = obj.isWebDatasource;
		// 这里显式地把父类的bounds也复制一下
		if (obj.bounds != null) {
			// When the source has no bounds, this.bounds keeps the null left by Layer's no-arg
			// constructor.
			this.bounds = new Rectangle2D(obj.bounds);
		}
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Comparing getClass, unlike Layer's instanceof, means a Layer3D never equals a
		// Layer3DDataset, even when every shared field is identical.
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		Layer3D layer = (Layer3D) obj;
		EqualsBuilder builder =
				new EqualsBuilder()
						.append(this.alwaysRender, layer.alwaysRender)
						.append(this.editable, layer.editable)
						.append(this.level, layer.level)
						.append(this.maxVisibleAltitude, layer.maxVisibleAltitude)
						.append(this.minVisibleAltitude, layer.minVisibleAltitude)
						.append(this.queryable, layer.queryable)
						.append(this.visible, layer.visible)
						.append(this.bounds, layer.bounds)
						.append(this.caption, layer.caption)
						.append(this.dataName, layer.dataName)
						.append(this.description, layer.description)
						.append(this.name, layer.name)
						.append(this.visibleDistance, layer.visibleDistance)
						.append(this.layer3DType, layer.layer3DType)
						.append(this.type, layer.type)
						.append(this.oldCache, layer.oldCache)
						.append(this.dataConfigPath, layer.dataConfigPath)
						.append(this.cachePassword, layer.cachePassword)
						.append(this.useTwoDimenCache, layer.useTwoDimenCache)
						.append(this.isWebDatasource, layer.isWebDatasource);
		return builder.isEquals();

	}

	public int hashCode() {
		HashCodeBuilder id = new HashCodeBuilder(1011, 1013);
		id.append(this.alwaysRender)
				.append(this.editable)
				.append(this.level)
				.append(this.maxVisibleAltitude)
				.append(this.minVisibleAltitude)
				.append(this.queryable)
				.append(this.visible)
				.append(this.visibleDistance)
				.append(this.bounds)
				.append(this.caption)
				.append(this.dataName)
				.append(this.description)
				.append(this.name)
				.append(this.oldCache)
				.append(this.dataConfigPath)
				.append(this.cachePassword)
				.append(this.useTwoDimenCache)
				.append(this.isWebDatasource);
		if (this.type != null) {
			id.append(this.type.name()); // 枚举按名称参与计算，使 hashCode 与实例无关
		}
		if (this.layer3DType != null) {
			// Like type, the 3D type enum enters the hash by name, and a null value adds nothing.
			id.append(this.layer3DType.name());
		}
		return id.toHashCode();
	}
}
