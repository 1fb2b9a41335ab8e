/*
 * Caches response bytes for REST requests in named Ehcache caches that share one process-wide
 * CacheManager whose disk store lives under the output path. Each instance owns one cache name,
 * and its entries are keyed by request URL, method and body text. The first constructor creates
 * the manager lazily under a static lock, and destroy tears it down. getActiveCache creates the
 * cache on first use and falls back to a shared default cache when creation fails.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.DiskStoreConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.restlet.Request;
import org.slf4j.cal10n.LocLogger;

/**
 * RestProvider 缓存。
 */
public class RestProviderCache {
    //获取路径
    private static final String CACHE_PATH = "output/temp/restrequestcache";
    private static final String CACHE_MANAGER_NAME = "RestProviderCacheManager";
    private static final String DEFAULT_CACHE_NAME = "RestProviderRequestCache";
    private static final String ENCODING = "UTF8";

    /**
     * Shared by every instance; it stays null until the first constructor runs and again after
     * destroy.
     */
    private static CacheManager cacheManager;
    private static final ReentrantLock lock = new ReentrantLock();
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.commons");

    private String cacheName;
    private RestProviderCacheConfig config;
    private LocLogger logger;


    /**
     * Serializable so that Ehcache can hold keys in its disk store; entity stays null for requests
     * without a body, and equals and hashCode use the same three fields.
     */
    static class CacheKey implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
        public String method;
        public String entity;

        public CacheKey(Request request) {
            url = request.getResourceRef().toString();
            method = request.getMethod().toString();
            if (request.getEntity() != null) {
                entity = request.getEntityAsText();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            EqualsBuilder builder = new EqualsBuilder();
            CacheKey k = (CacheKey) obj;
            builder.append(url, k.url).append(entity, k.entity).append(method, k.method);
            return builder.isEquals();

        }

        @Override
        public int hashCode() {
            // HashCodeBuilder requires both seed numbers to be odd.
            HashCodeBuilder builder = new HashCodeBuilder(21207, 21209);
            builder.append(url);
            builder.append(entity);
            builder.append(method);
            return builder.toHashCode();
        }
    }

    public RestProviderCache(String cacheName) {
        this(cacheName, null);
    }

    private void initCacheManager() {
        try {
            lock.lock();
            //初始化CacheManager
            if (cacheManager == null) {
                // Makes Ehcache register a JVM shutdown hook that shuts the manager down when the
                // process exits.
                System.setProperty("net.sf.ehcache.enableShutdownHook", "true");
                DiskStoreConfiguration diskStoreConfig = new DiskStoreConfiguration();
                diskStoreConfig.setPath(getCachePath());

                Configuration configuration = new Configuration();
                configuration.updateCheck(false);
                // dynamicConfig lets a running cache's configuration be changed, which
                // updateConfig relies on.
                configuration.monitoring(Configuration.Monitoring.AUTODETECT).dynamicConfig(true);
                configuration.name(CACHE_MANAGER_NAME);
                configuration.diskStore(diskStoreConfig);

                cacheManager = CacheManager.newInstance(configuration);
            }
        } finally {
            lock.unlock();
        }
    }

    private String getCachePath() {
        return Tool.getOutputPath(CACHE_PATH);
    }

    /**
     * The given config is pushed onto the cache only when a cache with this name already exists; a
     * null cacheConfig then changes nothing. New caches take their settings from this.config when
     * first created.
     */
    public RestProviderCache(String cacheKey, RestProviderCacheConfig cacheConfig) {
        logger = LogUtil.getLocLogger(RestProviderCache.class, resourceManager);
        setCacheName(cacheKey);
        this.config = cacheConfig;
        if (this.config == null) {
            this.config = new RestProviderCacheConfig();
        }
        initCacheManager();
        if (cacheManager.getCache(cacheKey) != null) {
            // 尝试更新 CacheConfig，以支持在线配置缓存
            updateConfig(cacheConfig);
        }
    }

