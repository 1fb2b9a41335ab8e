/*
 * Describes what to highlight on a map: geometries given directly, geometries picked by ID, a
 * style to draw them with, and a name for that style. The default constructor starts with an empty
 * geometries array, and the copy constructor duplicates the arrays and the style. getBounds merges
 * the bounds of the listed geometries into one rectangle.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 表示需要高亮显示的地图对象的高亮风格。
 */
public class HighlightTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 在地图上需要高亮显示的几何对象。
     */
    public Geometry[] geometries;

    /**
     * 在地图上需要进行风格高亮的几何对象的 ID。
     */
    public int[] geometryIDs;

    /**
     * 自定义风格，用于对指定的几何对象进行风格高亮显示。
     */
    public Style style;

    /**
     * 自定义高亮风格名称。
     */
    public String name;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public HighlightTarget() {
        // The array is empty rather than null, so getBounds on a new instance takes its empty
        // branch and returns null.
        this.geometries = new Geometry[0];
    }

    public HighlightTarget(HighlightTarget highlightTarget) {
        super();
        if (highlightTarget == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", HighlightTarget.class.getName()));
        }
        if (highlightTarget.geometries != null) {
            this.geometries = new Geometry[highlightTarget.geometries.length];
            // Only the array is new. Its Geometry elements are the same objects as in the source,
            // so editing one geometry affects both targets.
            System.arraycopy(highlightTarget.geometries, 0, this.geometries, 0,
                    this.geometries.length);
        }
        if (highlightTarget.geometryIDs != null) {
            this.geometryIDs = new int[highlightTarget.geometryIDs.length];
            System.arraycopy(highlightTarget.geometryIDs, 0, this.geometryIDs, 0,
                    highlightTarget.geometryIDs.length);
        }
        if (highlightTarget.style != null) {
            this.style = new Style(highlightTarget.style);
        }
        if (highlightTarget.name != null) {
            this.name = highlightTarget.name;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof HighlightTarget)) {
            return false;
        }
        HighlightTarget castOther = (HighlightTarget) other;
        // Arrays are compared element by element in order, so the same IDs listed in a different
        // order make two targets unequal.
        return new EqualsBuilder().append(this.geometries, castOther.geometries).append(
                this.geometryIDs,
                castOther.geometryIDs).append(this.style, castOther.style).append(this.name,
                castOther.name).isEquals();
    }

    /**
     * 获取高亮几何对象的范围矩形。
     *
     * @return 返回高亮几何对象的范围矩形。如果几何对象集合为 null 或长度为 0，则返回 null。
     */
    public Rectangle2D getBounds() {
        if (this.geometries != null && this.geometries.length != 0) {
            // There is one slot per geometry. A null geometry leaves its slot null, and that null
            // is passed on to Rectangle2D.union; for example, three geometries with a null in the
            // middle give bounds, null, bounds.
            Rectangle2D[] rects = new Rectangle2D[this.geometries.length];
            for (int i = 0; i < this.geometries.length; i++) {
                if (this.geometries[i] != null) {
                    rects[i] = this.geometries[i].getBounds();
                }
            }
            return Rectangle2D.union(rects);
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, and hashes arrays by content to match
        // the element-by-element comparison.
        return new HashCodeBuilder(25, 27).append(geometries).append(geometryIDs).append(style)
                .append(name).toHashCode();
    }

}
