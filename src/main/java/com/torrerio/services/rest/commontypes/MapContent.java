/*
 * Carries a map's state as public fields: view, scale limits, projection, units, text and overlap
 * settings, and user info. The no-argument constructor gives an empty name and empty parameters,
 * with new center, bounds, view bounds, viewer and user objects. The second constructor takes
 * nearly every field from a MapParameter and shares that parameter's objects rather than copying
 * them. Given null, it sets nothing, so all fields stay at Java defaults.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.MapColorMode;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OverlapDisplayedOptions;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.Style;
import com.torrerio.services.components.commontypes.Unit;
import com.torrerio.services.components.commontypes.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 返回的信息
 */
public class MapContent implements Serializable {
	private static final long serialVersionUID = 3422451672756964191L;
	/**
	 * 动态投影可用的投影坐标系列表。
	 */
	public List<PrjCoordSys> dynamicPrjCoordSyses;
	/**
	 * 地图任务的角度，以逆时针为正方向，当它的值为正数时，地图逆时针旋转 angle 角度；当它的值为负数时，地图顺时针旋转 angle 角度。
	 */
	public double angle;
	/**
	 * 地图任务中的地图是否进行抗锯齿处理
	 */
	public boolean antialias;
	/**
	 * 地图的背景风格
	 */
	public Style backgroundStyle;
	/**
	 * 地图的中心点。
	 */
	public Point2D center;
	/**
	 * 地图的裁剪区域。
	 */
	public Geometry clipRegion;
	/**
	 * 地图的裁剪区域是否有效。
	 */
	public boolean clipRegionEnabled;
	/**
	 * 地图的投影坐标系统 。
	 */
	public PrjCoordSys prjCoordSys;
	/**
	 * 地图的坐标单位。
	 */
	public Unit coordUnit;
	/**
	 * 地图的自定义全图范围。
	 */
	public Rectangle2D customEntireBounds;
	/**
	 * 是否使用自定义地图的全范图围。
	 */
	public boolean customEntireBoundsEnabled;
	/**
	 * 用户传入的自定义参数信息。
	 */
	public String customParams;
	/**
	 * 地图的描述信息。
	 */
	public String description;
	/**
	 * 地图的距离单位。
	 */
	public Unit distanceUnit;

	/**
	 * 备注：动态投影。
	 */
	public boolean dynamicProjection;

	/**
	 * 地图是否可以从缓存的图片中取图。
	 */
	public boolean cacheEnabled;

	/**
	 * 地图模板的名称。
	 */
	public String name;

	/**
	 * 绘制地图时视图范围。
	 */
	public Rectangle2D viewBounds;

	/**
	 * 地图颜色模式，黑白或彩色。
	 */
	public MapColorMode colorMode;

	/**
	 * 设置地图的比例尺。
	 */
	public double scale;

	/**
	 * 地图最大比例尺，当地图的比例尺大于此值时，地图不被显示。
	 */
	public double maxScale;

	/**
	 * 地图最小比例尺，当地图的比例尺小于此值时，地图不被显示。
	 */
	public double minScale;
	/**
	 * 叠加符号是否保持角度不变（无论地图如何旋转），若为true，则保持角度不变，否则会随着地图的旋转而旋转。
	 */
	public boolean markerAngleFixed;
	/**
	 * 最大可见文本尺寸。
	 */
	public double maxVisibleTextSize;
	/**
	 * 最小可见文本尺寸。
	 */
	public double minVisibleTextSize;
	/**
	 * 传入最大节点数，若节点数小于该值，则保持原节点，若大于该值则进行抽稀并返回抽稀后的节点数。
	 */
	public int maxVisibleVertex;
	/**
	 * 查询设置，设置叠加区域的几何对象如果叠加，是否显示。默认值是 false
	 */
	public boolean overlapDisplayed;
	/**
	 * 查询设置，利用网格索引法进行分析时的各项设置
	 */
	public OverlapDisplayedOptions overlapDisplayedOptions;
	/**
	 * 查询设置，该图层已绘制的几何对象对开始绘制的文本对象是否有遮挡效果
	 */
	public boolean paintBackground;
	/**
	 * 文本角度是否固定。
	 */
	public boolean textAngleFixed;
	/**
	 * 文本风格方向是否固定，是指文本风格总方向的切线方向是否固定，若为
	 * true，则一律按水平原则绘制，否则会随着线或者面对象的方向而发生变化。默认值为 false。
	 */
	public boolean textOrientationFixed;
	/**
	 * 用户对象。
	 */
	public UserInfo userToken;

