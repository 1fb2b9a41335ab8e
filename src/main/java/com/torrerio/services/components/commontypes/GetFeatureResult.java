/*
 * Wraps the features returned by a query with their count. The list constructor derives the count
 * from the list, the copy constructor deep-copies each feature, and equality compares both list
 * and count.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 获取要素的结果。
 */
public class GetFeatureResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 要素
     */
    public List<Feature> features;

    /**
     * 要素个数
     */
    public int featureCount;

    public GetFeatureResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public GetFeatureResult(GetFeatureResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // A null feature list stays null; otherwise every entry gets its own Feature copy and null
        // entries are kept in place, so list positions match the source.
        if (source.features != null) {
            this.features = new ArrayList<Feature>();
            for (Feature item : source.features) {
                this.features.add(item == null ? null : new Feature(item));
            }
        }
        // The count is copied, not recomputed, so a source whose featureCount differs from its
        // list size keeps that difference.
        this.featureCount = source.featureCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        GetFeatureResult rhs = (GetFeatureResult) obj;
        return new EqualsBuilder().append(this.features, rhs.features).append(this.featureCount, rhs.featureCount).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(209, 211).append(this.features).append(this.featureCount).toHashCode();
    }

    public GetFeatureResult(List<Feature> features) {
        this.features = features;
        // The list is stored as given, not copied, and the count is its size at this moment: three
        // features give 3, and a null list gives 0.
        this.featureCount = features == null ? 0 : features.size();
    }

}
