/*
 * Holds the settings for one map render request in public fields: pixel viewer size, geographic
 * bounds and view extent, scale and its limits, layers, tracking layer and many display flags.
 * rectify makes this object's viewBounds and scale agree with a reference MapParameter, scaling by
 * the ratio of the two viewer sizes and then optionally clamping to minScale and maxScale.
 * standardize instead copies missing values over from a reference. equals and hashCode cover every
 * instance field, while toMapStatusHashCode hashes only the display-style subset plus layers.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 地图参数类。
 * 用于配置渲染到地图时的参数，包括地图视野、背景颜色等。
 */
public class MapParameter implements Serializable
{
    private static final long serialVersionUID = 8603980644085238039L;
    
    /**
     * Supplies the message text for the IllegalArgumentException thrown by rectify and by the copy
     * constructor.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    
    /**
     * 构造函数，创建一个默认的地图参数对象。
     */
    public MapParameter()
    {
        // Fields not assigned here keep the Java defaults (null, false, 0), except for those with
        // initializers on their declaration, such as autoAvoidEffectEnabled.
        this.name = "";
        this.center = new Point2D();
        this.viewBounds = new Rectangle2D();
        this.bounds = new Rectangle2D();
        this.trackingLayer = new TrackingLayer();
        this.returnImage = true;
        this.cacheEnabled = true;
        // With a null prjCoordSys, rectify skips its coordinate-system comparison and always
        // proceeds.
        this.prjCoordSys = null;
        this.customParams = "";
        // A zero scale makes rectify derive the scale from viewBounds. Zero minScale and maxScale
        // switch off clamping, because the clamp only applies bounds that are above zero.
        this.scale = 0.0;
        this.maxScale = 0.0;
        this.minScale = 0.0;
        // The default output is a 256 x 256 pixel image, which rectify compares against the
        // reference viewer to get its pixel ratios.
        this.viewer = new Rectangle(0, 0, 256, 256);
        this.userToken = new UserInfo();
        this.layers = new ArrayList<Layer>();
        this.rectifyType = RectifyType.BYCENTERANDMAPSCALE;
        this.returnType = ReturnType.URL;
    }
    
    /**
     * 以另一幅地图参数为基准，将本地图参数修正为与之一致。
     * 修正时，以视野中心点和比例尺为最终修正结果。
     * 修正完成之后，视野范围与给定比例尺是协调的。
     *
     * @param mapParam 基准参数
     */
    public void rectify(MapParameter mapParam)
    {
        // Uses BYCENTERANDMAPSCALE, so scale must already be above zero or an
        // IllegalArgumentException is thrown. The rectifyType field is never read by rectify.
        this.rectify(mapParam, RectifyType.BYCENTERANDMAPSCALE);
    }
    
