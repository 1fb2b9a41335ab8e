/*
 * Holds the settings for a buffer analysis: the end type, the left and right buffer distances, the
 * arc segment count and the radius unit. New instances start with 4 segments and METER. The copy
 * constructor builds fresh BufferDistance objects for any non-null distances and shares the enum
 * values. equals goes through identity, preEqual and then equalTo, and hashCode hashes the same
 * five fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 缓冲区分析参数类，定义了缓冲区分析中的各种参数。
 */
public class BufferAnalystParameter implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Used only to build the null-argument exception message in the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    public BufferEndType endType;
    /**
     * 缓冲区对象和源对象左侧的缓冲距离。
     */
    public BufferDistance leftDistance;

    /**
     * 缓冲区对象和源对象右侧的缓冲距离。
     */
    public BufferDistance rightDistance;

    /**
     * 创建缓冲区对象的弧线弧段数。默认值为 4。
     */
    public int semicircleLineSegment = 4;

    /**
     * 缓冲区半径的单位。
     * <p>默认单位为米。该属性为 {@link BufferRadiusUnit} 类型。</p>
     */
    public BufferRadiusUnit radiusUnit = BufferRadiusUnit.METER;

    /**
     * 创建一个空的缓冲区分析参数类对象。
     */
    public BufferAnalystParameter()
    {
        super();
    }

    /**
     * 复制构造函数。
     *
     * @param copy 要拷贝的 BufferAnalystParameter 对象。
     */
    public BufferAnalystParameter(BufferAnalystParameter copy)
    {
        super();
        if (copy == null)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", BufferAnalystParameter.class.getName()));
        }
        this.endType = copy.endType;
        if (copy.leftDistance != null)
        {
            // A new BufferDistance is made so that changing the copy's distance leaves the
            // source's untouched; null distances stay null.
            this.leftDistance = new BufferDistance(copy.leftDistance);
        }
        if (copy.rightDistance != null)
        {
            this.rightDistance = new BufferDistance(copy.rightDistance);
        }
        this.semicircleLineSegment = copy.semicircleLineSegment;
        this.radiusUnit = copy.radiusUnit;
    }

    /**
     * 判断该对象与 obj 是否相等。
     *
     * @param obj 需要比较的对象。
     */
    private boolean equalTo(Object obj)
    {
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof BufferAnalystParameter))
        {
            return false;
        }
        BufferAnalystParameter compared = (BufferAnalystParameter)obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.endType, compared.endType);
        // Distances are compared with BufferDistance.equals, which checks both the value and the
        // expression.
        builder.append(this.leftDistance, compared.leftDistance);
        builder.append(this.rightDistance, compared.rightDistance);
        builder.append(this.semicircleLineSegment, compared.semicircleLineSegment);
        builder.append(this.radiusUnit, compared.radiusUnit);
        return builder.isEquals();
    }

    /**
     * 在判断相等前预判，用于处理父类中的相等情况，若无父类，则默认为相等，否则交给父类继续判断。
     *
     * @param obj 相等的对象。
     * @return 预判真，则往下继续判断相等情况；否则，认为不相等。
     */
    private boolean preEqual(Object obj)
    {

        // No superclass is declared, so this is Object and the method returns true.
        Class<?> myParentClass = BufferAnalystParameter.class.getSuperclass();
        if (myParentClass.equals(Object.class))
        {
            return true;
        }
        else
        {
            return super.equals(obj);
        }

    }

    @Override
    public boolean equals(Object obj)
    {
        // This parses as identity, or else both preEqual and equalTo.
        return obj == this || preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode()
    {
        final int seed1 = 1301;
        final int seed2 = 1303;
        // 1301 and 1303 are odd, as the builder requires; the hashed fields match those compared
        // in equalTo.
        HashCodeBuilder builder = new HashCodeBuilder(seed1, seed2);
        builder.append(this.endType);
        builder.append(this.leftDistance);
        builder.append(this.rightDistance);
        builder.append(this.semicircleLineSegment);
        builder.append(this.radiusUnit);
        return builder.toHashCode();
    }
}
