/*
 * Abstract base for thematic map definitions: it holds the theme type and a map of in-memory data,
 * copies them for subclasses, and defines equality over those two fields. Subclasses supply copy()
 * to produce a duplicate of their own kind.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Title:专题图类的封装
 * 
 */
public abstract class Theme implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 3065167834834502365L;
	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 专题图类型
	 */
	public ThemeType type;

	/**
	 * 系统自定义的内存数据
	 */
	public Map memoryData;

	/**
	 * Theme构造函数，构造一个空的Theme对象
	 */
	public Theme() {

	}

	/**
	 * Theme构造函数，利用已存在的Theme对象构造一个新的Theme对象
	 * 
	 * @param tempTheme
	 *            原有的Theme对象
	 */
	public Theme(Theme tempTheme) {
		if (tempTheme == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Theme.class.getName()));
		}
		this.type = tempTheme.type;
		// A null source map gives a null copy. Otherwise the entries go into a fresh HashMap, so
		// adding or removing keys on one theme does not affect the other, though the keys and
		// values themselves are shared.
		if (null == tempTheme.memoryData) {
			this.memoryData = null;
		} else {

			if (null == this.memoryData) {
				this.memoryData = new HashMap<String, String>();
			} else {
				this.memoryData.clear();
			}
			this.memoryData.putAll(tempTheme.memoryData);
		}
	}

	/**
	 * 复制当前Theme对象的实例
	 * 
	 * @return 返回新的副本实例
	 */
	public abstract Theme copy();

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof accepts any Theme subclass, so two different subclasses with the same type
		// and memory data compare equal here unless they override equals.
		if (!(obj instanceof Theme)) {
			return false;
		}
		Theme castObj = (Theme) obj;
		return (new EqualsBuilder().append(this.type, castObj.type)
				.append(this.memoryData, castObj.memoryData)).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(111, 113);
		builder.append(this.memoryData);
		// The type enters by constant name, and only when non-null, so a null type adds nothing to
		// the hash.
		if (this.type != null) {
			builder.append(this.type.name());
		}
		return builder.toHashCode();
	}

}
