/*
 * Pairs a code value, kept as a String, with its FieldType. equals compares both fields, and
 * hashCode mixes whichever of them are non-null, hashing the type through name().
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @brief 用于进行编码域的设置及编码信息的获取。
 */
public class CodeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * @brief 编码的实际值
	 */
	public String value;
	/**
	 * @brief 编码的数据类型
	 */
	public FieldType valueType;

	public CodeInfo() {
	}

	public CodeInfo(String value, FieldType valueType) {
		this.value = value;
		this.valueType = valueType;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CodeInfo)) {
			return false;
		}
		CodeInfo other = (CodeInfo) obj;
		EqualsBuilder eb = new EqualsBuilder().append(this.value, other.value).append(this.valueType, other.valueType);
		return eb.isEquals();
	}

	@Override
	public int hashCode() {
		// A null value or valueType is skipped, so new CodeInfo(null, null) hashes to the seed 3
		// alone.
		HashCodeBuilder hcb = new HashCodeBuilder(3, 5);
		if (this.value != null) {
			hcb.append(this.value);
		}
		if (this.valueType != null) {
			hcb.append(this.valueType.name());
		}
		return hcb.toHashCode();
	}
}
