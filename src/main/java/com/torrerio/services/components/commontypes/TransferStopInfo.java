/*
 * Describes a transfer stop by alias, numeric id, name, position and a separate long stop number.
 * The copy constructor assigns the strings and numbers and rebuilds the position through Point2D's
 * copy constructor. equals and hashCode read the same five fields, so a copied stop equals its
 * source as long as Point2D's equals treats the rebuilt point as equal.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>换乘点信息类，包含换乘点的名称，别名，ID，位置等属性。
 *
 */
public class TransferStopInfo implements Serializable {
    private static final long serialVersionUID = -5515366119553311552L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 换乘点的别名。
     */
    public String alias;
    /**
     * 换乘点的ID。
     */
    public int id;
    /**
     * 换乘站点的名称。
     */
    public String name;
    /**
     * 换乘站点的位置。
     */
    public Point2D position;
    /**
     * 站点编号
     */
    public long stopID;

    public TransferStopInfo(){}

    public TransferStopInfo(TransferStopInfo copy){
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", TransferStopInfo.class.getName()));
        }
        this.alias = copy.alias;
        this.id = copy.id;
        this.name = copy.name;
        // A null position stays null; otherwise the copy holds its own Point2D object.
        if (copy.position != null) {
            this.position = new Point2D(copy.position);
        }
        this.stopID = copy.stopID;
    }

    private boolean equalTo(Object obj) {
        if (!(obj instanceof TransferStopInfo)) {
            return false;
        }
        TransferStopInfo val = (TransferStopInfo) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.alias, val.alias);
        // id and stopID are separate fields and both must match, so two stops with the same stopID
        // but a different id are unequal.
        equalsBuilder.append(this.id, val.id);
        equalsBuilder.append(this.name, val.name);
        equalsBuilder.append(this.position, val.position);
        equalsBuilder.append(this.stopID, val.stopID);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // True because the class extends Object directly, which leaves the field comparison to
        // equalTo.
        if (TransferStopInfo.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // 是否是同一个实例
        if (obj == this) {
            return true;
        }
        return preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode() {
        // The five appended fields match those in equalTo, which keeps equal stops hashing alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(11201, 11203);
        hashCodeBuilder.append(this.alias);
        hashCodeBuilder.append(this.id);
        hashCodeBuilder.append(this.name);
        hashCodeBuilder.append(this.position);
        hashCodeBuilder.append(this.stopID);
        return hashCodeBuilder.toHashCode();
    }
}