    /**
     * 以另一幅地图参数为基准，将本地图参数修正为与之一致。
     * 修正时，以视野中心点和比例尺，或者 视野范围 为最终修正结果。
     * 修正完成之后，视野范围与给定比例尺是协调的。
     * 修正的流程如下：
     * 		1、当RectifyType为BYVIEWBOUNDS时，根据当前视野范围计算中心点，并重新计算比例尺；当RectifyType为BYCENTERANDMAPSCALE时，比例尺必须大于0;
     *		2、若比例尺大于0，根据比例尺以及与基准参数的像素比例关系，修正本地图参数的视野范围;
     *		3、否则根据视野范围和视图显示框的大小，计算比例尺;
     *		4、如果设置了比例尺范围，且比例尺超出该范围，将比例尺限定在范围内，并重新修正视野范围;
     *
     * @param mapParam 基准参数
     * @param rectifyType 调整类型，默认当前地图以中心点和比例尺为准。
     */
    public void rectify(MapParameter mapParam, RectifyType rectifyType)
    {
        // A null reference leaves every field unchanged.
        if(mapParam == null)
        {
            return;
        }
        
        // 两个参数坐标系不一致，修正无效，直接返回
        if(prjCoordSys != null  && !prjCoordSys.equals(mapParam.prjCoordSys))
        {
            // Nothing is modified when both coordinate systems are set and differ.
            return;
        }
        
        //获取像素比例
        double ratioX = (double) viewer.getWidth() / mapParam.viewer.getWidth();
        // Per-axis ratio of this viewer to the reference viewer. Example: widths 512 and 256 give
        // ratioX = 2, so at the same scale this map covers twice the reference extent
        // horizontally.
        double ratioY = (double) viewer.getHeight() / mapParam.viewer.getHeight();
        
        // A null center falls back to the middle of bounds, so bounds must be set whenever center
        // is null.
        if(center == null)
        {
            center = bounds.center();
        }
        
        //根据RectifyType的设置，调整地图视野
        //当RectifyType为BYVIEWBOUNDS时，根据当前视野范围调整中心点，并重新计算比例尺
        if(RectifyType.BYVIEWBOUNDS.equals(rectifyType))
        {
            // Recenters on the midpoint of the given viewBounds. A missing or degenerate extent
            // cannot define a center, so it is rejected.
            if(viewBounds != null && viewBounds.width() > 0 && viewBounds.height() > 0)
            {
                center.x = (viewBounds.leftBottom.x + viewBounds.rightTop.x) / 2.0;
                center.y = (viewBounds.leftBottom.y + viewBounds.rightTop.y) / 2.0;
            }
            else
            {
                String msg = resource.getMessage("MapParameter.rectify.viewbounds.illegal");
                throw new IllegalArgumentException(msg);
            }
            // Zeroing scale forces the else branch below, which fits viewBounds to the viewer's
            // aspect ratio and computes a new scale from it.
            scale = 0.0;
        }
        else if(RectifyType.BYCENTERANDMAPSCALE.equals(rectifyType))
        {
            // Any other rectifyType, including null, skips both checks, and the branch taken below
            // depends only on whether scale is positive.
            if(scale <= 0.0)
            {
                String msg = resource.getMessage("MapParameter.rectify.scale.illegal");
                throw new IllegalArgumentException(msg);
            }
        }
        
        
        // Known scale: viewBounds is rebuilt around center from the reference extent. The extent
        // is widened by the pixel ratio and narrowed as this scale grows relative to the reference
        // scale.
        if(scale > 0.0) // 根据比例尺以及基准参数像素比例关系，修正视野范围
        {
            // Example: this scale 2e-4 against a reference scale of 1e-4 gives resolution 2.
            double resolution = this.scale / mapParam.scale;
            
            // Example: reference viewBounds width 1000, ratioX 2, resolution 2 gives w = 1000 * 2
            // / 2 = 1000.
            double w = mapParam.viewBounds.width() * ratioX / resolution;
            double h = mapParam.viewBounds.height() * ratioY / resolution;
            
            // The old viewBounds position is discarded. Only center and the computed w and h
            // decide the new extent.
            viewBounds.leftBottom.x = center.x - (w / 2.0);
            viewBounds.leftBottom.y = center.y - (h / 2.0);
            viewBounds.rightTop.x = center.x + (w / 2.0);
            viewBounds.rightTop.y = center.y + (h / 2.0);
        }
        else // 调整比例尺
        {
            // 不指定比例尺的情况下,地图按比例渲染，图面填充视图显示框。
            // 根据视图显示框的宽高比调整视野范围，再计算比例尺。
            double fitHeight = this.viewBounds.width() * viewer.getHeight() / viewer.getWidth();
            
            // fitHeight is the height viewBounds would need to match the viewer's aspect at its
            // current width. Example: viewBounds 100x100 and viewer 512x256 give fitHeight = 50,
            // which is not above 100. The else branch then widens x to 200, giving 200x100 (2:1).
            // The extent only grows, so all of the original viewBounds stays in view.
            if(fitHeight > this.viewBounds.height())
            {
                // 宽度定长 进行调整。
                viewBounds.leftBottom.y = center.y - (fitHeight / 2.0);
                viewBounds.rightTop.y = center.y + (fitHeight / 2.0);
            }
            else
            {
                // Width needed to match the viewer's aspect ratio at the current height, used when
                // fitHeight would not enlarge the extent.
                double fitWidth = this.viewBounds.height() * viewer.getWidth() / viewer.getHeight();
                //高度定长 进行调整。
                viewBounds.leftBottom.x = center.x - (fitWidth / 2.0);
                viewBounds.rightTop.x = center.x + (fitWidth / 2.0);
            }
            // Called with center after only one axis was placed around it above. The other axis
            // still has its earlier position.
            this.viewBounds.moveToCenter(center);

            // Ground units per pixel of the reference divided by the same for this map. Example:
            // reference width 1000 over 256 pixels, and this width 500 over 256 pixels, gives 1000
            // * 256 / (500 * 256) = 2.
            double resolution = mapParam.viewBounds.width() * this.viewer.getWidth()
                                / (this.viewBounds.width() * mapParam.viewer.getWidth()); 
            
            // Continuing the example: reference scale 1e-4 times 2 gives scale 2e-4. Half the
            // ground extent on the same pixels means a larger scale.
            this.scale = mapParam.scale * resolution;	//根据与基准参数视野范围和像素的比例关系，得出比例尺
        }
        
        // An inverted range disables clamping. Both limits default to 0, which passes this test
        // but is then ignored by the positive-value checks below.
        if( this.maxScale < this.minScale ) // 最大比例尺小于最小比例尺时，不限定比例尺范围
        {
            return;
        }
        
        //比例尺大于最大比例尺时以最大比例尺为准；小于最小比例尺时以最小比例尺为准
        double resolution = 0;
        // Each limit takes effect only when above zero, so a map may set just a maximum or just a
        // minimum.
        if( this.maxScale > 0 && this.scale > this.maxScale )
        {
            this.scale = this.maxScale;
        }
        else if( this.minScale > 0 && this.scale < this.minScale )
        {
            this.scale = this.minScale;
        }
        else
        {
            // A scale already inside the limits leaves viewBounds as computed above.
            return;
        }
        // After clamping, the extent is rebuilt with the same formula as the known-scale branch.
        // Example: maxScale 1e-3 replacing a scale of 2e-3 halves resolution, which doubles w and
        // h.
        resolution = this.scale / mapParam.scale;
        
        double w = ratioX * mapParam.viewBounds.width() / resolution;
        double h = ratioY * mapParam.viewBounds.height() / resolution;
        
        // Even in BYVIEWBOUNDS mode, a clamped scale replaces the caller's viewBounds with this
        // extent around center.
        viewBounds.leftBottom.x = center.x - (w / 2.0);
        viewBounds.leftBottom.y = center.y - (h / 2.0);
        viewBounds.rightTop.x = center.x + (w / 2.0);
        viewBounds.rightTop.y = center.y + (h / 2.0);
    }
    
