/*
 * Carries a single editable flag for a data service, false by default, with equality and hashing
 * based only on that flag, so any two instances with the same flag are equal.
 */
package com.torrerio.services.components;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据配置类。配置服务是提供可编辑服务，还是提供快速只读服务。
 * 
 */
public class DataConfig implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private boolean				editable			= false;

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DataConfig)) {
			return false;
		} else {
			DataConfig config = (DataConfig) obj;
			return new EqualsBuilder().append(this.editable, config.editable).isEquals();
		}
	}

	@Override
	public final int hashCode() {
		// Only editable feeds the hash, matching equals; the method is final, so subclasses cannot
		// override it.
		return new HashCodeBuilder(101, 103).append(this.editable).toHashCode();
	}
	/**
	 * 提供数据的可编辑性，true 表示提供数据的编辑能力，false 表示不提供数据的编辑能力。默认false
	 * @return
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * 设置数据的可编辑性
	 * @param editable true 表示提供数据的编辑能力，false 表示不提供数据的编辑能力。默认false
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

}
