/*
 * Holds one step of route guidance: the edge or node it refers to, its order, length, distance and
 * accumulated cost, the turn and side information, a text description, its bounds and its
 * geometry. The copy constructor copies scalar, string and enum fields directly and rebuilds the
 * bounds and the geometry as new objects. equals checks identity, then preEqual, then an
 * instanceof test, and finally compares all fifteen fields in equalTo. hashCode mixes the same
 * fifteen fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 路线指引信息条目
 */
public class PathGuideItem implements Serializable
{
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    private static final long serialVersionUID = -4013517986554720072L;

    /**
     * 路径导航指引默认构造函数
     * 
     */    
	public PathGuideItem() {
		super();
	}  
    
    /**
     * 拷贝构造函数
     * 
     * @exception java.lang.IllegalArgumentException 空引用
     * 
     * @param pathGuideItem 要拷贝的对象
     */
    public PathGuideItem(PathGuideItem pathGuideItem)
    {
        super();
        // Null is refused with the localized constructor.argument.null message naming this class.
        if (pathGuideItem == null)
        {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", PathGuideItem.class.getName()));
        }

        // Bounds are copied only when the rectangle and both of its corners exist; if either
        // corner is missing, the copy's bounds stay null.
        if (pathGuideItem.bounds != null
                && pathGuideItem.bounds.leftBottom != null
                && pathGuideItem.bounds.rightTop != null)
        {
            this.bounds = new Rectangle2D(pathGuideItem.bounds);
        }

        // Enum values and strings are shared by reference, while numbers and flags are copied by
        // value.
        this.directionType = pathGuideItem.directionType;
        this.distance = pathGuideItem.distance;
        this.id = pathGuideItem.id;
        this.index = pathGuideItem.index;
        this.length = pathGuideItem.length;
        this.name = pathGuideItem.name;
        this.sideType = pathGuideItem.sideType;
        this.turnAngle = pathGuideItem.turnAngle;
        this.turnType = pathGuideItem.turnType;
        this.weight = pathGuideItem.weight;
        this.isEdge = pathGuideItem.isEdge;
        this.isStop = pathGuideItem.isStop;
        this.description = pathGuideItem.description;
        // Geometry is rebuilt through its copy constructor, so the new item does not share it with
        // the source.
        if (pathGuideItem.geometry != null)
        {
            this.geometry = new Geometry(pathGuideItem.geometry);
        }
    }

    /**
     * 此路线上弧段、节点的外接矩形范围
     */
    public Rectangle2D bounds;

    /**
     * 表示路由方向类型，参见枚举类型 {@link com.torrerio.services.components.commontypes.DirectionType}
     */
    public DirectionType directionType;

    /**
     * 距离
     */
    public double distance;

    /**
     * 此子项所在的弧段或节点ID
     */
    public int id;

    /**
     * 弧段指引信息的顺序
     */
    public int index;

    /**
     * 此子项的长度
     */
    public double length;

    /**
     * 弧段的名称
     */
    public String name;

    /**
     * 行驶方式，左行或者右行，可参见枚举类型 {@link com.torrerio.services.components.commontypes.SideType}
     */
    public SideType sideType;

    /**
     * 转向角度
     */
    public double turnAngle;

    /**
     * 转向类型，参见枚举类型 {@link com.torrerio.services.components.commontypes.TurnType}
     */
    public TurnType turnType;

    /**
     * 累计耗费
     */
    public double weight;

    /**
     * 指引项是否是站点
     */
    public boolean isStop;

    /**
     * 指引项是否是弧段
     */
    public boolean isEdge;

    /**
     * 条目的文本描述，例如用来表达“转向”的类型：“左转”、“右转”、“调头”等
     */
    public String description;

    /**
     * 指引项的矢量几何对象，用来表达在地图中的位置
     */
    public Geometry geometry;

    /**
     * Once a field differs, EqualsBuilder skips the remaining comparisons and yields false.
     * Doubles such as distance and turnAngle are compared by bit pattern, so NaN equals NaN.
     */
    private boolean equalTo(PathGuideItem other)
    {
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.bounds, other.bounds);
        builder.append(this.directionType, other.directionType);
        builder.append(this.distance, other.distance);
        builder.append(this.id, other.id);
        builder.append(this.index, other.index);
        builder.append(this.length, other.length);
        builder.append(this.name, other.name);
        builder.append(this.sideType, other.sideType);
        builder.append(this.turnAngle, other.turnAngle);
        builder.append(this.turnType, other.turnType);
        builder.append(this.weight, other.weight);
        builder.append(this.isEdge, other.isEdge);
        builder.append(this.isStop, other.isStop);
        builder.append(this.description, other.description);
        builder.append(this.geometry, other.geometry);
        return builder.isEquals();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        // preEqual returns true for any argument here, so null falls through to the instanceof
        // test below, which rejects it.
        if (!preEqual(obj))
        {
            return false;
        }

        if (obj instanceof PathGuideItem)
        {
            return equalTo((PathGuideItem) obj);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Both seeds are odd, as HashCodeBuilder requires. The appended fields are the fifteen
        // that equalTo compares, so equal items hash alike.
        HashCodeBuilder builder = new HashCodeBuilder(1113, 1115);
        builder.append(this.bounds);
        builder.append(this.directionType);
        builder.append(this.distance);
        builder.append(this.id);
        builder.append(this.index);
        builder.append(this.length);
        builder.append(this.name);
        builder.append(this.sideType);
        builder.append(this.turnAngle);
        builder.append(this.turnType);
        builder.append(this.weight);
        builder.append(this.isEdge);
        builder.append(this.isStop);
        builder.append(this.description);
        builder.append(this.geometry);
        return builder.toHashCode();
    }

    private boolean preEqual(Object obj)
    {
        // The direct superclass is Object, so this branch is always taken and the identity-based
        // equals of Object is never consulted.
        if (PathGuideItem.class.getSuperclass().equals(Object.class))
        {
            return true;
        }

        return super.equals(obj);
    }
}
