/*
 * Defines a UTFGrid tile cache keyed by a UTFGrid parameter: cacheUTFGrid stores a result and
 * getUTFGridCache reads tile info back for the same parameter. Tileset listing, clearing and
 * disposal round it out.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.UTFGridParameter;
import com.torrerio.services.components.commontypes.UTFGridResult;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.tilesource.UTFGridTileInfo;

/**
 * UTFGrid 的切片缓存。
 */
public interface UTFGridTileCache<T extends TileSourceInfo> {

    void cacheUTFGrid(UTFGridParameter utfGridParameter, UTFGridResult result);

    UTFGridTileInfo getUTFGridCache(UTFGridParameter utfGridParameter);

    TilesetInfo[] getUTFGridTilesetInfos(String mapName);

    /**
     * Only tiles of the named map inside dirtyBounds are dropped; the rest stay cached.
     */
    void clear(String mapName, Rectangle2D dirtyBounds);

    void dispose();
}
