/*
 * Holds a colour as red, green and blue integers plus an alpha that defaults to 255. It has
 * constructors for three or four components and a copy constructor. No range check is made, so
 * values outside 0 to 255 are stored as given.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 颜色，由红、绿、蓝三个分量（0-255）和透明度组成。
 */
public class Color implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 红色分量
     */
    public int red;

    /**
     * 绿色分量
     */
    public int green;

    /**
     * 蓝色分量
     */
    public int blue;

    /**
     * 透明度，255 为不透明
     */
    public int alpha = 255;

    public Color() {
        super();
    }

    /**
     * Leaves alpha at its field default of 255, so new Color(255, 0, 0) equals new Color(255, 0,
     * 0, 255).
     */
    public Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public Color(int red, int green, int blue, int alpha) {
        this(red, green, blue);
        this.alpha = alpha;
    }

    /**
     * 拷贝构造函数
     */
    public Color(Color color) {
        if (color == null) {
            throw new IllegalArgumentException();
        }
        this.red = color.red;
        this.green = color.green;
        this.blue = color.blue;
        this.alpha = color.alpha;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Unlike most types here, equality uses instanceof, so a subclass instance with the same
        // four components compares equal to a Color.
        if (!(obj instanceof Color)) {
            return false;
        }
        Color rhs = (Color) obj;
        return new EqualsBuilder().append(this.red, rhs.red).append(this.green, rhs.green).append(this.blue, rhs.blue)
                .append(this.alpha, rhs.alpha).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(43, 47).append(this.red).append(this.green).append(this.blue).append(this.alpha)
                .toHashCode();
    }
}