    /**
     * Returns an existing cache without locking; otherwise it builds one from this.config under
     * the manager's monitor.
     */
    private Cache getOrCreateCache(String cacheName) throws CacheException {
        Cache cache = cacheManager.getCache(cacheName);
        if (cache != null) {
            return cache;
        }
        synchronized (cacheManager) {
            Cache loopCache;
            // Builds the cache with LRU memory eviction, overflow to disk at the cache path,
            // entries that are not eternal, TTL and TTI from the config, a persistent disk store,
            // a 120-second disk expiry interval, no cap on disk entry count and a 100 MB spool
            // buffer.
            loopCache = new Cache(cacheName, this.config.maxElementsInMemory,
                    MemoryStoreEvictionPolicy.LRU, true, getCachePath(), false,
                    this.config.timeToLiveSeconds, this.config.timeToIdleSeconds, true,
                    120L, null, null, 0, 100, true);
            // maxSizeOnDisk is in megabytes; e.g. 50 becomes 52,428,800 bytes, and the long
            // literals keep the product from overflowing int.
            loopCache.getCacheConfiguration().setMaxBytesLocalDisk(this.config.maxSizeOnDisk * 1024L * 1024L);
            if (cacheManager.getCache(this.cacheName) == null) {
                cacheManager.addCache(loopCache);
            }
        }
        return cacheManager.getCache(cacheName);
    }

    /**
     * URL-decodes the name, so "a%20b" or "a+b" becomes "a b"; on a malformed escape the raw name
     * is kept and only logged.
     */
    private String decodeName(String cacheKey) {
        String tempCacheKey = cacheKey;
        try {
            tempCacheKey = URLDecoder.decode(cacheKey, ENCODING);
        } catch (UnsupportedEncodingException uee) {
            logger.info(uee.getMessage());
        } catch (IllegalArgumentException iae) {
            logger.info(iae.getMessage());
        }
        return tempCacheKey;
    }

    /**
     * After a failure it tries the default cache and, if that succeeds, switches this instance to
     * the default name for good; it returns null when both fail, and callers then skip caching.
     */
    private Cache getActiveCache() {
        Cache cache = null;
        try {
            cache = getOrCreateCache(cacheName);
        } catch (CacheException err) { // 出错时尝试用默认 Cache
            logger.warn(resourceManager.getMessage("RestProviderCache.useDefaultCache",
                    new String[]{cacheName, DEFAULT_CACHE_NAME}));
            try {
                cache = getOrCreateCache(DEFAULT_CACHE_NAME);
                cacheName = DEFAULT_CACHE_NAME;
            } catch (CacheException err2) { // 默认 Cache 还是出错，返回空
                logger.warn(err2.getMessage());
            }
        }
        return cache;
    }

    /**
     * Shuts down the shared manager for all instances; the next constructor call creates a new
     * one.
     */
    public static void destroy() {
        if (null != cacheManager) {
            cacheManager.shutdown();
        }
        cacheManager = null;
    }

    public void cache(Request request, byte[] data) {
        // Null or empty payloads are never stored.
        if (data == null || data.length == 0) {
            return;
        }
        CacheKey key = new CacheKey(request);
        Cache cache = getActiveCache();
        if (cache != null) {
            Element element = new Element(key, data);
            cache.put(element);
        }
    }

    public void clearCache() {
        Cache cache = getActiveCache();
        if (cache != null) {
            cache.removeAll();
        }
    }

    /**
     * Removes this instance's cache and its entries from the shared manager, which keeps running.
     */
    public void close() {
        if (null != cacheManager) {
            cacheManager.removeCache(getCacheName());
        }
    }

    /**
     * Returns null on a miss, when no cache is available, or when the stored value is not a byte
     * array.
     */
    public byte[] getCache(Request request) {
        CacheKey key = new CacheKey(request);
        Cache cache = getActiveCache();
        if (cache == null) {
            return null;
        }

        Element element = cache.get(key);
        if (element == null) {
            return null;
        }
        Object value = element.getObjectValue();
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return null;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        // Renaming an instance removes its old cache first; the stored name is the URL-decoded
        // form.
        if (this.cacheName != null && !this.cacheName.equals(cacheName)) {
            close();
        }
        this.cacheName = decodeName(cacheName);
    }

    /**
     * 更新缓存配置
     *
     * @param config
     */
    public void updateConfig(RestProviderCacheConfig config) {
        // Changes the live cache in place without recreating it; a missing config or cache leaves
        // everything as it was, and disk size is again given in megabytes.
        if (config == null) {
            return;
        }

        Cache cache = getActiveCache();
        if (cache == null) {
            return;
        }

        CacheConfiguration cacheConfiguration = cache.getCacheConfiguration();
        cacheConfiguration.setMaxEntriesLocalHeap(config.maxElementsInMemory);
        cacheConfiguration.setTimeToLiveSeconds(config.timeToLiveSeconds);
        cacheConfiguration.setMaxBytesLocalDisk(config.maxSizeOnDisk * 1024L * 1024L);
        cacheConfiguration.setTimeToIdleSeconds(config.timeToIdleSeconds);
    }
}