    /**
     * 构造函数，给定地图名称，创建一个空对象。
     *
     * @param mapName 地图名称
     */
    public MapParameter(String mapName)
    {
        // Runs the default constructor first, so every other field gets the same defaults as new
        // MapParameter().
        this();
        this.name = mapName;
    }
    
    /**
     * 复制构造函数。构造一个 MapParameter 的实例，此实例具有与指定实例相同的值。
     *
     * @param copyParam 复制参数。
     * @throws IllegalArgumentException 若参数值为null。
     */
    public MapParameter(MapParameter copyParam)
    {
        // A null source is rejected with a localized message rather than failing on the first
        // field read.
        if(copyParam == null)
        {
            String msg = resource.getMessage("constructor.argument.null", MapParameter.class.getName());
            throw new IllegalArgumentException(msg);
        }
        // Nested objects are rebuilt through their own copy constructors, and null sources stay
        // null. Strings, enums and primitives are assigned directly.
        this.minScale = copyParam.minScale;
        this.scale = copyParam.scale;
        this.maxScale = copyParam.maxScale;
        this.name = copyParam.name;
        this.center = copyParam.center != null ? new Point2D(copyParam.center) : null;
        this.viewBounds = copyParam.viewBounds != null ? new Rectangle2D(copyParam.viewBounds) : null;
        this.bounds = copyParam.bounds != null ? new Rectangle2D(copyParam.bounds) : null;
        this.viewer = copyParam.viewer != null ? new Rectangle(copyParam.viewer) : null;
        this.returnImage = copyParam.returnImage;
        this.trackingLayer = copyParam.trackingLayer != null ? new TrackingLayer(copyParam.trackingLayer) : null;
        this.prjCoordSys = copyParam.prjCoordSys != null ? new PrjCoordSys(copyParam.prjCoordSys) : null;
        this.cacheEnabled = copyParam.cacheEnabled;
        this.customParams = copyParam.customParams;
        this.userToken = copyParam.userToken != null ? new UserInfo(copyParam.userToken) : null;
        this.rectifyType = copyParam.rectifyType;
        this.clipRegion = copyParam.clipRegion != null ? new Geometry(copyParam.clipRegion) : null;
        this.clipRegionEnabled = copyParam.clipRegionEnabled;
        this.customEntireBounds = copyParam.customEntireBounds != null ? new Rectangle2D(copyParam.customEntireBounds) : null;
        this.customEntireBoundsEnabled = copyParam.customEntireBoundsEnabled;
        this.angle = copyParam.angle;
        this.antialias = copyParam.antialias;
        this.backgroundStyle = copyParam.backgroundStyle != null ? new Style(copyParam.backgroundStyle) : null;
        this.colorMode = copyParam.colorMode;
        this.coordUnit = copyParam.coordUnit;
        this.distanceUnit = copyParam.distanceUnit;
        this.description = copyParam.description;
        this.dynamicProjection = copyParam.dynamicProjection;
        this.markerAngleFixed = copyParam.markerAngleFixed;
        this.maxVisibleTextSize = copyParam.maxVisibleTextSize;
        this.maxVisibleVertex = copyParam.maxVisibleVertex;
        this.minVisibleTextSize = copyParam.minVisibleTextSize;
        this.overlapDisplayed = copyParam.overlapDisplayed;
        this.overlapDisplayedOptions = copyParam.overlapDisplayedOptions != null ? new OverlapDisplayedOptions(copyParam.overlapDisplayedOptions) : null;
        this.paintBackground = copyParam.paintBackground;
        this.textAngleFixed = copyParam.textAngleFixed;
        this.textOrientationFixed = copyParam.textOrientationFixed;
        this.tileversion = copyParam.tileversion;

        // A null layer list stays null. Otherwise each layer is copied with copy() in its original
        // order, and null entries are kept as null.
        if(copyParam.layers != null)
        {
            this.layers = new ArrayList<Layer>();
            for(int i = 0; copyParam.layers != null && i < copyParam.layers.size(); i++)
            {
                Layer copyLayer = copyParam.layers.get(i);
                this.layers.add(copyLayer != null ? copyLayer.copy() : null);
            }
        }

        this.returnType = copyParam.returnType;
        this.visibleScalesEnabled = copyParam.visibleScalesEnabled;
        // The array reference itself is assigned, so both objects see the same visibleScales
        // elements.
        this.visibleScales = copyParam.visibleScales;
        this.autoAvoidEffectEnabled = copyParam.autoAvoidEffectEnabled;
        this.customPrjCoordSysType = copyParam.customPrjCoordSysType;
    }
    
