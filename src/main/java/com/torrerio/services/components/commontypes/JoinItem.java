/*
 * Describes one join: a foreign table name, a join filter string and a JoinType. The no-argument
 * and two-argument constructors default the type to INNERJOIN, while the three-argument one stores
 * whatever it is given, null included. The copy constructor rejects null. equals and hashCode
 * cover the same three fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class JoinItem implements Serializable {

	private static final long serialVersionUID = 5809498802895262117L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	public JoinType joinType;
	public String foreignTableName;
	public String joinFilter;

	public JoinItem() {
		super();
		this.joinType = JoinType.INNERJOIN;
	}

	public JoinItem(String foreignTableName, String joinFilter, JoinType joinType) {
		this.foreignTableName = foreignTableName;
		this.joinFilter = joinFilter;
		// No default applies here, so a null joinType is stored as is.
		this.joinType = joinType;
	}

	public JoinItem(String foreignTableName, String joinFilter) {
		this.foreignTableName = foreignTableName;
		this.joinFilter = joinFilter;
		this.joinType = JoinType.INNERJOIN;
	}

	/**
	 * JoinItem的拷贝构造函数
	 * 
	 * @param value
	 */
	public JoinItem(JoinItem value) {
		// Throws IllegalArgumentException with the localized message for the
		// constructor.argument.null key.
		if (null == value) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", JoinItem.class
					.getName()));
		}
		this.foreignTableName = value.foreignTableName;
		this.joinFilter = value.joinFilter;
		this.joinType = value.joinType;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof JoinItem)) {
			return false;
		}
		JoinItem other = (JoinItem) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.foreignTableName, other.foreignTableName);
		builder.append(this.joinFilter, other.joinFilter);
		// Enum constants are compared with equals, which for enums matches only the same constant.
		builder.append(this.joinType, other.joinType);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(31, 33);
		builder.append(this.foreignTableName);
		builder.append(this.joinFilter);
		// Hashes the enum's name string, whose hash depends only on its characters, instead of the
		// constant's identity-based hash. A null type is left out of the hash.
		if (this.joinType != null) {
			builder.append(this.joinType.name());
		}
		return builder.toHashCode();
	}
}
