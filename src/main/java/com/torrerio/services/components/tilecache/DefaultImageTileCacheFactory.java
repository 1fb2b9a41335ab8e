/*
 * Builds the default image tile cache for a tile source and hands it out only when initialisation
 * succeeds.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 创建 {@link DefaultImageTileCache}。
 */
public class DefaultImageTileCacheFactory<T extends TileSourceInfo> implements ImageTileCacheFactory<T> {

    @Override
    public ImageTileCache<T> newInstance(T tileSourceInfo) {
        DefaultImageTileCache<T> cache = new DefaultImageTileCache<T>();
        // A failed init yields null rather than a half-initialised cache, so callers must check
        // for null.
        return cache.init(tileSourceInfo) ? cache : null;
    }
}
