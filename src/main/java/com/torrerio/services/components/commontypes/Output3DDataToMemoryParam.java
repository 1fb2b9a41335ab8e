/*
 * Specifies which 3D data to write to memory: the data names, an area, a level and a compression
 * type. level starts at -1; the copy constructor clones the name array and the bounds so a copy
 * can be reshaped freely, and equals and hashCode cover all four fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 将三维数据输出到内存的参数。
 */
public class Output3DDataToMemoryParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 要输出的数据名称
     */
    public String[] dataNames;

    /**
     * 范围
     */
    public Rectangle2D bounds;

    /**
     * 层级
     */
    public int level = -1;

    /**
     * 压缩类型
     */
    public CompressType compressType;

    public Output3DDataToMemoryParam() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public Output3DDataToMemoryParam(Output3DDataToMemoryParam source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // Strings are immutable, so cloning the name array is enough to make it independent; the
        // compressType enum can be shared as is.
        this.dataNames = source.dataNames == null ? null : source.dataNames.clone();
        this.bounds = source.bounds == null ? null : new Rectangle2D(source.bounds);
        this.level = source.level;
        this.compressType = source.compressType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Output3DDataToMemoryParam rhs = (Output3DDataToMemoryParam) obj;
        // dataNames match by content and in order: {"a", "b"} and {"b", "a"} are unequal.
        return new EqualsBuilder().append(this.dataNames, rhs.dataNames).append(this.bounds, rhs.bounds).append(this.level, rhs.level).append(this.compressType, rhs.compressType).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(181, 183).append(this.dataNames).append(this.bounds).append(this.level).append(this.compressType).toHashCode();
    }

}
