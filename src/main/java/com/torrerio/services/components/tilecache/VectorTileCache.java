/*
 * Defines a vector tile cache keyed by a vector tile parameter: cacheVector stores tile data and
 * getVectorCache reads tile info back for the same parameter. Tileset listing, clearing and
 * disposal round it out.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileParameter;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.tilesource.VectorTileInfo;

/**
 * 矢量瓦片的切片缓存。
 */
public interface VectorTileCache<T extends TileSourceInfo> {

    void cacheVector(VectorTileParameter vectorParameter, VectorTileData data);

    VectorTileInfo getVectorCache(VectorTileParameter vectorParameter);

    TilesetInfo[] getVectorTilesetInfos(String mapName);

    /**
     * Only tiles of the named map inside dirtyBounds are dropped; the rest stay cached.
     */
    void clear(String mapName, Rectangle2D dirtyBounds);

    void dispose();
}
