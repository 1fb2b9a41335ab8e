/*
 * Describes a dot density theme: an expression whose results act as the filter condition, one
 * style, and the value each dot stands for. The no-argument constructor sets type DOTDENSITY and
 * an empty memoryData map. The copy constructor copies the parent's state, then style and
 * memoryData. equals and hashCode add value, dotExpression and style to the parent's result.
 */
package com.torrerio.services.components.commontypes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeDotDensity extends Theme {

	private static final long serialVersionUID = 2288238571659766549L;

	public ThemeDotDensity() {
		type = ThemeType.DOTDENSITY;
		memoryData = new HashMap<Integer, Map<String, String>>();
	}

	/**
	 * 专题图表达式，其返回的结果将作为点密度专题过滤的查询条件过滤。
	 */
	public String dotExpression;
	/**
	 * 专题图唯一风格
	 */
	public Style style;
	/**
	 * 点密度专题图每个点代表的值。
	 */
	public double value;

	public ThemeDotDensity(ThemeDotDensity theme) {
		super(theme);
		// The type ends equal to DOTDENSITY whatever the source holds, since the check below only
		// assigns an equal value.
		this.type = ThemeType.DOTDENSITY;
		if ((this.type).equals(theme.type)) {
			this.type = theme.type;
		}
		this.dotExpression = theme.dotExpression;

		if (theme.style != null) {
			this.style = new Style(theme.style);
		}

		this.value = theme.value;
		if (theme.memoryData == null) {
			this.memoryData = null;
		} else {
			// Only the outer map is new. putAll copies references, so the inner String maps stay
			// shared with the source and a change inside one shows in both.
			this.memoryData = new HashMap<Integer, Map<String, String>>();
			this.memoryData.putAll(theme.memoryData);
		}
	}

	@Override
	public Theme copy() {
		return new ThemeDotDensity(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		ThemeDotDensity rhs = (ThemeDotDensity) obj;
		// value is compared through Double.doubleToLongBits by EqualsBuilder, so NaN equals NaN
		// while 0.0 and -0.0 differ.
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.value, rhs.value)
				.append(this.dotExpression, rhs.dotExpression).append(this.style, rhs.style).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(115, 117).append(super.hashCode()).append(this.value)
				.append(this.dotExpression).append(this.style).toHashCode();
	}

}
