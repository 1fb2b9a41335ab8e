/*
 * Declares an image cache keyed by CacheItem and tile indices. It supports lookup by bounds and
 * scale, and removal by bounds, by item or of everything.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.Rectangle2D;

/**
 * 按切片索引存取的图片缓存。
 */
public interface ImageCache {

    void add(CacheItem item, int tileX, int tileY);

    boolean cacheExists(CacheItem item, int tileX, int tileY);

    void clear(Rectangle2D r);

    void clearAll();

    void clear(Rectangle2D r, int tileX, int tileY);

    void remove(CacheItem item);

    CacheItem[] getCacheItems(Rectangle2D bounds, int tileX, int tileY, double scale);

    CacheItem[] getCacheItems(Rectangle2D bounds, double scale);
}
