/*
 * Holds the drawing settings for fill, outline and marker symbols as public mutable fields. A
 * default constructor seeds a visible style, and a copy constructor duplicates the three Color
 * objects. equals and hashCode read the same seventeen fields, so two styles that compare equal
 * also hash alike and can share a key in hash-based collections.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * <p>
 * Title:样式类
 * </p>
 */
public class Style implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1392768905636512101L;
    /**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 填充背景色
	 */
	public Color fillBackColor;
	/**
	 * 填充前景色
	 */
	public Color fillForeColor;
	/**
	 * 边框颜色
	 */
	public Color lineColor;
	/**
	 * 边框宽度
	 */
	public double lineWidth;
	/**
	 * 填充透明度
	 */
	public int fillOpaqueRate;
	/**
	 * 填充渐变方式
	 */
	public FillGradientMode fillGradientMode;
	/**
	 * 渐变角度
	 */
	public double fillGradientAngle;
	/**
	 * 背景色是否不透明
	 */
	public boolean fillBackOpaque;
	/**
	 * X轴渐变偏移量
	 */
	public double fillGradientOffsetRatioX;
	/**
	 * Y轴渐变偏移量
	 */
	public double fillGradientOffsetRatioY;
	/**
	 * 填充符号ID
	 */
	public int fillSymbolID;
	/**
	 * 线形符号ID
	 */
	public int lineSymbolID;
	/**
	 * 角度
	 */
	public double markerAngle;
	/**
	 * 尺寸
	 */
	@Deprecated
	public double markerSize;
	/**
	 * 宽度
	 */
	public double markerWidth;
	/**
	 * 高度
	 */
	public double markerHeight;
	/**
	 * 样式符号ID
	 */
	public int markerSymbolID;

	/**
	 * 构造方法：构造Style对象
	 */
	public Style() {
		// Unset fields keep Java defaults: gradient angle and offsets 0.0, symbol IDs 0, marker
		// sizes 0.0 and fillBackOpaque false; only the three colours, line width, opacity 100 and
		// gradient mode get values here.
		this.fillBackColor = new Color(255, 255, 255);
		this.fillForeColor = new Color(255, 0, 0);
		this.lineColor = new Color(0, 0, 0);
		this.lineWidth = 0.01;
		this.fillOpaqueRate = 100;
		this.fillGradientMode = FillGradientMode.NONE;
	}

	/**
	 * 构造方法：利用Style对象构造Style对象
	 * 
	 * @param temp
	 *            输入Style
	 */
	public Style(Style temp) {
		// A null source fails early with a localized message built from the class name, instead of
		// a NullPointerException on the first field read.
		if (temp == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					Style.class.getName()));
		}

		this.fillGradientAngle = temp.fillGradientAngle;
		// Colours are copied into new Color objects, so later changes to the source's colours do
		// not show through, and a null colour stays null in the copy; the enum and primitive
		// fields are assigned directly.
		if (temp.fillBackColor != null) {
			this.fillBackColor = new Color(temp.fillBackColor);
		}
		this.fillBackOpaque = temp.fillBackOpaque;
		this.fillGradientOffsetRatioX = temp.fillGradientOffsetRatioX;
		this.fillGradientOffsetRatioY = temp.fillGradientOffsetRatioY;
		if (temp.fillForeColor != null) {
			this.fillForeColor = new Color(temp.fillForeColor);
		}
		this.fillGradientMode = temp.fillGradientMode;
		this.fillOpaqueRate = temp.fillOpaqueRate;
		this.fillSymbolID = temp.fillSymbolID;
		if (temp.lineColor != null) {
			this.lineColor = new Color(temp.lineColor);
		}
		this.lineSymbolID = temp.lineSymbolID;
		this.lineWidth = temp.lineWidth;
		this.markerAngle = temp.markerAngle;
		this.markerSize = temp.markerSize;
		this.markerWidth = temp.markerWidth;
		this.markerHeight = temp.markerHeight;
		this.markerSymbolID = temp.markerSymbolID;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof rather than a class check, so a subclass instance holding the same field
		// values compares equal to a plain Style.
		if (!(obj instanceof Style)) {
			return false;
		}

		Style castObj = (Style) obj;
		// EqualsBuilder compares doubles through their long bit patterns, so NaN equals NaN but
		// 0.0 and -0.0 differ; Color fields are compared with Color.equals, and two nulls count as
		// equal.
		return (new EqualsBuilder().append(this.fillGradientAngle, castObj.fillGradientAngle)
				.append(this.fillBackColor, castObj.fillBackColor).append(this.fillBackOpaque, castObj.fillBackOpaque)
				.append(this.fillGradientOffsetRatioX, castObj.fillGradientOffsetRatioX)
				.append(this.fillGradientOffsetRatioY, castObj.fillGradientOffsetRatioY)
				.append(this.fillForeColor, castObj.fillForeColor)
				.append(this.fillGradientMode, castObj.fillGradientMode)
				.append(this.fillOpaqueRate, castObj.fillOpaqueRate)
				.append(this.fillSymbolID, castObj.fillSymbolID).append(this.lineColor, castObj.lineColor)
				.append(this.lineSymbolID, castObj.lineSymbolID).append(this.lineWidth, castObj.lineWidth)
				.append(this.markerAngle, castObj.markerAngle).append(this.markerSize, castObj.markerSize)
				.append(this.markerSymbolID, castObj.markerSymbolID).append(this.markerWidth, castObj.markerWidth)
				.append(this.markerHeight, castObj.markerHeight)).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(107, 109);
		builder.append(this.fillGradientAngle);
		builder.append(this.fillBackColor);
		builder.append(this.fillBackOpaque);
		builder.append(this.fillGradientOffsetRatioX);
		builder.append(this.fillGradientOffsetRatioY);
		builder.append(this.fillForeColor);
		builder.append(this.fillOpaqueRate);
		builder.append(this.fillSymbolID);
		builder.append(this.lineColor);
		builder.append(this.lineSymbolID);
		builder.append(this.lineWidth);
		builder.append(this.markerAngle);
		builder.append(this.markerSize);
		builder.append(this.markerSymbolID);
		builder.append(this.markerWidth);
		builder.append(this.markerHeight);

		// The gradient mode is mixed in by its constant name, and only when set, so a null mode
		// adds nothing; the hash then depends on the name text and not on the enum object's
		// identity hash.
		if (this.fillGradientMode != null) {
			builder.append(this.fillGradientMode.name());
		}
		return builder.toHashCode();
	}

	@Override
	public String toString() {
		// Reflection lists the instance fields in the form Style[fieldName=value,...]; static
		// fields such as the resource manager are left out.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
