/*
 * Holds a maximum feature count, normalised so any value of zero or below reads back as -1. equals
 * and hashCode use the normalised value, so 0 and -5 compare equal. The field is transient, so
 * after deserialization it is 0 and reads as -1.
 */
package com.torrerio.services.components.spi;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Implements the <strong>DataProviderSetting</strong>.
 * <p>
 * DataProviderSetting represents the basic setting of data provider.
 */
public class DataProviderSetting implements Serializable {
    private static final int DEFUALT_MAX_FEATURES = -1;
    private static final long serialVersionUID = 614213336440517568L;
    private transient int maxFeatures = DEFUALT_MAX_FEATURES;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof DataProviderSetting)) {
            return false;
        }

        DataProviderSetting other = (DataProviderSetting) o;
        EqualsBuilder builder = new EqualsBuilder();
        // maxFeatures
        builder.append(getMaxFeatures(), other.getMaxFeatures());
        return builder.isEquals();
    }

    /**
     * @return <code>maxFeatures</code>, or -1 when it is not positive.
     */
    @Deprecated
    public int getMaxFeatures() {
        // For example, 10 returns 10, while 0 and -3 both return the default -1.
        return (maxFeatures > 0) ? maxFeatures : DEFUALT_MAX_FEATURES;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1287, 1289);
        builder.append(getMaxFeatures());
        return builder.toHashCode();
    }

    /**
     * Sets <code>maxFeatures</code> for this setting.
     * @param maxFeatures
     */
    @Deprecated
    public void setMaxFeatures(int maxFeatures) {
        this.maxFeatures = maxFeatures;
    }
}
