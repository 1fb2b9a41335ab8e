/*
 * Builds the default UTFGrid tile cache for a tile source and hands it out only when
 * initialisation succeeds.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 创建 {@link DefaultUTFGridTileCache}。
 */
public class DefaultUTFGridTileCacheFactory<T extends TileSourceInfo> implements UTFGridTileCacheFactory<T> {

    @Override
    public UTFGridTileCache<T> newInstance(T tileSourceInfo) {
        DefaultUTFGridTileCache<T> cache = new DefaultUTFGridTileCache<T>();
        // A failed init gives null instead of an unusable cache, so callers must test the result
        // before use.
        return cache.init(tileSourceInfo) ? cache : null;
    }
}
