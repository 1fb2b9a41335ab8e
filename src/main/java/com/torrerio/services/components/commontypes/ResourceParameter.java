/*
 * Carries the drawing height and width, image output option, resource type, style and map name
 * used to locate a resource. The copy constructor duplicates the nested output option and style so
 * the copy can be changed on its own, while equals and hashCode both take in every field.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * 资源的定位参数。
 */
public class ResourceParameter implements Serializable {

	private static final long serialVersionUID = 4238434879868651838L;

	private static final ResourceManager resource = ResourceManager
			.getCommontypesResource();

	/**
	 * 资源绘制的高度。
	 */
	public int height;

	/**
	 * 图片输出设置。
	 */
	public ImageOutputOption outputOption;

	/**
	 * 资源类型。
	 */
	public ResourceType type;

	/**
	 * 图元的样式。
	 */
	public Style style;

	/**
	 * 资源绘制的宽度。
	 */
	public int width;

	/**
	 * 地图名称。
	 */
	public String mapName;

	/**
	 * 
	 * 构造资源的定位参数。
	 */
	public ResourceParameter() {
	}

	/**
	 * 
	 * 拷贝构造。
	 * 
	 * @param rp
	 *            资源的定位参数的另一个实例，不能为 null。
	 */
	public ResourceParameter(ResourceParameter rp) {
		// A null source is rejected with an IllegalArgumentException whose text comes from the
		// commontypes resource bundle.
		if (rp == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", ResourceParameter.class.getName()));
		}
		height = rp.height;
		// Output option and style are rebuilt through their copy constructors; a null in the
		// source is left as null here instead of being copied.
		if (rp.outputOption != null) {
			outputOption = new ImageOutputOption(rp.outputOption);
		}
		// Type and map name are assigned by reference, so both instances refer to the same
		// objects.
		type = rp.type;
		if (rp.style != null) {
			this.style = new Style(rp.style);
		}
		width = rp.width;
		mapName = rp.mapName;
	}

	/**
	 * 如果相同则返回True
	 * 
	 * @param obj
	 *            拿来比较的ResourceParameter Object
	 * @return true或false
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof ResourceParameter))
			return false;
		ResourceParameter rhs = (ResourceParameter) obj;
		return new EqualsBuilder().append(height, rhs.height)
				.append(outputOption, rhs.outputOption).append(type, rhs.type)
				.append(style, rhs.style).append(width, rhs.width)
				.append(mapName, rhs.mapName).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(103, 105)
				.append(height).append(outputOption).append(style).append(width).append(mapName);
		// The name of type is appended only when type is set, so a null type adds nothing to the
		// hash, while equals still compares type directly.
		if (type != null) {
			builder.append(type.name());
		}
		return builder.toHashCode();
	}

}
