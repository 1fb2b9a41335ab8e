/*
 * Describes a graduated symbol theme: an expression with a base value, a graduation mode, offsets,
 * leader line settings, and separate styles for positive, negative and zero values. The
 * no-argument constructor sets type GRADUATEDSYMBOL and an empty memoryData map. The copy
 * constructor copies the parent's state, then every field declared here with Style objects
 * duplicated, and copy() wraps it. equals and hashCode each cover all fields declared here plus
 * the parent's result.
 */
package com.torrerio.services.components.commontypes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeGraduatedSymbol extends Theme {

	private static final long serialVersionUID = 2080159328692691633L;

	public ThemeGraduatedSymbol() {

		this.type = ThemeType.GRADUATEDSYMBOL;
		memoryData = new HashMap<Integer, Map<String, String>>();
	}

	/**
	 * 分级专题图的基准值。
	 */
	public double baseValue;
	/**
	 * 分级专题图的表达式。
	 */
	public String expression;
	/**
	 * 分级专题图的流动性状态。
	 */
	public boolean flowEnabled;
	/**
	 * 分级专题图的分级方式。
	 */
	public GraduatedMode graduatedMode;
	/**
	 * 分级专题图的引导线显示状态。
	 */
	public boolean leaderLineDisplayed;
	/**
	 * 分级专题图的引导线风格。
	 */
	public Style leaderLineStyle;
	/**
	 * 分级专题图的负值显示状态。
	 */
	public boolean negativeDisplayed;
	/**
	 * 分级专题图的负值风格。
	 */
	public Style negativeStyle;
	/**
	 * 分级专题图的偏移方式是否为固定偏移。
	 */
	public boolean offsetFixed;
	/**
	 * 分级专题图的水平偏移量。
	 */
	public String offsetX;
	/**
	 * 分级专题图的垂直偏移量。
	 */
	public String offsetY;
	/**
	 * 分级专题图的正值风格。
	 */
	public Style positiveStyle;
	/**
	 * 分级专题图的零值显示状态。
	 */
	public boolean zeroDisplayed;
	/**
	 * 分级专题图的零值风格。
	 */
	public Style zeroStyle;

	public ThemeGraduatedSymbol(ThemeGraduatedSymbol theme) {
		super(theme);
		// The source's type is taken only when it is GRADUATEDSYMBOL. Any other value leaves type
		// as super(theme) set it.
		if (ThemeType.GRADUATEDSYMBOL.equals(theme.type)) {
			this.type = theme.type;
		}
		this.baseValue = theme.baseValue;
		this.expression = theme.expression;
		this.flowEnabled = theme.flowEnabled;
		this.graduatedMode = theme.graduatedMode;
		this.leaderLineDisplayed = theme.leaderLineDisplayed;
		// Each Style is duplicated with new Style(...) when present, so the copy holds its own
		// Style objects. A null style stays null.
		if (theme.leaderLineStyle != null) {
			this.leaderLineStyle = new Style(theme.leaderLineStyle);
		}
		this.negativeDisplayed = theme.negativeDisplayed;

		if (theme.negativeStyle != null) {
			this.negativeStyle = new Style(theme.negativeStyle);
		}

		this.offsetFixed = theme.offsetFixed;
		this.offsetX = theme.offsetX;
		this.offsetY = theme.offsetY;

		if (theme.positiveStyle != null) {
			this.positiveStyle = new Style(theme.positiveStyle);
		}

		this.zeroDisplayed = theme.zeroDisplayed;

		if (theme.zeroStyle != null) {
			this.zeroStyle = new Style(theme.zeroStyle);
		}

		// A null map stays null. Otherwise the outer map is new, but putAll shares the inner
		// String maps with the source.
		if (theme.memoryData == null) {
			this.memoryData = null;
		} else {
			this.memoryData = new HashMap<Integer, Map<String, String>>();
			this.memoryData.putAll(theme.memoryData);
		}
	}

	@Override
	public Theme copy() {
		return new ThemeGraduatedSymbol(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof admits subclasses, so a subclass instance with equal fields compares equal
		// here.
		if (!(obj instanceof ThemeGraduatedSymbol)) {
			return false;
		}
		ThemeGraduatedSymbol rhs = (ThemeGraduatedSymbol) obj;
		// baseValue is compared through Double.doubleToLongBits, so NaN equals NaN while 0.0 and
		// -0.0 are unequal. The booleans and the Style and String fields are compared pairwise and
		// null-safely.
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.expression, rhs.expression)
				.append(this.graduatedMode, rhs.graduatedMode).append(this.offsetX, rhs.offsetX)
				.append(this.offsetY, rhs.offsetY).append(this.leaderLineStyle, rhs.leaderLineStyle)
				.append(this.leaderLineDisplayed, rhs.leaderLineDisplayed).append(this.flowEnabled, rhs.flowEnabled)
				.append(this.negativeStyle, rhs.negativeStyle).append(this.negativeDisplayed, rhs.negativeDisplayed)
				.append(this.zeroStyle, rhs.zeroStyle).append(this.zeroDisplayed, rhs.zeroDisplayed)
				.append(this.positiveStyle, rhs.positiveStyle).append(this.baseValue, rhs.baseValue)
				.append(this.offsetFixed, rhs.offsetFixed).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(211, 213).append(super.hashCode())
				.append(this.expression).append(this.offsetX).append(this.offsetY).append(this.leaderLineStyle)
				.append(this.leaderLineDisplayed).append(this.flowEnabled).append(this.negativeStyle)
				.append(this.negativeDisplayed).append(this.zeroStyle).append(this.zeroDisplayed)
				.append(this.positiveStyle).append(this.baseValue).append(this.offsetFixed);
		// graduatedMode enters the hash through its name() string, and only when it is set. Equal
		// objects have equal modes, so they either add the same name or both skip it.
		if (this.graduatedMode != null) {
			hashCodeBuilder.append(this.graduatedMode.name());
		}

		return hashCodeBuilder.toHashCode();
	}

}
