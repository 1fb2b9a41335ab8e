/*
 * Holds the highlight targets drawn over map output as a mutable list that starts out empty. The
 * copy constructor builds a fresh list of copied targets, and equals compares the lists in order.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 跟踪图层：出图时叠加显示的高亮目标。
 */
public class TrackingLayer implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 高亮目标
     */
    public List<HighlightTarget> highlightTargets = new ArrayList<HighlightTarget>();

    public TrackingLayer() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public TrackingLayer(TrackingLayer source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // The field initializer has already created an empty list. So when the source list is
        // null, the copy keeps an empty list, and that copy is then not equal to its source.
        if (source.highlightTargets != null) {
            this.highlightTargets = new ArrayList<HighlightTarget>();
            for (HighlightTarget item : source.highlightTargets) {
                // Null entries stay null, and every other target is copied, so the two layers
                // share no HighlightTarget objects.
                this.highlightTargets.add(item == null ? null : new HighlightTarget(item));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        TrackingLayer rhs = (TrackingLayer) obj;
        // List.equals compares targets by position, so the same targets in a different order make
        // two layers unequal.
        return new EqualsBuilder().append(this.highlightTargets, rhs.highlightTargets).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(125, 127).append(this.highlightTargets).toHashCode();
    }

}
