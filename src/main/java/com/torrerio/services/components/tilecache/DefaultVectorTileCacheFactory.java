/*
 * Builds the default vector tile cache for a tile source and hands it out only when initialisation
 * succeeds.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 创建 {@link DefaultVectorTileCache}。
 */
public class DefaultVectorTileCacheFactory<T extends TileSourceInfo> implements VectorTileCacheFactory<T> {

    @Override
    public VectorTileCache<T> newInstance(T tileSourceInfo) {
        DefaultVectorTileCache<T> cache = new DefaultVectorTileCache<T>();
        // A failed init gives null instead of an unusable cache, so callers must test the result
        // before use.
        return cache.init(tileSourceInfo) ? cache : null;
    }
}
