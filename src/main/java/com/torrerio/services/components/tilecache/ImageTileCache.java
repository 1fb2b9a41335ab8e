/*
 * Defines an image tile cache keyed by a map parameter and an image output option. cacheImage
 * stores rendered bytes under that pair, and getImageCache reads a tile back for the same pair,
 * possibly throwing MapException. clear removes a map's tiles inside dirty bounds, and dispose
 * releases the cache.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.MapException;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.tilesource.ImageTileInfo;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TilesetInfo;

/**
 * 地图图片的切片缓存。
 */
public interface ImageTileCache<T extends TileSourceInfo> {

    void cacheImage(MapParameter mapParameter, ImageOutputOption imageOutputOption, byte[] imageCache);

    /**
     * Gives the tile origin the cache uses for this request, so that requests can line up with
     * cached tiles.
     */
    Point2D getCompatibleTileOrigin(MapParameter mapParameter, ImageOutputOption imageOutputOption);

    ImageTileInfo getImageCache(MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    TilesetInfo[] getTilesetInfos(String mapName);

    void clear(String mapName, Rectangle2D dirtyBounds);

    /**
     * Lets callers skip the cache when it cannot currently serve or store tiles.
     */
    boolean isAvailable();

    void dispose();
}