    /**
     * 地图视野变换中心参数。
     * 如果中心点为Null，修正时，以地图范围的中心点计算。
     */
    public Point2D center;
    
    /**
     * 自定义坐标系
     */
    public PrjCoordSysType customPrjCoordSysType = null;
    
    /**
     * 用户token。
     */
    public UserInfo userToken;
    
    /**
     * 图层配置参数列表。
     */
    public List<Layer> layers;
    
    /**
     * 地图范围。
     */
    public Rectangle2D bounds;
    
    /**
     * 自定义地图的总体要素范围。
     */
    public Rectangle2D customEntireBounds;
    
    /**
     * 是否使用自定义的总体要素范围（customEntireBounds）。
     */
    public boolean customEntireBoundsEnabled;
    
    /**
     * 地图名称。
     * 唯一标识。
     */
    public String name;
    
    /**
     * 扩展参数。
     */
    public String customParams;
    
    /**
     * 地图描述。
     */
    public String description;
    
    /**
     * 最大比例尺。
     * 如果地图比例尺大于该最大比例尺，以该最大比例尺为准。
     */
    public double maxScale;
    
    
    /**
     * 地图背景样式。
     */
    public Style backgroundStyle;
    
    /**
     * 是否启用地图的裁剪区域。
     */
    public boolean clipRegionEnabled;
    
