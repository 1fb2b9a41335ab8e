/*
 * Records a barrier as a 3D point, an integer id and a layer name. The copy constructor gives the
 * copy its own Point3D, and equals and hashCode both use the same three fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>障碍物信息类，包含了障碍物的id，点坐标，所在图层名称。</p>
 */
public class Barrier3DInfo implements Serializable
{
    private static final long serialVersionUID = 6974034879080369894L;
    /**
     * Supplies the message text for the null-argument exception in the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    public Point3D point;
    public int id;
    public String layerName;

    /**
     * 默认构造函数。
     */
    public Barrier3DInfo()
    {
    }

    /**
     * 复制构造函数。
     * @param barrierInfo 需要复制的Barrier3DInfo
     */
    public Barrier3DInfo(Barrier3DInfo barrierInfo)
    {
        if (barrierInfo == null)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", Barrier3DInfo.class.getName()));
        }
        if (barrierInfo.point != null)
        {
            // Building a new Point3D from x, y and z means later edits to either object's point do
            // not affect the other; a null point stays null.
            this.point = new Point3D(barrierInfo.point.x, barrierInfo.point.y, barrierInfo.point.z);
        }
        this.id = barrierInfo.id;
        this.layerName = barrierInfo.layerName;
    }

    @Override
    public boolean equals(final Object object)
    {
        // Null, identity and type are all settled before any field is compared.
        if (object == null)
        {
            return false;
        }
        if (object == this)
        {
            return true;
        }
        if (object instanceof Barrier3DInfo)
        {
            Barrier3DInfo barrier = (Barrier3DInfo)object;
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            // The point is compared with Point3D's own equals, and the layer name is compared
            // null-safely.
            return equalsBuilder.append(this.point, barrier.point)
                    .append(this.id, barrier.id)
                    .append(this.layerName, barrier.layerName)
                    .isEquals();
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // 179 and 175 are both odd, as the builder requires.
        return new HashCodeBuilder(179, 175).append(this.point).append(this.id)
                .append(this.layerName).toHashCode();
    }

}
