/*
 * Describes a coded domain: the inherited name, description, field name, type and value type, plus
 * the number of codes and the array of CodeInfo entries. Both constructors set type to
 * DomainType.CODE, and equals and hashCode cover the inherited fields together with these two.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @brief 编码域的相关信息
 */
public class CodeDomainInfo extends DomainInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * @brief 编码域包含的编码的数量
	 */
	public int codeCount;
	/**
	 * @brief 包含在该编码域中的编码的值和类型信息数组
	 */
	public CodeInfo[] codeInfos;

	/**
	 * @param name 编码域的名称
	 * @param description 编码域的描述
	 * @param fieldName 该编码域关联字段的名称
	 * @param valueType 该编码域关联字段的数据类型
	 */
	public CodeDomainInfo(String name, String description, String fieldName, FieldType valueType) {
		super(name, description, fieldName, valueType);
		// Set after super, so it overwrites any type the DomainInfo constructor may have assigned.
		this.type = DomainType.CODE;
	}

	public CodeDomainInfo() {
		this.type = DomainType.CODE;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CodeDomainInfo)) {
			return false;
		}
		CodeDomainInfo other = (CodeDomainInfo) obj;
		// codeInfos is compared element by element with CodeInfo.equals, so two arrays that hold
		// equal codes in the same order match.
		EqualsBuilder eb = new EqualsBuilder().append(this.description, other.description).append(this.name, other.name)
				.append(this.fieldName, other.fieldName).append(this.type, other.type)
				.append(this.valueType, other.valueType).append(this.codeCount, other.codeCount)
				.append(this.codeInfos, other.codeInfos);
		return eb.isEquals();
	}

	@Override
	public int hashCode() {
		// type and valueType enter the hash through name(), so the result does not rest on enum
		// identity hash codes. Null enums, fieldName and codeInfos are left out.
		HashCodeBuilder hcb = new HashCodeBuilder(3, 5).append(this.name);
		if (this.type != null) {
			hcb.append(this.type.name());
		}
		if (this.fieldName != null) {
			hcb.append(this.fieldName);
		}
		if (this.valueType != null) {
			hcb.append(this.valueType.name());
		}
		hcb.append(this.codeCount);
		if (this.codeInfos != null) {
			hcb.append(this.codeInfos);
		}
		hcb.append(this.description);
		return hcb.toHashCode();
	}
}