    /**
     * 地图的裁剪区域。
     */
    public Geometry clipRegion;
    
    /**
     * 地图的旋转角度。
     */
    public double angle;
    
    /**
     * 是否反走样显示地图。
     */
    public boolean antialias;
    
    /**
     * 视图显示框，即出图的像素范围。
     */
    public Rectangle viewer;
    
    /**
     * 瓦片版本。
     */
    public String tileversion;
    
    /**
     * 比例尺。
     * 如果该参数为0，则修正时以视野范围和视图显示区域计算比例尺。
     */
    public double scale;
    
    /**
     * 渲染结果的返回类型，默认为图片的url形式。
     */
    public ReturnType returnType;
    
    /**
     * 地图的颜色模式。
     */
    public MapColorMode colorMode;
    
    /**
     * 地物重叠显示的选项。
     */
    public OverlapDisplayedOptions overlapDisplayedOptions;
    
    /**
     * 地图的视野范围。
     */
    public Rectangle2D viewBounds;
    
    /**
     * 最小比例尺。
     * 如果地图比例尺小于该最小比例尺， 仍然以该最小比例尺为准。
     */
    public double minScale;
    
    /**
     * 修正类型。
     * 按中心点和比例尺修正，或者按视野范围修正。
     */
    public RectifyType rectifyType;
    
    /**
     * 是否启用自动避让效果。
     */
    public boolean autoAvoidEffectEnabled = true;
    
    /**
     * 跟踪图层参数，可以配置地图高亮的目标对象。
     */
    public TrackingLayer trackingLayer;
    
    /**
     * 地图的投影坐标系。
     */
    public PrjCoordSys prjCoordSys;
    
    /**
     * 当前地图的长度（距离）单位。
     */
    public Unit distanceUnit;
    
    /**
     * 当前地图的坐标单位。
     */
    public Unit coordUnit;
    
    /**
     * 该地图中可视文本的最大尺寸。
     */
    public double maxVisibleTextSize;
    
    /**
     * 绘制地图时，线状要素和面状要素的最大可见节点数。
     */
    public int maxVisibleVertex;
    
    /**
     * 该地图中可视文本的最小尺寸。
     */
    public double minVisibleTextSize;
    
    /**
     * 是否允许地物重叠显示。
     * 默认值为 false。
     */
    public boolean overlapDisplayed;
    
    /**
     * 地图动态投影的标志。
     */
    public boolean dynamicProjection;
    
    /**
     * 标签文本的角度是否固定不变，默认为 false。
     */
    public boolean textAngleFixed;
    
