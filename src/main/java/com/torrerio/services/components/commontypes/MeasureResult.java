/*
 * Carries a measurement outcome: distance, area and the unit they are expressed in. The default
 * constructor marks both values as not yet measured, and equality and hashing cover all three
 * fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 量算的结果。
 * 服务端返回给客户端量算的结果。
 */
public class MeasureResult implements Serializable
{
    private static final long serialVersionUID = -1926870633096996539L;
    
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    
    /**
     * 当前结果的构造函数。默认量测距离 -1，量测面积 -1。
     */
    public MeasureResult()
    {
        // -1 acts as the "not measured" marker for both values, since a real distance or area is
        // never negative. unit stays null.
        this.area = -1;
        this.distance = -1;
    }
    
    /**
     * 拷贝构造函数。
     *
     * @param copyResult 量算结果。
     * @throws IllegalArgumentException 若参数值为空。
     */
    public MeasureResult(MeasureResult copyResult)
    {
        // A null source is rejected with a localized message.
        if(copyResult == null)
        {
            String msg = resource.getMessage("constructor.argument.null", MeasureResult.class.getName());
            throw new IllegalArgumentException(msg);
        }
        this.area = copyResult.area;
        this.distance = copyResult.distance;
        this.unit = copyResult.unit;
    }


    /**
     * 距离长度，单位由 unit 指定。
     */
    public double distance;

    /**
     * 面积，默认为-1，面积和单位有关。
     */
    public double area;

    /**
     * 量算的单位。
     */
    public Unit unit;
    
    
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
        
        if( !(obj instanceof MeasureResult) )
        {
            return false;
        }
        
        MeasureResult param = (MeasureResult)obj;
        
        // Doubles are compared by bit pattern, so two -1 markers are equal and NaN equals NaN.
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.distance, param.distance);
        eb.append(this.area, param.area);
        eb.append(this.unit, param.unit);
        
        return eb.isEquals();
    }
    
    @Override
    public int hashCode()
    {
        HashCodeBuilder hb = new HashCodeBuilder(67, 69);
        hb.append(this.distance).
            append(this.area);
        // The unit is hashed by name for a stable value across JVM runs. A null unit adds nothing.
        if(this.unit != null)
        {
            hb.append(this.unit.name());
        }
        return hb.toHashCode();
    }
}
