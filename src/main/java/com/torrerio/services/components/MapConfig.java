/*
 * Collects the settings for a map service: output path and host, per-map cache scale levels, and
 * separate tile, vector-tile and UTFGrid cache sources with their on/off flags. It also holds an
 * expiry value and a read-only cache flag. Most setters return the instance so calls can be
 * chained, but setExpired, setUseUTFGridCache and setUseVectorTileCache return nothing and end a
 * chain. Equality and hashing cover every field except the deprecated clip flag.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.spi.Property;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.util.Tool;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 地图配置类。配置地图服务的特殊需要，包括工作路径、缓存、日志等
 * 
 */
public class MapConfig implements Serializable {

	private static final long		serialVersionUID		= 1L;

	private String					outputPath;
	private String					outputSite			= null;
	private CacheConfig[]			cacheConfigs;
	private boolean 				useVectorTileCache;
	private boolean 				useUTFGridCache;
	private TileSourceInfo			tileCacheConfig;
	private TileSourceInfo			vectorTileCacheConfig;
	private TileSourceInfo			utfGridCacheConfig;
	private boolean					useCache;
	/**
	 * Defaults to 0; this class attaches no unit to the value and does not check it.
	 */
	private long                    expired         = 0;
	private boolean                 cacheReadOnly   = false;
	@Deprecated
	private transient boolean		clip;
	@Deprecated
	private String					logLevel;

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof MapConfig)) {
			return false;
		} else {
			MapConfig config = (MapConfig) obj;
			// CacheConfig arrays compare element by element through CacheConfig.equals, and
			// TileSourceInfo values through their own equals. Any field added here must also be
			// added to hashCode so that equal objects keep equal hashes.
			return new EqualsBuilder()
					.append(this.cacheConfigs, config.cacheConfigs)
					.append(this.tileCacheConfig, config.tileCacheConfig)
					.append(this.utfGridCacheConfig, config.utfGridCacheConfig)
					.append(this.vectorTileCacheConfig, config.vectorTileCacheConfig)
					.append(this.outputPath, config.outputPath)
					.append(this.outputSite, config.outputSite)
					.append(this.logLevel, config.logLevel).append(this.useCache, config.useCache)
					.append(this.useUTFGridCache, config.useUTFGridCache)
					.append(this.useVectorTileCache, config.useVectorTileCache)
					.append(this.expired, config.expired)
					.append(this.cacheReadOnly, config.cacheReadOnly).isEquals();

		}
	}

	public CacheConfig[] getCacheConfigs() {

		// Returns the stored array itself, so changing its elements changes this config.
		return cacheConfigs;
	}
	/**
	 * 获取瓦片缓存、矢量瓦片和 UTFGrid 数据的过期时间
	 * @return
	 */
	public long getExpired() {
		return expired;
	}

	/**
	 * 返回地图组件的日志级别。
	 * 
	 * @return 地图组件的日志级别。
	 */
	@Deprecated
	public String getLogLevel() {
		return this.logLevel;
	}

	@Property(propertyName = "outputPath")
	public String getOutputPath() {
		return this.outputPath;
	}

	@Property(propertyName = "outputSite")
	/**
	 * 获取默认的主机URL
	 * @return
	 */
	public String getOutputSite() {
		return this.outputSite;
	}

	public TileSourceInfo getTileCacheConfig() {
		return tileCacheConfig;
	}

	public TileSourceInfo getUtfGridCacheConfig() {
		return utfGridCacheConfig;
	}

	public TileSourceInfo getVectorTileCacheConfig() {
		return vectorTileCacheConfig;
	}


	@Override
	public final int hashCode() {
		// Covers exactly the fields compared in equals; the order of the appends differs, which
		// does not affect consistency between the two.
		return new HashCodeBuilder(101, 103)
				.append(this.cacheConfigs)
				.append(this.tileCacheConfig)
				.append(this.utfGridCacheConfig)
				.append(this.vectorTileCacheConfig)
				.append(this.outputPath)
				.append(this.outputSite)
				.append(this.logLevel)
				.append(this.useCache)
				.append(this.useVectorTileCache)
				.append(this.useUTFGridCache)
				.append(this.expired)
				.append(this.cacheReadOnly).toHashCode();
	}

    /**
     * 获取瓦片缓存是否为只读，默认为 false
     * @return 缓存是否为只读
     */
    public boolean isCacheReadOnly() {
        return cacheReadOnly;
    }

	/**
	 * @return 地图组件是否剪裁图片。
	 */
	@Deprecated
	public boolean isClip() {
		return this.clip;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public boolean isUseUTFGridCache() {
		return useUTFGridCache;
	}

	public boolean isUseVectorTileCache() {
		return useVectorTileCache;
	}

	public MapConfig setCacheConfigs(CacheConfig[] cacheConfigs) {
		// A null argument leaves the current array as it is rather than clearing it. Otherwise the
		// array is copied, so later changes to the caller's array do not reach this config, though
		// the CacheConfig objects themselves are shared.
		if (cacheConfigs != null) {
			this.cacheConfigs = new CacheConfig[cacheConfigs.length];
			System.arraycopy(cacheConfigs, 0, this.cacheConfigs, 0, cacheConfigs.length);
		}
		return this;
	}

    /**
     * 设置瓦片缓存是否为只读。
     * @param cacheReadOnly true：只读，false：非只读，默认为 false
     * @return
     */
    public MapConfig setCacheReadOnly(boolean cacheReadOnly) {
        this.cacheReadOnly = cacheReadOnly;
        return this;
    }

	/**
	 * 设置地图组件是否剪裁图片，同时启用缓存。
	 * 
	 * @param clip
	 *            如果值为真则剪裁图片，否则不剪裁。
	 */
	@Deprecated
	public MapConfig setClip(boolean clip) {
		this.clip = clip;
		// Setting clip either way always switches caching on.
		this.setUseCache(true);
		return this;
	}

	/**
	 * 设置瓦片缓存、矢量瓦片和 UTFGrid 数据的过期时间
	 * @param expired
	 */
	public void setExpired(long expired) {
		this.expired = expired;
	}

	/**
	 * 设置地图组件的日志级别。
	 * 
	 * @param logLevel
	 *            地图组件的日志级别。
	 */
	@Deprecated
	public MapConfig setLogLevel(String logLevel) {
		this.logLevel = logLevel;
		return this;
	}

	public MapConfig setOutputPath(String outputPath) {
		// Stores what Tool.getOutputPath returns for the argument, so getOutputPath may not give
		// back the exact string passed in.
		this.outputPath = Tool.getOutputPath(outputPath);
		return this;
	}

	/**
	 * 设置默认的主机URL。
	 * 
	 * @param outputSite
	 *            默认的主机URL。
	 */
	public MapConfig setOutputSite(String outputSite) {
		this.outputSite = outputSite;
		return this;
	}

	public MapConfig setTileCacheConfig(TileSourceInfo tileCacheConfig) {
		this.tileCacheConfig = tileCacheConfig;
		return this;
	}

	public MapConfig setUseCache(boolean useCache) {
		this.useCache = useCache;
		return this;
	}

	public void setUseUTFGridCache(boolean useUTFGridCache) {
		this.useUTFGridCache = useUTFGridCache;
	}

	public void setUseVectorTileCache(boolean useVectorTileCache) {
		this.useVectorTileCache = useVectorTileCache;
	}

	public MapConfig setUtfGridCacheConfig(TileSourceInfo utfGridCacheConfig) {
		this.utfGridCacheConfig = utfGridCacheConfig;
		return this;
	}

	public MapConfig setVectorTileCacheConfig(TileSourceInfo vectorTileCacheConfig) {
		this.vectorTileCacheConfig = vectorTileCacheConfig;
		return this;
	}


}