    /**
     * 标签文本的字头方向是否固定，默认为 false。
     */
    public boolean textOrientationFixed;
    
    /**
     * 点状符号的角度是否固定不变。
     */
    public boolean markerAngleFixed;
    
    /**
     * 地图的可视比例尺列表。
     */
    public double[] visibleScales;
    
    /**
     * 是否启用可视比例尺列表。
     */
    public boolean visibleScalesEnabled;
    
    /**
     * 表示是否进行背景颜色填充。
     */
    public boolean paintBackground;
    
    /**
     * 表示是否返回图片
     */
    public boolean returnImage;
    
    /**
     * 表示是否使用缓存功能
     */
    public boolean cacheEnabled;

    /**
     * 判断图层列表的queryable是否一致
     * 
     * @param layerList 图层列表
     * @return 若所有图层的queryable一致，则返回true，否则false
     */
    public boolean compareLayerQueryable(List<Layer> layerList)
    {
        // Returns false for a null list, a size mismatch, or when both lists are empty.
        if(layerList == null || this.layers == null || this.layers.size() != layerList.size() || this.layers.size() == 0)
        {
            return false;
        }
        for(int i = 0, count = layerList.size(); i < count; i++)
        {
            // Layers are compared position by position, so the same layers in another order can
            // give false. A null element in either list throws NullPointerException.
            if(layerList.get(i).queryable != this.layers.get(i).queryable)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 判断图层列表的visible是否一致
     * 
     * @param layerList 图层列表
     * @return 若所有图层的visible一致，则返回true，否则false
     */
    public boolean compareLayerVisible(List<Layer> layerList)
    {
        // Same rules as compareLayerQueryable: false for null, differing sizes or two empty lists.
        if(layerList == null || this.layers == null || this.layers.size() != layerList.size() || this.layers.size() == 0)
        {
            return false;
        }
        for(int i = 0, count = layerList.size(); i < count; i++)
        {
            // Position-by-position comparison; a null element in either list throws
            // NullPointerException.
            if(layerList.get(i).visible != this.layers.get(i).visible)
            {
                return false;
            }
        }
        return true;
    }
    
    
    
    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(obj == this)
        {
            return true;
        }
        
        if( !(obj instanceof MapParameter) )
        {
            return false;
        }
        
        MapParameter param = (MapParameter)obj;
        
        // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN and 0.0 differs
        // from -0.0.
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.minScale, param.minScale);
        eb.append(this.scale, param.scale);
        eb.append(this.maxScale, param.maxScale);
        eb.append(this.name, param.name);
        eb.append(this.center, param.center);
        eb.append(this.viewBounds, param.viewBounds);
        eb.append(this.bounds, param.bounds);
        eb.append(this.viewer, param.viewer);
        eb.append(this.returnImage, param.returnImage);
        // Lists are compared with List.equals, which depends on order and on each Layer's equals.
        eb.append(this.layers, param.layers);
        eb.append(this.trackingLayer, param.trackingLayer);
        eb.append(this.prjCoordSys, param.prjCoordSys);
        eb.append(this.cacheEnabled, param.cacheEnabled);
        eb.append(this.customParams, param.customParams);
        eb.append(this.userToken, param.userToken);
        eb.append(this.rectifyType, param.rectifyType);
        eb.append(this.clipRegion, param.clipRegion);
        eb.append(this.clipRegionEnabled, param.clipRegionEnabled);
        eb.append(this.customEntireBounds, param.customEntireBounds);
        eb.append(this.customEntireBoundsEnabled, param.customEntireBoundsEnabled);
        eb.append(this.angle, param.angle);
        eb.append(this.antialias, param.antialias);
        eb.append(this.backgroundStyle, param.backgroundStyle);
        eb.append(this.colorMode, param.colorMode);
        eb.append(this.coordUnit, param.coordUnit);
        eb.append(this.distanceUnit, param.distanceUnit);
        eb.append(this.description, param.description);
        eb.append(this.dynamicProjection, param.dynamicProjection);
        eb.append(this.markerAngleFixed, param.markerAngleFixed);
        eb.append(this.maxVisibleTextSize, param.maxVisibleTextSize);
        eb.append(this.maxVisibleVertex, param.maxVisibleVertex);
        eb.append(this.minVisibleTextSize, param.minVisibleTextSize);
        eb.append(this.overlapDisplayed, param.overlapDisplayed);
        eb.append(this.overlapDisplayedOptions, param.overlapDisplayedOptions);
        eb.append(this.paintBackground, param.paintBackground);
        eb.append(this.textAngleFixed, param.textAngleFixed);
        eb.append(this.textOrientationFixed, param.textOrientationFixed);
        eb.append(this.returnType, param.returnType);
        // For arrays, EqualsBuilder compares lengths and elements, not references.
        eb.append(this.visibleScales, param.visibleScales);
        eb.append(this.visibleScalesEnabled, param.visibleScalesEnabled);
        eb.append(this.tileversion, param.tileversion);
        eb.append(this.autoAvoidEffectEnabled, param.autoAvoidEffectEnabled);
        eb.append(this.customPrjCoordSysType, param.customPrjCoordSysType);
        
        return eb.isEquals();
    }
    
