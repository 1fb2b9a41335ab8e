/*
 * Holds a serializable description of a local prime meridian as three public fields: a longitude,
 * a name and a PrimeMeridianType. The copy constructor rejects null with a localized message and
 * otherwise copies all three fields. equals and hashCode both cover the same three fields, so
 * equal meridians hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description: 本地零度的参考子午线。</p>
 */
public class PrimeMeridian implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances and used here only to build the exception message of the copy
     * constructor.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 地方子午线经度值。
     */
    public double longitudeValue;
    /**
     * 子午线名称。
     */
    public String name;
    /**
     * 子午线类型。
     */
    public PrimeMeridianType type;

    /**
     * 默认构造函数。
     */
    public PrimeMeridian() {
    }

    /**
     * 带参构造函数。
     *
     * @param type
     *            PrimeMeridianType
     */
    public PrimeMeridian(PrimeMeridianType type) {
        this.type = type;
    }

    /**
     * 拷贝构造函数。
     *
     * @param meridian
     *            PrimeMeridian
     */
    public PrimeMeridian(PrimeMeridian meridian) {
        if (meridian == null) {
            // The message key is looked up with this class's full name as its argument, so the
            // text names the type that was given null.
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", PrimeMeridian.class.getName()));
        }

        // String and enum values cannot be changed, so copying these three references yields a
        // copy that is independent of the source.
        longitudeValue = meridian.longitudeValue;
        name = meridian.name;
        type = meridian.type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof PrimeMeridian)) {
            return false;
        }

        PrimeMeridian rhs = (PrimeMeridian) o;

        //@formatter:off
		return new EqualsBuilder()
                .append(longitudeValue, rhs.longitudeValue)
				.append(name,rhs.name)
        		.append(type, rhs.type)
        		.isEquals();
        //@formatter:on
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be nonzero odd numbers, and 185 and 189 meet
        // that.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(185, 189).
                append(this.longitudeValue).
                append(this.name);
        if (this.type != null) {
            // The enum's name string is hashed rather than the constant itself, whose
            // identity-based hash can differ between JVM runs. A null type is skipped, so two
            // meridians that both lack a type still hash alike.
            hashCodeBuilder.append(this.type.name());
        }
        return hashCodeBuilder.toHashCode();
    }
}
