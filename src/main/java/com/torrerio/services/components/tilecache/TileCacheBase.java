/*
 * Holds the tile source that the image, UTFGrid and vector caches read and write through, obtained
 * from a process-wide TileSourceContainer. init opens the source once and sets an initialized
 * flag, and insureInited throws until that has happened. clear and getTilesetInfos also require
 * isAvailable, which needs a connected source, and clear uses the tileset list selected by
 * getTilesetInfos for a map. dispose hands the source back to the container.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.tilesource.MapMetaData;
import com.torrerio.services.tilesource.MetaData;
import com.torrerio.services.tilesource.TileSource;
import com.torrerio.services.tilesource.TileSourceContainer;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TileVersion;
import com.torrerio.services.tilesource.Tileset;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.cal10n.LocLogger;

public class TileCacheBase<T extends TileSourceInfo> {
	/**
	 * Shared by every instance; sources are obtained and released through it together with the
	 * cache that holds them.
	 */
	static final TileSourceContainer tileSourceContainer = TileSourceContainer
			.getInstance();
	static final ResourceManager resourceManager = new ResourceManager(
			"resource.TileCache");
	static final LocLogger logger = LogUtil.getLocLogger(TileCacheBase.class,
			resourceManager);

	/**
	 * Set only by a successful init and null until then; subclasses read it directly.
	 */
	protected TileSource<T> tilesource;

	/**
	 * Records a successful init. Because init returns early once this is true, later calls keep
	 * the first source even when given different info.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Passes this cache along with the info so the container can associate the source with its
	 * holder, which dispose undoes through remove.
	 */
	TileSource<T> openTileSource(T tileSourceInfo) {
		return tileSourceContainer.get(tileSourceInfo, this);
	}

	public void clear(String mapName, Rectangle2D dirtyBounds) {
		insureInited();
		if (!isAvailable()) {
			return;
		}

		TilesetInfo[] tilesetInfos = getTilesetInfos(mapName);
		if (tilesetInfos == null) {
			return;
		}

		// Each tileset is fetched without being created, using the metadata just listed for this
		// map, and is then cleared within dirtyBounds.
		for (TilesetInfo titlesetInfo : tilesetInfos) {
			MetaData metaData = titlesetInfo.metaData;
			Tileset tileset = tilesource.getTileset(metaData, false);
			tileset.clear(dirtyBounds);
		}
	}

	public void dispose() {
		TileSource<T> tilesource = this.tilesource;
		if (tilesource != null) {
			tileSourceContainer.remove(tilesource, this);
		}
	}

	/**
	 * 获取指定地图的缓存 TilesetInfo，缓存不可用时返回 null
	 * 
	 * @param mapName
	 *            地图名称
	 * @return {@link TilesetInfo} 数组
	 */
	public TilesetInfo[] getTilesetInfos(final String mapName) {
		insureInited();
		if (!isAvailable()) {
			return null;
		}

		final Tileset[] tilesets = tilesource.getTilesets();
		if (tilesets == null) {
			return null;
		}

		final List<TilesetInfo> tilesetInfos = new ArrayList<TilesetInfo>();
		IterableUtil.iterate(tilesets, new IterableUtil.Visitor<Tileset>() {
			@Override
			public boolean visit(Tileset t) {
				MetaData metaData = t.getMetaData();
				List<TileVersion> versions = t.getVersions();
				if (metaData != null && metaData instanceof MapMetaData) {
					MapMetaData mapMetaData = (MapMetaData) metaData;
					if (mapMetaData.mapName != null
							&& mapMetaData.mapName.equals(mapName)) {
						TilesetInfo info = new TilesetInfo(t.getName(),
								metaData, versions);
						tilesetInfos.add(info);
					}
				}
				return false;
			}
		});
		return tilesetInfos.toArray(new TilesetInfo[tilesetInfos.size()]);
	}

	public boolean init(T tileSourceInfo) {
		// Null info is rejected before the initialized check, so it throws even after a successful
		// init.
		if (tileSourceInfo == null) {
			throw new IllegalArgumentException();
		}

		if (initialized.get()) {
			return true;
		}

		TileSource<T> tilesource = openTileSource(tileSourceInfo);

		// A failed open logs the info and returns false while leaving the flag unset, so init can
		// be called again.
		if (tilesource == null) {
			logger.debug("fail open tilesource " + tileSourceInfo.toString());
			return false;
		} else {
			this.tilesource = tilesource;
			initialized.set(true);
			return true;
		}
	}

	/**
	 * Guards the cache operations by throwing IllegalArgumentException until init has succeeded.
	 */
	protected void insureInited() {
		if (!initialized.get()) {
			throw new IllegalArgumentException(
					"DefaultTileCache is  not initialized");
		}

	}

	public boolean isAvailable() {
		// Copies the field to a local so the null check and isConnected use the same reference,
		// and returns false before init or when the source is disconnected.
		TileSource<T> tilesource = this.tilesource;
		return tilesource != null ? tilesource.isConnected() : false;
	}
}