    @Override
    public int hashCode()
    {
        // HashCodeBuilder needs odd seeds, and 321 and 323 are both odd. Every field hashed here
        // is also compared in equals, so equal objects get equal codes.
        HashCodeBuilder hb = new HashCodeBuilder(321, 323);
        hb.append(this.minScale).
            append(this.scale).
            append(this.maxScale).
            append(this.name).
            append(this.center).
            append(this.viewBounds).
            append(this.bounds).
            append(this.viewer).
            append(this.returnImage).
            append(this.layers).
            append(this.trackingLayer).
            append(this.prjCoordSys).
            append(this.cacheEnabled).
            append(this.customParams).
            append(this.userToken).
            append(this.clipRegion).
            append(this.clipRegionEnabled).
            append(this.customEntireBounds).
            append(this.customEntireBoundsEnabled).
            append(this.angle).
            append(this.antialias).
            append(this.backgroundStyle).
            append(this.description).
            append(this.dynamicProjection).
            append(this.markerAngleFixed).
            append(this.maxVisibleTextSize).
            append(this.maxVisibleVertex).
            append(this.minVisibleTextSize).
            append(this.overlapDisplayed).
            append(this.overlapDisplayedOptions).
            append(this.paintBackground).
            append(this.textAngleFixed).
            append(this.textOrientationFixed).
            append(this.visibleScales).
            append(this.visibleScalesEnabled).
            append(this.tileversion).
            append(this.autoAvoidEffectEnabled).
            append(this.customPrjCoordSysType);
        
        // 枚举类型按名称参与散列计算
        if(this.colorMode != null)
        {
            // Enum hashCode is identity-based and can change from one JVM run to the next, while
            // name() gives the same hash each run. A null enum adds nothing.
            hb.append(this.colorMode.name());
        }
        if(this.rectifyType != null)
        {
            hb.append(this.rectifyType.name());
        }
        if(this.returnType != null)
        {
            hb.append(this.returnType.name());
        }
        if(this.coordUnit != null)
        {
            hb.append(this.coordUnit.name());
        }
        if(this.distanceUnit != null)
        {
            hb.append(this.distanceUnit.name());
        }
        
        return hb.toHashCode();
    }
    
