/*
 * Extends the TSP path with the list of visited nodes and a center, each typed by T, which may be
 * Integer or Point2D. The copy constructor rebuilds Point2D data with new Point2D instances,
 * shares Integer values and shares any other array or center as-is. equals and hashCode combine
 * the TSPPath result with the visited nodes and the center.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MTSPPath<T> extends TSPPath {
    private static final long    serialVersionUID = 3290437127590751510L;

    /**
     * 表示访问顺序集合，可以是整数，也可以是点。
     */
    public T[]                    nodesVisited;

    /**
     * 中心点，可以是整数，也可以是点。
     */
    public T                      center;

    public MTSPPath() {
    }

    public MTSPPath(MTSPPath<T> path) {
        super(path);

        int i = 0;
        if (null != path.nodesVisited) {
            // Tests the array's runtime type. A Point2D[] is rebuilt with a new Point2D per
            // element, and non-Point2D slots stay null.
            if (path.nodesVisited instanceof Point2D[]) {
                this.nodesVisited = (T[]) new Point2D[path.nodesVisited.length];
                for (i = 0; i < this.nodesVisited.length; i++) {
                    if (path.nodesVisited[i] instanceof Point2D) {
                        this.nodesVisited[i] = (T) new Point2D((Point2D) path.nodesVisited[i]);
                    }
                }
            }

            // An Integer[] gets a new array, but its elements are shared.
            if (path.nodesVisited instanceof Integer[]) {
                this.nodesVisited = (T[]) new Integer[path.nodesVisited.length];
                for (i = 0; i < this.nodesVisited.length; i++) {
                    if (path.nodesVisited[i] instanceof Integer) {
                        // Integer is immutable, so the element can be shared
                        this.nodesVisited[i] = path.nodesVisited[i];
                    }
                }
            }

            // An array of any other runtime type is not copied; the new path shares the source
            // array.
            if (null == this.nodesVisited) {
                this.nodesVisited = path.nodesVisited;
            }
        }

        // Only a Point2D center gets a new instance. Integer and any other center, including null,
        // is shared.
        if (path.center instanceof Point2D) {
            this.center = (T) new Point2D((Point2D) path.center);
        } else if (path.center instanceof Integer) {
            this.center = path.center;
        } else {
            this.center = path.center;
        }
    }

    private boolean equalTo(MTSPPath<?> obj) {
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.nodesVisited, obj.nodesVisited);
        equalsBuilder.append(this.center, obj.center);
        return equalsBuilder.isEquals();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // The superclass is TSPPath, not Object, so the else branch runs and TSPPath.equals must
        // succeed before the fields here are compared.
        if (MTSPPath.class.getSuperclass().equals(Object.class)) {
            if (null == obj) {
                return false;
            }
        } else {
            if (!super.equals(obj)) {
                return false;
            }
        }
        return obj instanceof MTSPPath<?> && equalTo((MTSPPath)obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1161, 1163);
        // Includes the TSPPath hash so that the fields checked by super.equals also affect the
        // hash.
        hashCodeBuilder.append(super.hashCode());
        hashCodeBuilder.append(this.nodesVisited);
        hashCodeBuilder.append(this.center);
        return hashCodeBuilder.toHashCode();
    }
}
