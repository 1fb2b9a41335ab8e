/*
 * Describes a statistical graph theme: chart type, an item array, axes and label settings, size
 * limits, offsets, a leader line, and start angles for pie and rose charts. The no-argument
 * constructor sets only type GRAPH. The copy constructor copies the parent's state and then each
 * field, giving the copy its own Color, TextStyle, Style, item array and key array; copy() wraps
 * it. equals and hashCode cover the same fields, with arrays compared element by element.
 * isHavingValidItems checks whether some item has data and a uniform style.
 */
package com.torrerio.services.components.commontypes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeGraph extends Theme {

	private static final long serialVersionUID = 2264718441393879692L;

	public ThemeGraph() {
		this.type = ThemeType.GRAPH;
	}

	/**
	 * 统计专题图的坐标系颜色
	 */
	public Color axesColor;
	/**
	 * 是否显示统计专题图的坐标系
	 */
	public boolean axesDisplayed;
	/**
	 * 是否显示坐标系栅格
	 */
	public boolean axesGridDisplayed;
	/**
	 * 的坐标系的标签文本
	 */
	public boolean axesTextDisplayed;
	/**
	 * 的坐标系的标签文本风格
	 */
	public TextStyle axesTextStyle;

	/**
	 * 条形统计图宽度
	 */
	public double barWidth;

	/**
	 * 专题图标签文本在显示上是否启用流动
	 */
	public boolean flowEnabled;

	/**
	 * 专题图一级分段的渐变方式
	 */
	public GraduatedMode graduatedMode;

	/**
	 * 坐标轴文本显示方式
	 */
	public GraphAxesTextDisplayMode graphAxesTextDisplayMode;

	/**
	 * 大小是否固定
	 */
	public boolean graphSizeFixed;

	/**
	 * 专题图中是否显示标签文本
	 */
	public boolean graphTextDisplayed;

	/**
	 * 专题图时间点或和值的标签格式
	 */
	public GraphTextFormat graphTextFormat;

	/**
	 * 统计专题图的标签文本风格
	 */
	public TextStyle graphTextStyle;

	/**
	 * 统计专题图的图表类型
	 */
	public ThemeGraphType graphType;

	/**
	 * 统计专题项
	 */
	public ThemeGraphItem[] items;

	/**
	 * 引导线是否可见
	 */
	public boolean leaderLineDisplayed;

	/**
	 * 统计专题图的引导线风格
	 */
	public Style leaderLineStyle;

	/**
	 * 最大符号大小
	 */
	public double maxGraphSize;

	/**
	 * Copied value by value in the copy constructor and compared element by element in equals and
	 * hashCode.
	 */
	public int[] memoryKeys;

	/**
	 * 最小符号大小
	 */
	public double minGraphSize;

	/**
	 * 负值是否显示
	 */
	public boolean negativeDisplayed;

	/**
	 * 统计专题图相对于几何中心点的固定偏移是否启用
	 */
	public boolean offsetFixed;

	/**
	 * 统计专题图相对于几何中心点偏移量
	 */
	public String offsetX;
	/**
	 * 统计专题图相对于几何中心点偏移量
	 */
	public String offsetY;

	/**
	 * 标识点之间是否进行叠加避让处理
	 */
	public boolean overlapAvoided;
	/**
	 * 玫瑰图相对于 X 轴旋转的起始角度
	 */
	public double roseAngle;

	/**
	 * 饼类型统计图第一个扇面所在的起始角度, 仅限于pie、pie 3d、donut类型。
	 */
	public double startAngle;

	/**
	 * 拷贝构造方法
	 */
	public ThemeGraph(ThemeGraph graph) {
		super(graph);
		// type is taken from the source only when it is GRAPH; otherwise it stays as super(graph)
		// set it.
		if (ThemeType.GRAPH.equals(graph.type)) {
			this.type = graph.type;
		}

		if (graph.axesColor != null) {
			this.axesColor = new Color(graph.axesColor);
		}

		this.axesDisplayed = graph.axesDisplayed;
		this.axesGridDisplayed = graph.axesGridDisplayed;
		this.axesTextDisplayed = graph.axesTextDisplayed;
		if (graph.axesTextStyle != null) {
			this.axesTextStyle = new TextStyle(graph.axesTextStyle);
		}

		this.barWidth = graph.barWidth;

		this.flowEnabled = graph.flowEnabled;
		this.graduatedMode = graph.graduatedMode;

		this.graphAxesTextDisplayMode = graph.graphAxesTextDisplayMode;

		this.graphSizeFixed = graph.graphSizeFixed;

		this.graphTextDisplayed = graph.graphTextDisplayed;
		this.graphTextFormat = graph.graphTextFormat;

		if (graph.graphTextStyle != null) {
			this.graphTextStyle = new TextStyle(graph.graphTextStyle);
		}

		this.graphType = graph.graphType;

		// The new array keeps the source's length and positions. Each non-null slot gets a new
		// ThemeGraphItem and null slots stay null, so an item at index 2 in the source is at index
		// 2 in the copy.
		if (graph.items != null) {
			this.items = new ThemeGraphItem[graph.items.length];
			for (int i = 0; i < this.items.length; i++) {
				if (graph.items[i] != null) {
					this.items[i] = new ThemeGraphItem(graph.items[i]);
				}
			}
		}

		this.leaderLineDisplayed = graph.leaderLineDisplayed;

		if (graph.leaderLineStyle != null) {
			this.leaderLineStyle = new Style(graph.leaderLineStyle);
		}

		this.maxGraphSize = graph.maxGraphSize;

		// A null key array stays null. An empty one yields an empty copy, since the loop then runs
		// zero times.
		if (graph.memoryKeys != null) {
			this.memoryKeys = new int[graph.memoryKeys.length];

			for (int i = 0; i < this.memoryKeys.length; i++) {
				this.memoryKeys[i] = graph.memoryKeys[i];
			}
		}

		this.minGraphSize = graph.minGraphSize;
		this.negativeDisplayed = graph.negativeDisplayed;
		this.offsetFixed = graph.offsetFixed;
		this.offsetX = graph.offsetX;
		this.offsetY = graph.offsetY;
		this.overlapAvoided = graph.overlapAvoided;
		this.roseAngle = graph.roseAngle;
		this.startAngle = graph.startAngle;

		// A null map stays null. Otherwise putAll puts the same inner String maps into a new outer
		// map, so those inner maps stay shared with the source.
		if (graph.memoryData == null) {
			this.memoryData = null;
		} else {
			this.memoryData = new HashMap<Integer, Map<String, String>>();
			this.memoryData.putAll(graph.memoryData);
		}
	}

	@Override
	public Theme copy() {
		return new ThemeGraph(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		// instanceof admits subclasses of ThemeGraph as equal when their fields match.
		if (!(o instanceof ThemeGraph))
			return false;
		ThemeGraph rhs = (ThemeGraph) o;
		// EqualsBuilder compares items and memoryKeys element by element and in order, so arrays
		// holding the same entries in another order are unequal. Doubles such as barWidth are
		// compared through Double.doubleToLongBits.
		return new EqualsBuilder().appendSuper(super.equals(o)).append(this.items, rhs.items)
				.append(this.offsetX, rhs.offsetX).append(this.offsetY, rhs.offsetY)
				.append(this.graphType, rhs.graphType).append(this.barWidth, rhs.barWidth)
				.append(this.startAngle, rhs.startAngle).append(this.roseAngle, rhs.roseAngle)
				.append(this.flowEnabled, rhs.flowEnabled).append(this.leaderLineStyle, rhs.leaderLineStyle)
				.append(this.leaderLineDisplayed, rhs.leaderLineDisplayed)
				.append(this.negativeDisplayed, rhs.negativeDisplayed).append(this.axesColor, rhs.axesColor)
				.append(this.axesDisplayed, rhs.axesDisplayed).append(this.axesTextStyle, rhs.axesTextStyle)
				.append(this.axesTextDisplayed, rhs.axesTextDisplayed)
				.append(this.axesGridDisplayed, rhs.axesGridDisplayed).append(this.graphTextStyle, rhs.graphTextStyle)
				.append(this.graphTextFormat, rhs.graphTextFormat).append(this.graphTextDisplayed, rhs.graphTextDisplayed)
				.append(this.minGraphSize, rhs.minGraphSize).append(this.maxGraphSize, rhs.maxGraphSize)
				.append(this.graphSizeFixed, rhs.graphSizeFixed).append(this.graduatedMode, rhs.graduatedMode)
				.append(this.memoryKeys, rhs.memoryKeys).append(this.offsetFixed, rhs.offsetFixed)
				.append(this.overlapAvoided, rhs.overlapAvoided)
				.append(this.graphAxesTextDisplayMode, rhs.graphAxesTextDisplayMode).isEquals();
	}

	@Override
	public int hashCode() {

		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(215, 217).append(super.hashCode())
				.append(this.items).append(this.offsetX).append(this.offsetY).append(this.barWidth)
				.append(this.startAngle).append(this.roseAngle).append(this.flowEnabled).append(this.leaderLineStyle)
				.append(this.leaderLineDisplayed).append(this.negativeDisplayed).append(this.axesColor)
				.append(this.axesDisplayed).append(this.axesTextStyle).append(this.axesTextDisplayed)
				.append(this.axesGridDisplayed).append(this.graphTextStyle).append(this.graphTextDisplayed)
				.append(this.minGraphSize).append(this.maxGraphSize).append(this.graphSizeFixed)
				.append(this.memoryKeys).append(this.offsetFixed).append(this.overlapAvoided)
				.append(this.graphAxesTextDisplayMode);

		// graduatedMode, graphTextFormat and graphType go in by their name() strings, only when
		// non-null, and after all other fields. Equal objects hold equal values here, so they add
		// the same names or skip them alike.
		if (this.graduatedMode != null) {
			hashCodeBuilder.append(this.graduatedMode.name());
		}

		if (this.graphTextFormat != null) {
			hashCodeBuilder.append(this.graphTextFormat.name());
		}

		if (this.graphType != null) {
			hashCodeBuilder.append(this.graphType.name());
		}

		return hashCodeBuilder.toHashCode();
	}

	/**
	 * Scans items in order and returns true at the first item that has a non-empty graphExpression
	 * or at least one memory value and also a non-null uniformStyle. A null item reached before
	 * any such item ends the scan with false, and a null or empty array gives false. For example,
	 * [A with an expression and a style, null] gives true at A, while [null, A] gives false.
	 */
	public boolean isHavingValidItems() {
		if (items != null) {
			for (int i = 0, length = items.length; i < length; i++) {
				ThemeGraphItem item = items[i];
				if (item == null) {
					return false;
				}
				if ((item.graphExpression != null && item.graphExpression.length() > 0)
						|| (item.memoryDoubleValues != null && item.memoryDoubleValues.length > 0)) {
					// 有表达式或有值时，再看是否设置了统一风格
					if (item.uniformStyle != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
