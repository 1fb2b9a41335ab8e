/*
 * Describes one chart feature kind by name, code, acronym, local name and geometry type, all plain
 * strings. The copy constructor copies the five references, which is a full copy because strings
 * are immutable. equals and hashCode compare those same five fields, so equal specs hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 海图物标信息规范。
 */
public class ChartFeatureInfoSpec implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 物标名称
     */
    public String name;

    /**
     * 物标代码
     */
    public String code;

    /**
     * 物标简称
     */
    public String acronym;

    /**
     * 物标本地名称
     */
    public String localName;

    /**
     * 几何类型
     */
    public String primitive;

    public ChartFeatureInfoSpec() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ChartFeatureInfoSpec(ChartFeatureInfoSpec source) {
        // A null source throws an IllegalArgumentException with no message.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.name = source.name;
        this.code = source.code;
        this.acronym = source.acronym;
        this.localName = source.localName;
        this.primitive = source.primitive;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Uses the exact runtime class, so an instance of a subclass never equals a
        // ChartFeatureInfoSpec.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ChartFeatureInfoSpec rhs = (ChartFeatureInfoSpec) obj;
        return new EqualsBuilder().append(this.name, rhs.name).append(this.code, rhs.code).append(this.acronym, rhs.acronym).append(this.localName, rhs.localName).append(this.primitive, rhs.primitive).isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds must be odd for HashCodeBuilder, which throws otherwise.
        return new HashCodeBuilder(165, 167).append(this.name).append(this.code).append(this.acronym).append(this.localName).append(this.primitive).toHashCode();
    }

}