	/**
	 * 地图逻辑范围 ，即地图范围，地图中所有图层的地理坐标范围。
	 */
	public Rectangle2D bounds;
	/**
	 * 显示图像范围。
	 */
	public Rectangle viewer;

	/**
	 * 备注：保留属性。控制地图是否按比例尺缩放,当shouldMatchScale为 true 时，地图缩放时，如果当前地图比例尺位于
	 * visibleScales 列表中比例尺之间，则自动转换为列表中的值。 默认为 false。
	 */
	public boolean visibleScalesEnabled;

	/**
	 * 自定义比例尺及其对应的可见文本尺寸。<br>
	 * 当地图比例尺介于其中两个比例尺时，例如，当前地图比例尺比第i个比例尺小比第（1）个大时，地图中某个标签的可见文本尺寸为第i个比例尺对应的可见文本尺寸。
	 */
	public double[] visibleScales;

	/**
	 * 是否使用系统的自动躲避功能，若为false，则自动将半径设置为0，否则使用默认的或用户自定义的值。
	 */
	public boolean autoAvoidEffectEnabled;

	/**
	 * Produces a readable object: empty name and customParams, zero scales, and new center,
	 * bounds, view bounds, viewer and user objects, so these can be read without null checks.
	 * Projection and overlap options stay null.
	 */
	public MapContent() {
		this.name = "";
		this.center = new Point2D();
		this.bounds = new Rectangle2D();
		this.viewBounds = new Rectangle2D();
		this.prjCoordSys = null;
		this.overlapDisplayedOptions = null;
		this.customParams = "";
		this.scale = 0d;
		this.maxScale = 0d;
		this.minScale = 0d;
		this.viewer = new Rectangle();
		this.userToken = new UserInfo();
	}

	/**
	 * Copies field by field from mapParameter, and object fields are shared references. Edits to
	 * its center, bounds, style or visibleScales array therefore appear here too. A null
	 * mapParameter leaves every field at its Java default (null objects, zero numbers, false
	 * flags), unlike the no-argument constructor.
	 */
	public MapContent(MapParameter mapParameter) {
		if (mapParameter != null) {
			this.angle = mapParameter.angle;
			this.antialias = mapParameter.antialias;
			this.backgroundStyle = mapParameter.backgroundStyle;
			this.center = mapParameter.center;
			this.clipRegion = mapParameter.clipRegion;
			this.clipRegionEnabled = mapParameter.clipRegionEnabled;
			this.prjCoordSys = mapParameter.prjCoordSys;
			this.coordUnit = mapParameter.coordUnit;
			this.customEntireBounds = mapParameter.customEntireBounds;
			this.customEntireBoundsEnabled = mapParameter.customEntireBoundsEnabled;
			this.customParams = mapParameter.customParams;
			this.description = mapParameter.description;
			this.distanceUnit = mapParameter.distanceUnit;
			this.dynamicProjection = mapParameter.dynamicProjection;
			this.cacheEnabled = mapParameter.cacheEnabled;
			// Unlike the no-argument constructor, the name can end up null here if the parameter's
			// name is null.
			this.name = mapParameter.name;
			this.viewBounds = mapParameter.viewBounds;
			this.colorMode = mapParameter.colorMode;
			this.scale = mapParameter.scale;
			this.minScale = mapParameter.minScale;
			this.maxScale = mapParameter.maxScale;
			this.markerAngleFixed = mapParameter.markerAngleFixed;
			this.maxVisibleTextSize = mapParameter.maxVisibleTextSize;
			this.minVisibleTextSize = mapParameter.minVisibleTextSize;
			this.maxVisibleVertex = mapParameter.maxVisibleVertex;
			this.overlapDisplayed = mapParameter.overlapDisplayed;
			// Overlap options are taken only when present; otherwise the field keeps its default
			// of null.
			if (mapParameter.overlapDisplayedOptions != null) {
				this.overlapDisplayedOptions = mapParameter.overlapDisplayedOptions;
			}
			this.paintBackground = mapParameter.paintBackground;
			this.textAngleFixed = mapParameter.textAngleFixed;
			this.textOrientationFixed = mapParameter.textOrientationFixed;
			// The user object is shared with the parameter and is null whenever the parameter's
			// user object is null.
			this.userToken = mapParameter.userToken;
			this.bounds = mapParameter.bounds;
			this.viewer = mapParameter.viewer;
			this.visibleScalesEnabled = mapParameter.visibleScalesEnabled;
			// The array itself is shared, not copied.
			this.visibleScales = mapParameter.visibleScales;
			this.autoAvoidEffectEnabled = mapParameter.autoAvoidEffectEnabled;
		}
	}
}
