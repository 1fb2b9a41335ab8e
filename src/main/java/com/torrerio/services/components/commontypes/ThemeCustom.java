/*
 * Describes a custom theme whose fill, line and marker properties are each given by an expression
 * string, with type CUSTOM set by the no-argument constructor. The copy constructor first takes
 * the parent's state through super(theme) and then takes over the fourteen expression strings;
 * copy() wraps it. equals and hashCode both combine the parent's result with all fourteen
 * expressions, so two themes that differ in any one expression are unequal.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeCustom extends Theme {

	private static final long serialVersionUID = 8211929309437720322L;

	public ThemeCustom() {
		this.type = ThemeType.CUSTOM;
	}

	/**
	 * 基于定制专题图的背景颜色的表达式
	 */
	public String fillBackColorExpression;

	/**
	 * 基于定制专题图的前景颜色的表达式
	 */
	public String fillForeColorExpression;

	/**
	 * 基于定制专题图的渐变角度的表达式
	 */
	public String fillGradientAngleExpression;

	/**
	 * 基于定制专题图的渐变模式的表达式
	 */
	public String fillGradientModeExpression;

	/**
	 * 基于定制专题图的X方向渐变偏移率的表达式
	 */
	public String fillGradientOffsetRatioXExpression;

	/**
	 * 基于定制专题图的Y方向渐变偏移率的表达式
	 */
	public String fillGradientOffsetRatioYExpression;

	/**
	 * 基于定制专题图的填充透明度的表达式
	 */
	public String fillOpaqueRateExpression;

	/**
	 * 基于定制专题图的填充符号ID的表达式
	 */
	public String fillSymbolIDExpression;

	/**
	 * 基于定制专题图的线条颜色的表达式
	 */
	public String lineColorExpression;

	/**
	 * 基于定制专题图的线条符号ID的表达式
	 */
	public String lineSymbolIDExpression;

	/**
	 * 基于定制专题图的线条宽度的表达式
	 */
	public String lineWidthExpression;

	/**
	 * 基于定制专题图的点符号角度的表达式
	 */
	public String markerAngleExpression;

	/**
	 * 基于定制专题图的点符号尺寸的表达式
	 */
	public String markerSizeExpression;

	/**
	 * 基于定制专题图的点符号symbolID的表达式
	 */
	public String markerSymbolIDExpression;

	/**
	 * 拷贝构造函数
	 * 
	 * @param theme
	 *            ThemeCustom
	 */
	public ThemeCustom(ThemeCustom theme) {
		// The parent's state comes from super(theme). Only the type check and the expression
		// fields below are handled here.
		super(theme);
		if (ThemeType.GRAPH.equals(theme.type)) {
			this.type = theme.type;
		}

		// The expressions are Strings, so sharing references with the source is enough: neither
		// object can change the other's text, only reassign its own field.
		this.fillBackColorExpression = theme.fillBackColorExpression;
		this.fillForeColorExpression = theme.fillForeColorExpression;
		this.fillGradientAngleExpression = theme.fillGradientAngleExpression;
		this.fillGradientModeExpression = theme.fillGradientModeExpression;
		this.fillGradientOffsetRatioXExpression = theme.fillGradientOffsetRatioXExpression;
		this.fillGradientOffsetRatioYExpression = theme.fillGradientOffsetRatioYExpression;
		this.fillOpaqueRateExpression = theme.fillOpaqueRateExpression;
		this.fillSymbolIDExpression = theme.fillSymbolIDExpression;
		this.lineColorExpression = theme.lineColorExpression;
		this.lineSymbolIDExpression = theme.lineSymbolIDExpression;
		this.lineWidthExpression = theme.lineWidthExpression;
		this.markerAngleExpression = theme.markerAngleExpression;
		this.markerSizeExpression = theme.markerSizeExpression;
		this.markerSymbolIDExpression = theme.markerSymbolIDExpression;
	}

	/**
	 * Declared to return Theme, so callers that need the ThemeCustom fields must cast the result.
	 */
	@Override
	public Theme copy() {
		return new ThemeCustom(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof, not an exact class check, lets a subclass instance with the same fields
		// compare equal to this one.
		if (!(obj instanceof ThemeCustom)) {
			return false;
		}
		ThemeCustom rhs = (ThemeCustom) obj;
		// Parent equality goes in first through appendSuper. EqualsBuilder compares each pair
		// null-safely, so two null expressions count as equal.
		return new EqualsBuilder().appendSuper(super.equals(obj))
				.append(this.fillBackColorExpression, rhs.fillBackColorExpression)
				.append(this.fillForeColorExpression, rhs.fillForeColorExpression)
				.append(this.fillGradientAngleExpression, rhs.fillGradientAngleExpression)
				.append(this.fillGradientModeExpression, rhs.fillGradientModeExpression)
				.append(this.fillGradientOffsetRatioXExpression, rhs.fillGradientOffsetRatioXExpression)
				.append(this.fillGradientOffsetRatioYExpression, rhs.fillGradientOffsetRatioYExpression)
				.append(this.fillOpaqueRateExpression, rhs.fillOpaqueRateExpression)
				.append(this.fillSymbolIDExpression, rhs.fillSymbolIDExpression)
				.append(this.lineColorExpression, rhs.lineColorExpression)
				.append(this.lineSymbolIDExpression, rhs.lineSymbolIDExpression)
				.append(this.lineWidthExpression, rhs.lineWidthExpression)
				.append(this.markerAngleExpression, rhs.markerAngleExpression)
				.append(this.markerSizeExpression, rhs.markerSizeExpression)
				.append(this.markerSymbolIDExpression, rhs.markerSymbolIDExpression).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals: the parent's hash plus every expression. It uses the odd
		// seeds 243 and 245 that HashCodeBuilder requires, and a null expression adds a fixed
		// value rather than failing.
		return new HashCodeBuilder(243, 245).append(super.hashCode()).append(this.fillBackColorExpression)
				.append(this.fillForeColorExpression).append(this.fillGradientAngleExpression)
				.append(this.fillGradientModeExpression).append(this.fillGradientOffsetRatioXExpression)
				.append(this.fillGradientOffsetRatioYExpression).append(this.fillOpaqueRateExpression)
				.append(this.fillSymbolIDExpression).append(this.lineColorExpression)
				.append(this.lineSymbolIDExpression).append(this.lineWidthExpression).append(this.markerAngleExpression)
				.append(this.markerSizeExpression).append(this.markerSymbolIDExpression).hashCode();
	}
}
