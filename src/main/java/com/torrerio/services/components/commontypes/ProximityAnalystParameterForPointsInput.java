/*
 * Holds proximity analysis parameters whose input is an array of planar points. The copy
 * constructor copies the inherited parameters through the superclass, then builds a new array of
 * new Point2D objects so the copy shares no points with the source. equals requires the superclass
 * comparison to pass and then compares the arrays element by element. hashCode folds in the
 * superclass hash and the array contents.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description: 邻近分析参数。</p>
 */
public class ProximityAnalystParameterForPointsInput extends AbstractProximityAnalystParameter {
    private static final long serialVersionUID = 1L;

    /**
     * 输入点坐标数组。
     */
    public Point2D[] points;

    /**
     * 构造函数
     */
    public ProximityAnalystParameterForPointsInput() {
        super();
    }

    /**
     * 构造函数
     *
     * @param overlayAnalystParameter
     *            ProximityAnalystParameterForPointsInput
     */
    public ProximityAnalystParameterForPointsInput(ProximityAnalystParameterForPointsInput overlayAnalystParameter) {
        super(overlayAnalystParameter);
        if (overlayAnalystParameter.points != null) {
            // The new array has the source's length, so an empty array is copied as an empty array
            // and a null one stays null.
            this.points = new Point2D[overlayAnalystParameter.points.length];
            for (int i = 0; i < this.points.length; i++) {
                this.points[i] = new Point2D(overlayAnalystParameter.points[i]);
            }
        }
    }

    private boolean equalTo(Object rhs) {
        if (!(rhs instanceof ProximityAnalystParameterForPointsInput)) {
            return false;
        }

        ProximityAnalystParameterForPointsInput realRhs = (ProximityAnalystParameterForPointsInput) rhs;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Arrays are compared by length and then each element with equals, so two distinct arrays
        // holding equal points match.
        equalsBuilder.append(this.points, realRhs.points);

        return equalsBuilder.isEquals();

    }

    private boolean preEqual(Object rhs) {
        // The superclass is not Object, so super.equals is always consulted.
        if (ProximityAnalystParameterForPointsInput.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        return preEqual(rhs) && equalTo(rhs);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1221, 1223);
        hashCodeBuilder.appendSuper(super.hashCode());
        hashCodeBuilder.append(this.points);
        return hashCodeBuilder.toHashCode();
    }
}
