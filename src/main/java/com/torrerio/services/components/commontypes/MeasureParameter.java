/*
 * Holds the two inputs of a measurement, the projected coordinate system and the result unit.
 * Equality and hashing cover both fields, and the unit defaults to meters.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 量算的初始参数。
 */
public class MeasureParameter implements Serializable
{
    private static final long serialVersionUID = -2330354891902910610L;
    
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 当前参数的构造函数。默认单位为 Unit.METER。
     */
    public MeasureParameter()
    {
        // prjCoordSys stays null until set.
        unit = Unit.METER;
    }
    
    /**
     * 拷贝构造函数。
     *
     * @param copyParam 拷贝参数。
     * @throws IllegalArgumentException 若参数值为空。
     */
    public MeasureParameter(MeasureParameter copyParam)
    {
        // A null source is rejected with a localized message.
        if(copyParam == null)
        {
            String msg = resource.getMessage("constructor.argument.null", MeasureParameter.class.getName());
            throw new IllegalArgumentException(msg);
        }
        // The coordinate system reference is shared, not copied, so both parameters point to the
        // same PrjCoordSys.
        this.prjCoordSys = copyParam.prjCoordSys;
        this.unit = copyParam.unit;
    }

    /**
     * 量算的投影坐标系。
     */
    public PrjCoordSys prjCoordSys;



    /**
     * 量算的单位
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
        
        if( !(obj instanceof MeasureParameter) )
        {
            return false;
        }
        
        MeasureParameter param = (MeasureParameter)obj;
        
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.prjCoordSys,	param.prjCoordSys);
        eb.append(this.unit, param.unit);
        
        return eb.isEquals();
    }
    
    @Override
    public int hashCode()
    {
        // The unit is hashed by name, because enum hashCode can change between JVM runs. A null
        // unit adds nothing.
        HashCodeBuilder hb = new HashCodeBuilder(63, 65);
        hb.append(this.prjCoordSys);
        if(this.unit != null)
        {
            hb.append(this.unit.name());
        }
        return hb.toHashCode();
    }
}
