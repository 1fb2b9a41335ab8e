/*
 * Abstract base for map layers that holds the shared display and identity properties. The no-arg
 * constructor defaults the layer to visible with an empty sub-layer collection, and subclasses can
 * chain to the copy constructor. Equality and hashing cover the base fields and then defer to the
 * doEquals and doHashCode hooks, so a subclass can add its own fields by overriding those hooks
 * instead of equals itself. Each concrete subclass supplies copy.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * <p>Title: 图层</p>
 * <p>Description: 图层</p>
 */

public abstract class Layer implements Serializable {

	private static final long serialVersionUID = 163781917632912379L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * @comment2 图层是否可见,用户可以根据该属性控制图层是否显示.
	 * @field2 visible
	 */
	public boolean visible;

	/**
	 * @comment2 用户自定义显示的子图层集合。
	 * @field2 subLayers
	 */
	public LayerCollection subLayers;

	/**
	 * @comment2 图层显示的范围。
	 * @field2 bounds
	 */
	public Rectangle2D bounds;

	/**
	 * @comment2 图层在用户界面上显示的说明性的文字，供用户界面控件中显示图层名称时使用。
	 * @field2 caption
	 */
	public String caption;

	/**
	 * @comment2 图层的描述,描述可以是简单的文本,或者是一个HTML标签文档.
	 * @field2 description
	 */
	public String description;

	/** 图层类型，客户端可以根据图层类型确定图层包含的内容。 */
	public LayerType type;

	/**
	 * @comment2 图层的名称,用作图层的标识符。
	 */
	public String name;

	/**
	 * @comment2 图层是否可查询。
	 * @field2 queryable
	 */
	public boolean queryable;

	/**
	 * Only visible and subLayers get defaults here. Bounds, the strings and type stay null, and
	 * queryable stays false.
	 */
	public Layer() {
		this.visible = true;
		this.subLayers = new LayerCollection();
	}

	/**
	 * A null source throws IllegalArgumentException. Bounds and subLayers are rebuilt as new
	 * objects when present, and every other field is assigned directly.
	 */
	public Layer(Layer obj) {

		if (obj == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", Layer.class.getName()));
		} else {
			if (obj.bounds == null) {
				this.bounds = null;
			} else {
				this.bounds = new Rectangle2D(obj.bounds);
			}
			this.caption = obj.caption;
			this.description = obj.description;
			this.type = obj.type;
			this.name = obj.name;
			this.queryable = obj.queryable;
			if (obj.subLayers == null) {
				this.subLayers = null;
			} else {
				this.subLayers = new LayerCollection(obj.subLayers);
			}
			this.visible = obj.visible;
		}
	}

	public abstract Layer copy();

	protected boolean doEquals(Layer obj) {
		// 子类可覆盖此方法，比较自身新增的属性。
		return true;
	}

	protected int doHashCode() {
		// 子类可覆盖此方法，返回自身新增属性的 hashCode。
		return 0;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// With instanceof, two different Layer subclasses can be equal on base fields alone unless
		// doEquals tells them apart.
		if (!(obj instanceof Layer)) {
			return false;
		}
		Layer layer = (Layer) obj;
		EqualsBuilder builder = new EqualsBuilder().append(this.name, layer.name)
				.append(this.caption, layer.caption)
				.append(this.description, layer.description)
				.append(this.visible, layer.visible)
				.append(this.queryable, layer.queryable)
				.append(this.subLayers, layer.subLayers)
				.append(this.bounds, layer.bounds)
				.append(this.type, layer.type);
		if (!builder.isEquals()) {
			return false;
		}
		// The hook runs only after every base field has matched. appendSuper feeds its boolean
		// result straight into the builder's outcome.
		return builder.appendSuper(this.doEquals(layer)).isEquals();
	}

	public int hashCode() {
		HashCodeBuilder id = new HashCodeBuilder(47, 49);
		id.append(this.name)
				.append(this.caption)
				.append(this.description)
				.append(this.visible)
				.append(this.queryable)
				.append(this.subLayers)
				.append(this.bounds);
		if (this.type != null) {
			id.append(this.type.name()); // 枚举按名称参与计算，使 hashCode 与实例无关
		}

		// appendSuper multiplies the running total and adds the hook's value, so even the default
		// 0 changes the result by one multiplication step.
		id.appendSuper(this.doHashCode());
		return id.toHashCode();
	}

	public String toString() {
		// Reflection lists the fields of the runtime class, subclass fields included, prefixed
		// with the short class name.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
