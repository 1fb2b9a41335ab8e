/*
 * Describes a reference spheroid by semi-major axis, flattening, name and type, with a copy
 * constructor and value equality.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 参考椭球体类。
 * </p>
 * <p>
 * 参考椭球体对象包含了描述一个椭球体需要用到的主要信息。包含：长半轴、扁率、名称、类型 等属性。
 * </p>
 * <p>
 * 该类包含的属性包括
 * <ul>
 * <li>axis 椭球体的长半轴，以米为单位。</li>
 * <li>flatten 椭球体的扁率。</li>
 * <li>name 椭球体名称。</li>
 * <li>type 椭球体类型。</li>
 * </ul>
 * </p>
 * 
 */
public class Spheroid implements Serializable {
    private static final long serialVersionUID = 288614775519046303L;
    /**
     * 资源国际化管理器
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 椭球体的长半轴，以米为单位。
     */
    public double axis;
    /**
     * 椭球体的扁率。
     */
    public double flatten;
    /**
     * 椭球体名称。
     */
    public String name;
    /**
     * 椭球体类型。
     */
    public SpheroidType type;

    /**
     * 考椭球体类的构造函数。
     * 
     */
    public Spheroid() {
    }

    /**
     * 考椭球体类的构造函数。
     * 
     * @param spheroidType
     *            参考椭球体类型。
     */
    public Spheroid(SpheroidType spheroidType) {
        // Sets only the type; axis and flatten stay 0 and name stays null.
        this.type = spheroidType;
    }

    /**
     * 复制构造函数
     * 
     * @param spheroid
     *            Spheroid。
     */
    public Spheroid(Spheroid spheroid) {
        // A null source fails at once with a localized message.
        if (spheroid == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    Spheroid.class.getName()));
        }
        this.axis = spheroid.axis;
        this.flatten = spheroid.flatten;
        this.name = spheroid.name;
        this.type = spheroid.type;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // Subclass instances pass this check, so they can equal a Spheroid that has the same four
        // fields.
        if (!(rhs instanceof Spheroid)) {
            return false;
        }
        Spheroid spheroid = (Spheroid)rhs;
        // EqualsBuilder compares doubles through Double.doubleToLongBits, so NaN matches NaN while
        // 0.0 and -0.0 differ.
        return new EqualsBuilder().append(this.axis, spheroid.axis).append(this.flatten, spheroid.flatten)
                .append(this.name, spheroid.name).append(this.type, spheroid.type).isEquals();
    }

    @Override
    public int hashCode() {
        // Doubles are hashed by their bit patterns, which matches the way equals compares them.
        HashCodeBuilder hcb = new HashCodeBuilder(287, 289).append(axis).append(flatten).append(name);
        // The type is hashed by name() rather than by the enum's identity-based hashCode, so the
        // value stays the same across JVM runs; a null type adds nothing.
        if (type != null) {
            hcb.append(type.name());
        }
        return hcb.toHashCode();
    }
}
