/*
 * Holds one cached map image: where its image file is, the scale and map bounds it was drawn at,
 * and its key string, with value equality and hashing over all four fields.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.Rectangle2D;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CacheItem {
    /**
     * 缓存项对应的缓存图片地址
     */
    public java.lang.String filePath;
    /**
     * 缓存项的缩放比例
     */
    public double scale;
    /**
     * 缓存项中对应的地图范围
     */
    public Rectangle2D bounds;
    /**
     * 对应的缓存图片key信息
     */
    public String hashCode;

    /**
     * Two items are equal only when scale, bounds, file path and the hashCode string field all
     * match, and a null on both sides counts as a match; any object that is not a CacheItem,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheItem) {
            CacheItem item = (CacheItem) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.scale, item.scale);
            builder.append(this.bounds, item.bounds);
            builder.append(this.filePath, item.filePath);
            builder.append(this.hashCode, item.hashCode);
            return builder.isEquals();
        }
        return false;
    }

    /**
     * Hashes the same four fields that equals compares, so equal items always give equal hashes.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.bounds);
        builder.append(this.scale);
        builder.append(this.filePath);
        builder.append(this.hashCode);
        return builder.toHashCode();
    }

    /**
     * Shows only scale and bounds; the file path and key string are left out of the text.
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("scale:");
        builder.append(this.scale);
        builder.append(", bounds:");
        if (bounds != null) {
            builder.append(this.bounds.toString());
        } else {
            builder.append("null");
        }
        return builder.toString();
    }
}
