/*
 * Label theme for 3D scenes that shows an expression's text in one uniform text style. It fixes
 * its type to LABEL3D and copies, compares and hashes the expression, the style and the type.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: 标签专题图类：负责将属性字段内容以图形文本的形式显示在屏幕上
 * </p>
 */
public class Theme3DLabel extends Theme3D {

	/**
	 * 标签表达式
	 */
	public String labelExpression;

	/**
	 * 统一风格
	 */
	public TextStyle uniformStyle;

	/**
	 * 标签专题图类构造器
	 */
	public Theme3DLabel() {
		this.type = Theme3DType.LABEL3D;
	}

	/**
	 * 复制方法
	 */
	@Override
	public Theme3DLabel copy() {
		return new Theme3DLabel(this);
	}

	/**
	 * 赋值构造方法
	 *
	 * @param temp3DLabel
	 *            被复制的Theme3DLabel对象
	 */
	public Theme3DLabel(Theme3DLabel temp3DLabel) {
		// The source is checked before any field is read. Theme3D's no-argument constructor runs
		// first, so the type is set explicitly here.
		CommonUtil.checkArgument(temp3DLabel, "tempTheme");
		this.type = Theme3DType.LABEL3D;
		this.labelExpression = temp3DLabel.labelExpression;
		if (temp3DLabel.uniformStyle != null) {
			// The style is cloned through TextStyle's copy constructor; a null style stays null.
			this.uniformStyle = new TextStyle(temp3DLabel.uniformStyle);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// The getClass() comparison means a subclass instance never equals a Theme3DLabel, unlike
		// the instanceof checks in Theme and TextStyle.
		if (obj.getClass() != getClass()) {
			return false;
		}
		Theme3DLabel rhs = (Theme3DLabel) obj;
		return new EqualsBuilder().append(this.labelExpression, rhs.labelExpression)
				.append(this.type, rhs.type).append(this.uniformStyle, rhs.uniformStyle).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1033, 1035);
		builder.append(this.labelExpression);
		builder.append(this.uniformStyle);
		if (this.type != null) {
			builder.append(this.type);
		}
		return builder.toHashCode();
	}

}
