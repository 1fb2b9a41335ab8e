package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 屏幕图层类。只显示几何对象，主要用于在客户端显示简单的跟踪层。
 * <p>
 * ScreenLayer 的属性包括：
 * <ul>
 * <li>visible 布尔类型，表示图层是否可见。屏幕图层默认不可见。</li>
 * <li>geometrys 几何对象列表，以几何对象的 Tag 作为 key 值的 HashMap。几何对象类型包括点、线和面。</li>
 * </ul>
 * 如果使用 REST 服务，没有相应的 JSON 或 XML来表示屏幕图层，就在图层配置文件中使用 geometrys 标签描述该类图层信息，其子
 * 标签如下所示。当前屏幕图层使用屏幕坐标系。
 * 
 * <ul>
 * <li>xUnit 几何图形 X 坐标的单位，分别为 CM(厘米)、PIXEL(像素)、MM(毫米)、MILLISECOND(毫秒) 和
 * INCH(英寸)。</li>
 * <li>yUnit 几何图形 Y 坐标的单位，分别为 CM(厘米)、PIXEL(像素)、MM(毫米)、MILLISECOND(毫秒) 和
 * INCH(英寸)。</li>
 * </ul>
 * </p>
 * 
 */
public class ScreenLayer implements Serializable {
    /**
     * 资源国际化管理器
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 该对象的几何列表，key 是几何对象的 Tag 属性。
     */
    public Map<String, Geometry> geometrys;
    /**
     * 该对象的可见属性。
     */
    public boolean visible;
    /**
     * 表示几何图形 X 坐标的单位
     */
    public ScreenCoordinateUnit xUnit;
    /**
     * 表示几何图形 Y 坐标的单位
     */
    public ScreenCoordinateUnit yUnit;

    /**
     * 构造函数
     */
    public ScreenLayer() {
        // Only this constructor creates an empty map. The copy constructor keeps a null map null,
        // so code reading geometrys must allow for both an empty map and null.
        geometrys = new HashMap<String, Geometry>();
    }

    /**
     * 复制构造函数
     * 
     * @param screenLayer
     */
    public ScreenLayer(ScreenLayer screenLayer) {
        if (screenLayer == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ScreenLayer.class.getName()));
        }
        this.visible = screenLayer.visible;
        this.xUnit = screenLayer.xUnit;
        this.yUnit = screenLayer.yUnit;
        Geometry myGeo;
        if (screenLayer.geometrys != null) {
            // The copy gets its own HashMap and a new Geometry for each entry, so adding or
            // removing geometries on one layer leaves the other unchanged.
            this.geometrys = new HashMap<String, Geometry>();
            for (Map.Entry<String, Geometry> entry : screenLayer.geometrys.entrySet()) {
                String myKey = entry.getKey();
                Geometry myElem = entry.getValue();
                // Entries whose value is null are dropped, so the copy can hold fewer keys than
                // its source.
                if (myElem != null) {
                    myGeo = new Geometry(myElem);
                    this.geometrys.put(myKey, myGeo);
                }
            }
        } else {
            this.geometrys = null;
        }

    }

    /**
     * 返回一个脱离于当前对象的全新 ScreenLayer 对象。
     * 
     * @return 返回一个脱离于当前对象的全新 ScreenLayer 对象。
     */
    public ScreenLayer copy() {
        return new ScreenLayer(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // This uses getClass rather than instanceof, so an instance of a subclass never equals a
        // plain ScreenLayer.
        if (o.getClass() != this.getClass()) {
            return false;
        }
        ScreenLayer rhs = (ScreenLayer)o;
        return new EqualsBuilder().append(visible, rhs.visible).append(geometrys, rhs.geometrys)
                .append(xUnit, rhs.xUnit).append(yUnit, rhs.yUnit).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. The four fields appended here must stay
        // the same as those compared in equals.
        return new HashCodeBuilder(1031, 1033).append(visible).append(geometrys).append(xUnit).append(yUnit)
                .toHashCode();
    }
}
