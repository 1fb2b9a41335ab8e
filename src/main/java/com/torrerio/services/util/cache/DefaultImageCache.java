/*
 * Keeps an index from map image keys to image file paths in Ehcache, split into one cache per tile
 * whose name is the prefix, tileX and tileY joined by underscores. Each key is an Entry made from
 * an item's key string, bounds and scale, and the stored value is the item's file path, so two
 * items that differ only in file path share one slot. Adding, testing existence and tile-wide
 * clearing touch only one tile's cache, creating it on first use. Clearing by area, removing an
 * item and the area-and-scale lookup instead scan every cache whose name starts with the prefix
 * and an underscore. Some of these paths also delete image files below the cache directory.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DefaultImageCache implements ImageCache {
    /**
     * Each tile cache keeps at most 10 elements in memory and overflows up to 100000 to disk;
     * elements expire 60 seconds after creation or 30 seconds after last access, and memory
     * eviction is least-frequently-used.
     */
    private static final int CACHE_SIZE = 10;
    private static final int CACHE_MAX_ELEMENTS_ON_DISK = 100000;
    private static final boolean ETERNAL = false;
    private static final boolean OVERFLOW_TO_DISK = true;
    private static final long CACHE_IDLE_SECONDS = 30L;
    private static final long CACHE_TIME_TO_LIVE_SECONDS = 60L;
    private static final boolean DISK_PERSISTENT = false;
    private static final long DISK_EXPIRY_THREAD_INTERVAL_SECONDS = 300L;
    private static final String MEMORY_STORE_EVICTION_POLICY = "LFU";
    /**
     * Looks up localized error text, such as the message for an item without a file path.
     */
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.util.cache.ImageCache");
    private CacheManager cacheManager = null;
    private String cachePrefix = null;
    /**
     * Base directory that stored relative file paths are joined to when image files are deleted;
     * it stays null when the constructor is given a null dir.
     */
    private String cacheDir = null;
    /**
     * Guards the look-up-then-create step in getOrCreateCache so two callers cannot both find a
     * tile cache missing and both add it.
     */
    private ReentrantLock cacheLock = new ReentrantLock();

    public DefaultImageCache(String cacheFileName, String dir) {
        if (dir != null) {
            cacheDir = dir;
        }
        cachePrefix = cacheFileName;
        // A defaultehcache.xml on the context class path configures the manager; without one the
        // manager's default instance is used.
        URL url = Thread.currentThread().getContextClassLoader().getResource("defaultehcache.xml");
        if (url != null) {
            this.cacheManager = CacheManager.create(url);
        } else {
            this.cacheManager = CacheManager.getInstance();
        }
    }

    /**
     * With prefix "world" and tile (3, 5) the cache name is "world_3_5"; the same name always
     * returns the same registered cache once it has been added.
     */
    private Cache getOrCreateCache(int tileX, int tileY) {
        String cacheName = this.cachePrefix + "_" + tileX + "_" + tileY;
        try {
            cacheLock.lock();
            Cache cache = this.cacheManager.getCache(cacheName);
            if (cache == null) {
                // Created with memory size, overflow to disk, non-eternal, TTL and idle time; the
                // setters below then write the full configuration, including disk limit, disk
                // expiry interval and eviction policy.
                cache = new Cache(cacheName, CACHE_SIZE, true, false, CACHE_TIME_TO_LIVE_SECONDS,
                        CACHE_IDLE_SECONDS);
                CacheConfiguration mycache = cache.getCacheConfiguration();
                mycache.setName(cacheName);
                mycache.setMaxElementsInMemory(CACHE_SIZE);
                mycache.setMaxElementsOnDisk(CACHE_MAX_ELEMENTS_ON_DISK);
                mycache.setEternal(ETERNAL);
                mycache.setOverflowToDisk(OVERFLOW_TO_DISK);
                mycache.setTimeToIdleSeconds(CACHE_IDLE_SECONDS);
                mycache.setTimeToLiveSeconds(CACHE_TIME_TO_LIVE_SECONDS);
                mycache.setDiskPersistent(DISK_PERSISTENT);
                mycache.setDiskExpiryThreadIntervalSeconds(DISK_EXPIRY_THREAD_INTERVAL_SECONDS);
                mycache.setMemoryStoreEvictionPolicy(MEMORY_STORE_EVICTION_POLICY);
                this.cacheManager.addCache(cache);
            }
            return cache;
        } finally {
            cacheLock.unlock();
        }

    }

    /**
     * The tile cache is created before the file path is checked, so a rejected item still leaves
     * an empty cache behind; putting a key that already exists replaces its stored path.
     */
    @Override
    public void add(CacheItem item, int tileX, int tileY) {
        Cache cache = getOrCreateCache(tileX, tileY);
        Entry key = new Entry(item);
        if (item.filePath == null) {
            String message = resourceManager.getMessage("InvalidCacheFilePath");
            throw new IllegalArgumentException(message);
        }
        cache.put(new Element(key, item.filePath));
    }

    /**
     * A key only counts as present while Ehcache still returns it, so an element past its idle
     * time or lifetime reports false.
     */
    @Override
    public boolean cacheExists(CacheItem item, int tileX, int tileY) {
        Cache cache = getOrCreateCache(tileX, tileY);
        Entry key = new Entry(item);
        Element e = cache.get(key);
        return e != null;
    }

    /**
     * For every cache under this prefix, each key whose bounds intersect r is removed, and its
     * image file, found as cacheDir plus the stored relative path, is deleted when it exists.
     */
    @Override
    public void clear(Rectangle2D r) {
        String[] cacheNames = this.cacheManager.getCacheNames();
        String prefix = this.cachePrefix + "_";
        for (String cacheName : cacheNames) {
            if (!cacheName.startsWith(prefix)) {
                continue;
            }
            Cache cache = this.cacheManager.getCache(cacheName);
            List keys = cache.getKeys();
            for (Object key : keys) {
                Entry entry = (Entry) key;
                if (Rectangle2D.isIntersected(r, entry.bounds)) {
                    Element e = cache.get(entry);
                    // the key list may still hold expired elements
                    if (e != null) {
                        String filePath = (String) e.getObjectValue();
                        File f = new File(cacheDir + File.separator + filePath);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    cache.remove(key);
                }
            }
        }
    }

    /**
     * Empties every cache under this prefix, then deletes matching entries in the cache and temp
     * subfolders of cacheDir.
     */
    @Override
    public void clearAll() {
        String[] cacheNames = this.cacheManager.getCacheNames();
        String prefix = this.cachePrefix + "_";
        for (String cacheName : cacheNames) {
            if (!cacheName.startsWith(prefix)) {
                continue;
            }
            Cache cache = this.cacheManager.getCache(cacheName);
            cache.removeAll();
        }

        File cacheDirFile = new File(cacheDir + "/cache");
        File[] cacheChildrenFiles = cacheDirFile.listFiles();
        if (cacheChildrenFiles != null) {
            for (File cacheChildFile : cacheChildrenFiles) {
                String childName = cacheChildFile.getName();
                // A child is deleted only when its last underscore sits right after the prefix;
                // with prefix "world", "world_3" matches (underscore at index 5), while
                // "world_3_5" does not (last underscore at index 7).
                int index = childName.lastIndexOf('_');
                if (index != -1 && index == this.cachePrefix.length()) {
                    if (childName.startsWith(this.cachePrefix)) {
                        Tool.deleteDir(cacheChildFile);
                    }
                }
            }
        }

        File tempDirFile = new File(cacheDir + "/temp");
        File[] tempChildrenFiles = tempDirFile.listFiles();
        // Temp entries are matched by the Java hash of the prefix followed by an underscore, not
        // by the prefix text itself.
        String childName = this.cachePrefix.hashCode() + "_";
        if (tempChildrenFiles != null) {
            for (File tempChildFile : tempChildrenFiles) {
                if (tempChildFile.getName().startsWith(childName)) {
                    Tool.deleteDir(tempChildFile);
                }
            }
        }

    }

    /**
     * Unlike clear(Rectangle2D), this removes only keys from the one tile cache and deletes no
     * image files; a cache that did not exist is created empty first.
     */
    @Override
    public void clear(Rectangle2D r, int tileX, int tileY) {
        Cache cache = getOrCreateCache(tileX, tileY);
        List keys = cache.getKeys();
        for (Object key : keys) {
            Entry entry = (Entry) key;
            if (Rectangle2D.isIntersected(r, entry.bounds)) {
                cache.remove(key);
            }
        }
    }

    /**
     * Deletes the item's image file and key from every cache under this prefix in which its key is
     * found; a missing key is skipped without error.
     */
    @Override
    public void remove(CacheItem item) {
        String[] cacheNames = this.cacheManager.getCacheNames();
        String prefix = this.cachePrefix + "_";
        if (cacheNames != null) {
            for (String cacheName : cacheNames) {
                if (!cacheName.startsWith(prefix)) {
                    continue;
                }
                Cache cache = this.cacheManager.getCache(cacheName);
                Entry key = new Entry(item);
                Element e = cache.get(key);
                if (e != null) {
                    String filePath = (String) e.getObjectValue();
                    File f = new File(cacheDir + File.separator + filePath);
                    if (f.exists()) {
                        f.delete();
                    }
                    cache.remove(key);
                }
            }
        }
    }


    /**
     * A key matches when its bounds center lies within one hundredth of the query width on both
     * axes and its scale is exactly equal; with width 1000 the tolerance is 10, so centers (500,
     * 500) and (505, 492) match. The file path comes from the element, and keys whose element has
     * already expired are left out. The result is empty, never null, when nothing matches.
     */
    @Override
    public CacheItem[] getCacheItems(Rectangle2D bounds, int tileX, int tileY, double scale) {
        List<CacheItem> items = new ArrayList<CacheItem>();

        Cache cache = getOrCreateCache(tileX, tileY);
        List keys = cache.getKeys();
        Point2D center = bounds.center();
        double len = bounds.width() / 100;
        for (Object key : keys) {
            Entry entry = (Entry) key;
            Point2D center2 = entry.bounds.center();
            if (Math.abs(center2.x - center.x) < len && Math.abs(center2.y - center.y) < len) {
                if (entry.scale == scale) {
                    CacheItem item = entry.toItem();
                    Element e = cache.get(key);
                    if (e != null) {
                        item.filePath = (String) e.getObjectValue();
                        items.add(item);
                    }
                }
            }
        }
        return items.toArray(new CacheItem[items.size()]);
    }

    /**
     * Searches all tile caches under this prefix, and besides the center and exact-scale test also
     * requires the width and height to differ from the query's by less than the same width-based
     * tolerance.
     */
    @Override
    public CacheItem[] getCacheItems(Rectangle2D bounds, double scale) {
        List<CacheItem> items = new ArrayList<CacheItem>();

        String[] cacheNames = this.cacheManager.getCacheNames();
        String prefix = this.cachePrefix + "_";
        for (String cacheName : cacheNames) {
            if (!cacheName.startsWith(prefix)) {
                continue;
            }
            Cache cache = this.cacheManager.getCache(cacheName);
            List keys = cache.getKeys();
            Point2D center = bounds.center();
            double len = bounds.width() / 100;
            double w = bounds.width();
            double h = bounds.height();
            for (Object key : keys) {
                Entry entry = (Entry) key;
                Point2D center2 = entry.bounds.center();
                if (Math.abs(center2.x - center.x) < len && Math.abs(center2.y - center.y) < len) {
                    if (Math.abs(w - entry.bounds.width()) < len && Math.abs(h - entry.bounds.height()) < len
                            && entry.scale == scale) {
                        CacheItem item = entry.toItem();
                        Element e = cache.get(key);
                        if (e != null) {
                            item.filePath = (String) e.getObjectValue();
                            items.add(item);
                        }
                    }
                }
            }
        }
        return items.toArray(new CacheItem[items.size()]);
    }


    /**
     * Cache key made from an item's key string, bounds and scale, leaving out the file path, which
     * is stored as the element value; it is Serializable so it can be written when elements
     * overflow to the disk store.
     */
    private static class Entry implements Serializable {
        private final static long serialVersionUID = 1L;
        public String hashCode;
        public Rectangle2D bounds;
        public double scale;

        public Entry(CacheItem item) {
            this.hashCode = item.hashCode;
            this.bounds = item.bounds;
            this.scale = item.scale;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Entry) {
                Entry key = (Entry) obj;
                EqualsBuilder builder = new EqualsBuilder();
                builder.append(this.scale, key.scale);
                builder.append(this.bounds, key.bounds);
                builder.append(this.hashCode, key.hashCode);
                return builder.isEquals();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(this.hashCode).append(this.bounds).append(this.scale);
            return builder.toHashCode();
        }

        /**
         * Rebuilds an item with key, bounds and scale only; callers fill filePath from the cache
         * element, and bounds is the same Rectangle2D reference, not a copy.
         */
        public CacheItem toItem() {
            CacheItem item = new CacheItem();
            item.hashCode = this.hashCode;
            item.bounds = this.bounds;
            item.scale = this.scale;
            return item;
        }
    }


}
