/*
 * Describes how text is drawn, all in public fields: alignment, colours, font face, size and
 * weight, effects such as bold, italic, shadow, outline and underline, and scaling, opacity and
 * rotation. A copy constructor duplicates the two Color objects. equals and hashCode read all
 * nineteen fields, so styles that compare equal hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: 文本样式封装
 * </p>
 */
public class TextStyle implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 4392836797075492406L;

	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 文本对齐方式
	 */
	public TextAlignment align;

	/**
	 * 背景色
	 */
	public Color backColor;

	/**
	 * 前景色
	 */
	public Color foreColor;

	/**
	 * 背景色是否不透明
	 */
	public boolean backOpaque;

	/**
	 * 文本高度字号固定
	 */
	public boolean sizeFixed;

	/**
	 * 文本高度大小
	 */
	public double fontHeight;

	/**
	 * 文本宽度大小
	 */
	public double fontWidth;

	/**
	 * 文本字形
	 */
	public int fontWeight;

	/**
	 * 字体名字
	 */
	public String fontName;

	/**
	 * 是否加粗
	 */
	public boolean bold;

	/**
	 * 是否倾斜
	 */
	public boolean italic;

	/**
	 * 文本的倾斜角度
	 */
	public double italicAngle;

	/**
	 * 文本是否有阴影
	 */
	public boolean shadow;

	/**
	 * 文本是否有删除线
	 */
	public boolean strikeout;

	/**
	 * 文本是否有边线
	 */
	public boolean outline;

	/**
	 * 字符串垂直缩放
	 */
	public double fontScale;

	/**
	 * 背景色透明度
	 */
	public int opaqueRate;

	/**
	 * 是否带有下划线
	 */
	public boolean underline;

	/**
	 * 文本标签的旋转角度
	 */
	public double rotation;

	/**
	 * 构造方法：构造一个TextStyle对象
	 */
	public TextStyle() {

	}

	/**
	 * 构造方法：利用指定的TextStyle构造一个新的TextStyle对象
	 * 
	 * @param layerTextstyle
	 *            指定的TextStyle
	 */
	public TextStyle(TextStyle layerTextstyle) {
		// A null source is rejected with a localized message naming this class.
		if (layerTextstyle == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					TextStyle.class.getName()));
		}
		this.align = layerTextstyle.align;
		// Back and fore colours are copied into new Color objects, so edits to the source's
		// colours do not reach the copy, and a null colour stays null. The font name is shared,
		// which is harmless since a String cannot change.
		if (layerTextstyle.backColor != null) {
			this.backColor = new Color(layerTextstyle.backColor);
		}
		if (layerTextstyle.foreColor != null) {
			this.foreColor = new Color(layerTextstyle.foreColor);
		}
		this.backOpaque = layerTextstyle.backOpaque;
		this.sizeFixed = layerTextstyle.sizeFixed;
		this.fontHeight = layerTextstyle.fontHeight;
		this.fontWidth = layerTextstyle.fontWidth;
		this.fontWeight = layerTextstyle.fontWeight;
		this.fontName = layerTextstyle.fontName;
		this.bold = layerTextstyle.bold;
		this.italic = layerTextstyle.italic;
		this.italicAngle = layerTextstyle.italicAngle;
		this.shadow = layerTextstyle.shadow;
		this.strikeout = layerTextstyle.strikeout;
		this.outline = layerTextstyle.outline;
		this.fontScale = layerTextstyle.fontScale;
		this.opaqueRate = layerTextstyle.opaqueRate;
		this.underline = layerTextstyle.underline;
		this.rotation = layerTextstyle.rotation;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof lets a subclass holding the same values compare equal to a TextStyle.
		if (!(obj instanceof TextStyle)) {
			return false;
		}
		TextStyle castObj = (TextStyle) obj;
		// All fields are compared in turn. Doubles such as fontHeight and rotation compare by bit
		// pattern, so NaN matches NaN, and a null fontName or colour equals only another null.
		return (new EqualsBuilder().append(this.align, castObj.align)
				.append(this.backColor, castObj.backColor).append(this.foreColor, castObj.foreColor)
				.append(this.backOpaque, castObj.backOpaque).append(this.sizeFixed, castObj.sizeFixed)
				.append(this.fontHeight, castObj.fontHeight).append(this.fontWidth, castObj.fontWidth)
				.append(this.fontWeight, castObj.fontWeight).append(this.fontName, castObj.fontName)
				.append(this.bold, castObj.bold).append(this.italic, castObj.italic)
				.append(this.italicAngle, castObj.italicAngle).append(this.shadow, castObj.shadow)
				.append(this.strikeout, castObj.strikeout).append(this.outline, castObj.outline)
				.append(this.fontScale, castObj.fontScale).append(this.opaqueRate, castObj.opaqueRate)
				.append(this.underline, castObj.underline).append(this.rotation, castObj.rotation)).isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(119, 121);
		builder.append(this.backColor);
		builder.append(this.foreColor);
		builder.append(this.backOpaque);
		builder.append(this.sizeFixed);
		builder.append(this.fontHeight);
		builder.append(this.fontWidth);
		builder.append(this.fontWeight);
		builder.append(this.fontName);
		builder.append(this.bold);
		builder.append(this.italic);
		builder.append(this.italicAngle);
		builder.append(this.shadow);
		builder.append(this.strikeout);
		builder.append(this.outline);
		builder.append(this.fontScale);
		builder.append(this.opaqueRate);
		builder.append(this.underline);
		builder.append(this.rotation);
		
		// Alignment enters the hash by constant name, and only when set, so a null alignment adds
		// nothing; equals still compares it, so equal styles always share an alignment and
		// therefore a hash.
		if (this.align != null) {
			builder.append(this.align.name());
		}
		return builder.toHashCode();
	}
}
