/*
 * A 3D layer that shows a named 2D map, adding mapName to the state handled by Layer3D.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 在三维场景中显示二维地图的图层。
 */
public class Layer3DMap extends Layer3D {
    private static final long serialVersionUID = 1L;

    /**
     * 图层显示的地图名称
     */
    public String mapName;

    public Layer3DMap() {
        super();
    }

    public Layer3DMap(Layer3DMap layer) {
        super(layer);
        // Layer3D's copy constructor runs first for the inherited state, then the map name is
        // carried over.
        this.mapName = layer.mapName;
    }

    public Layer3DMap copy() {
        return new Layer3DMap(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.mapName, ((Layer3DMap) obj).mapName)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Only mapName feeds the hash; since equal layers share mapName, equal layers still hash
        // alike.
        return new HashCodeBuilder(1061, 1063).append(this.mapName).toHashCode();
    }
}
