/*
 * Describes a map projection by its ProjectionType and a name that is filled in for user-defined
 * projections. Both fields are public and may be null, and the copy constructor rejects a null
 * source and copies both. equals compares name and type. hashCode covers the same two fields,
 * hashing the type through its name() string so the hash stays the same across JVM runs.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description: 地图的投影方式。</p>
 */
public class Projection implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 当为自定义投影时 填写相关信息。
     */
    public String name;
    /**
     * 地图的投影方式。
     */
    public ProjectionType type;

    /**
     * 拷贝构造函数。
     *
     * @param projection
     *            Projection
     */
    public Projection(Projection projection) {
        if (projection == null) {
            // The localized message names this class as the one given a null argument.
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", Projection.class.getName()));
        }

        this.name = projection.name;
        if (projection.type != null) {
            this.type = projection.type;
        }
    }

    /**
     * 默认构造函数。
     */
    public Projection() {
    }

    /**
     * 带参构造函数。
     *
     * @param type
     *            ProjectionType
     */
    public Projection(ProjectionType type) {
        // The type is stored as given and may be null, and name stays null.
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof Projection)) {
            return false;
        }

        Projection rhs = (Projection) o;

        //@formatter:off
		return new EqualsBuilder()       	
				.append(this.name, rhs.name)
				.append(this.type, rhs.type)
				.isEquals();
        //@formatter:on
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(195, 197).
                append(this.name);
        if (this.type != null) {
            // A null type is skipped, so projections that lack a type hash only by name.
            hashCodeBuilder.append(this.type.name());
        }

        return hashCodeBuilder.toHashCode();
    }
}
