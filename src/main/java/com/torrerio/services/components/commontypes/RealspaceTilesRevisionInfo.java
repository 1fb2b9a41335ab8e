/*
 * Reports a layer's current and start revision and the tiles to refresh, split into geometry tiles
 * and attribute tiles. A flag tells clients to clear their whole local cache. Tile is a value type
 * keyed by scale, x and y, and its equals, hashCode and compareTo are built on those same three
 * fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 *  图层当前版本及同步瓦片节点信息
 */
public class RealspaceTilesRevisionInfo implements Serializable {
    private static final long serialVersionUID = 8014924161829720129L;

    /**
     * <p>说明：图层同步节点</p>
     */
    public static class Tile implements Serializable, Comparable<Object> {
        /**
         * <p>说明：比例尺</p>
         */
        public double scale;
        /**
         * <p>说明：节点行号</p>
         */
        public long x;
        /**
         * <p>说明：节点列号</p>
         */
        public long y;

        /**
         * Returns 0 only for an equal Tile and 1 for anything that is not a Tile. Tiles are
         * ordered by scale, then x, then y.
         */
        @Override
        public int compareTo(Object o) {
            // A null argument also gets 1 rather than an exception, because equals(null) is false
            // and null is not an instance of Tile.
            if (this.equals(o)) {
                return 0;
            } else if (!(o instanceof Tile)) {
                return 1;
            }
            Tile other = (Tile) o;
            // Example: (scale 1.0, x 2, y 3) against (1.0, 2, 5) ties on scale and on x, so
            // Long.compare on y gives a negative result.
            int result = Double.compare(this.scale, other.scale);
            if (result == 0) {
                result = Long.compare(this.x, other.x);
            }
            if (result == 0) {
                result = Long.compare(this.y, other.y);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // The instanceof test also returns false for null, and it runs before the identity
            // check.
            if (!(o instanceof Tile)) {
                return false;
            }

            if (o == this) {
                return true;
            }
            Tile comparator = (Tile) o;
            return new EqualsBuilder().append(this.scale, comparator.scale)
                    .append(this.x, comparator.x).append(this.y, comparator.y).isEquals();
        }

        @Override
        public int hashCode() {
            HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(321, 323).append(this.scale)
                    .append(this.x).append(this.y);

            return hashCodeBuilder.hashCode();
        }
    }

    /**
     * <p>说明：当前版本</p>
     */
    public long currentRevision;
    /**
     * <p>说明：开始版本</p>
     */
    public long startRevidsion;
    /**
     * <p>说明：是否是全部缓存，为true时，表示客户端全部清空本地缓存</p>
     */
    public boolean allCleared;
    /**
     * <p>说明：二进制缓存节点</p>
     */
    public Tile[] geometryTiles;
    /**
     * <p>说明：属性缓存节点</p>
     */
    public Tile[] attributeTiles;

    public RealspaceTilesRevisionInfo() {
        // Setting false here matches the field default; the other constructor lets the caller ask
        // for a full cache clear.
        this.allCleared = false;
    }

    public RealspaceTilesRevisionInfo(boolean allCleared) {
        this.allCleared = allCleared;
    }
}