    /**
     * 标准化参数。可以通过该方法，补充缺失的配置。
     * 注：不重写渲染时也需要使用的配置信息。
     * 如：地图的高亮显示对象。
     *
     * @param mapParam 基准参数。
     */
    public void standardize(MapParameter mapParam)
    {
        // A value counts as missing when it is null, empty or zero-sized. mapParam is only read
        // for missing values, and it must be non-null when any value is missing.
        if(checkName())
        {
            name = mapParam.name;
        }
        
        if(checkViewer())
        {
            // A new Rectangle is built rather than sharing the reference's instance.
            viewer = new Rectangle(mapParam.viewer);
        }
        
        if(checkBounds())
        {
            bounds = new Rectangle2D(mapParam.bounds);
        }
        
        if(checkViewBounds())
        {
            viewBounds = new Rectangle2D(mapParam.viewBounds);
        }
        
        // A non-positive scale is replaced by the reference scale, even if that is also zero.
        if(scale <= 0)
        {
            scale = mapParam.scale;
        }
        
        //检查地图各个渲染图层参数是否完整
        if(checkLaters())
        {
            // Layers are taken over only when this map has no layers and no highlight targets, so
            // highlight settings meant for rendering are never paired with the reference's layer
            // list.
            if(checkTrackingLayer())
            {
                // The list reference is shared with mapParam, not copied, so later edits to it
                // affect both objects.
                layers = mapParam.layers;
            }
            
        }
    }
    /**
     * 返回地图状态部分的参数生成的整型散列码，可以用于外部判断是否有参数变化。
     */
    public int toMapStatusHashCode()
    {
        // Hashes only styling fields and layers. View position, scale, name and viewer are left
        // out, so panning or zooming alone leaves the code unchanged.
        HashCodeBuilder hcb = new HashCodeBuilder(321, 323);
        hcb.append(angle);
        hcb.append(antialias);
        hcb.append(backgroundStyle);
        if(colorMode != null)
        {
            // Enum hashed by name for the same reason as in hashCode.
            hcb.append(colorMode.name());
        }

        hcb.append(customEntireBoundsEnabled);
        hcb.append(customEntireBounds);
        hcb.append(markerAngleFixed);
        hcb.append(maxVisibleTextSize);
        hcb.append(maxVisibleVertex);
        hcb.append(minVisibleTextSize);
        hcb.append(overlapDisplayed);
        hcb.append(overlapDisplayedOptions);
        hcb.append(paintBackground);
        hcb.append(textAngleFixed);
        hcb.append(textOrientationFixed);
        hcb.append(layers);

        return hcb.toHashCode();
    }
    
    @Override
    public String toString()
    {
        // Reflection prints every non-static field under the class's simple name, including the
        // full layers list.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
    
    /**
     * 获取 MapParameter 实例的字符串表示，该表示形式中包含的不是很重要的信息会被省略。
     * 
     * @return 该实例的字符串表现形式。
     */
    public String toStringSimple()
    {
        // Works on a copy so that clearing layers below leaves this object untouched.
        MapParameter mapParameter = new MapParameter(this);
        
        // 不打印图层列表，避免输出过长
        mapParameter.layers = null;
        
        return mapParameter.toString();
    }
    
    private boolean checkName()
    {
        // True when the name is missing, i.e. null or empty.
        return name == null || name.length() == 0;
    }
    
    private boolean checkViewer()
    {
        // A zero width or height counts as missing, just like null.
        return viewer == null || viewer.getWidth() == 0 ||
            viewer.getHeight() == 0;
        
    }
    
    private boolean checkBounds()
    {
        return bounds == null || bounds.width() == 0 ||
            bounds.height() == 0;
    }
    
    private boolean checkViewBounds()
    {
        return viewBounds == null || viewBounds.width() == 0 ||
            viewBounds.height() == 0;
    }
    
    private boolean checkTrackingLayer()
    {
        // True when the tracking layer is absent or has no highlight targets. standardize then
        // lets layers be replaced.
        return trackingLayer == null || (trackingLayer.highlightTargets == null ||
            trackingLayer.highlightTargets.size() == 0);
    }
    
    private boolean checkLaters()
    {
        // True when there is no layer list or the list is empty.
        return layers == null || layers.size() == 0;
    }
}
