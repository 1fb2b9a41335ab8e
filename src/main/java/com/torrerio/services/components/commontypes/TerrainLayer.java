/*
 * A Layer3D subtype that adds no state of its own. copy() goes through the copy constructor, which
 * hands the work to Layer3D.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维场景中的地形图层。
 */
public class TerrainLayer extends Layer3D {
    private static final long serialVersionUID = 1L;

    public TerrainLayer() {
        super();
    }

    public TerrainLayer(TerrainLayer layer) {
        super(layer);
    }

    public TerrainLayer copy() {
        return new TerrainLayer(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class before calling Layer3D's equals, so a plain Layer3D with
        // matching settings is never equal to a TerrainLayer.
        return obj != null && obj.getClass() == getClass() && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
