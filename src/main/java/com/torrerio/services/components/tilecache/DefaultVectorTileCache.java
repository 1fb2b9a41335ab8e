/*
 * Caches vector tile data in the tile source opened by the inherited TileCacheBase, and lists the
 * tilesets held for a map. Writes and reads build a VectorMetaData from the parameter, fetch the
 * matching VectorTileset from the shared tilesource, and locate the tile from the parameter's view
 * bounds and viewer with no version. init must succeed first, because cacheVector, getVectorCache
 * and getVectorTilesetInfos each call insureInited.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileParameter;
import com.torrerio.services.tilesource.MapMetaData;
import com.torrerio.services.tilesource.MetaData;
import com.torrerio.services.tilesource.PutTileFailedException;
import com.torrerio.services.tilesource.Tile;
import com.torrerio.services.tilesource.TileSource;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TileVersion;
import com.torrerio.services.tilesource.Tileset;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.tilesource.VectorMetaData;
import com.torrerio.services.tilesource.VectorTileInfo;
import com.torrerio.services.tilesource.VectorTileset;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.cal10n.LocLogger;

public class DefaultVectorTileCache<T extends TileSourceInfo> extends
		TileCacheBase<T> implements VectorTileCache<T> {

	static final ResourceManager vectorResources = new ResourceManager(
			"resource.TileCache");

	static final LocLogger vectorLogger = LogUtil.getLocLogger(
			DefaultVectorTileCache.class, vectorResources);

	private VectorTileset createVectorTileset(
			VectorTileParameter vectorParameter, boolean bCreate) {
		VectorMetaData metaData = VectorMetaData.from(vectorParameter);
		return (VectorTileset) tilesource.getTileset(metaData, bCreate);
	}

	@Override
	public void cacheVector(VectorTileParameter vectorParameter,
			VectorTileData data) {
		insureInited();

		// bCreate true lets a write create the tileset when none exists yet for this metadata.
		VectorTileset tileset = createVectorTileset(vectorParameter, true);
		VectorMetaData metaData = (VectorMetaData) tileset.getMetaData();
		Tile tile = metaData.tile(vectorParameter.viewBounds,
				vectorParameter.viewer, null);
		if (tile == null) {
			return;
		}

		// A failed put is swallowed, so a cache write never raises an error to the caller.
		try {
			tileset.put(new VectorTileInfo(tile, data));
		} catch (PutTileFailedException exception) {
			// do nothing
		}
	}

	/**
	 * Overrides the base clear with an empty body, so vector tiles are never cleared through this
	 * call.
	 */
	@Override
	public void clear(String mapName, Rectangle2D dirtyBounds) {
	}

	/**
	 * Hands the tile source back to the shared container together with this cache, matching the
	 * get made during init, and skips this when no source was opened.
	 */
	@Override
	public void dispose() {
		TileSource<T> tilesource = this.tilesource;
		if (tilesource != null) {
			tileSourceContainer.remove(tilesource, this);
		}
	}

	@Override
	public VectorTileInfo getVectorCache(VectorTileParameter vectorParameter) {
		insureInited();
		VectorTileset tileset = createVectorTileset(vectorParameter, false);
		// Unlike the image and UTFGrid caches, both a missing tileset and a tile miss return null
		// here rather than an empty info object, so callers must check for null.
		if (tileset == null) {
			vectorLogger.debug("DefaultTileCache.createTilesetIfNecessary.fail");
			return null;
		}

		VectorMetaData metaData = (VectorMetaData) tileset.getMetaData();
		Tile tile = metaData.tile(vectorParameter.viewBounds,
				vectorParameter.viewer, null);
		// A negative x or y counts as a miss just like a null tile.
		if (tile == null || tile.x < 0 || tile.y < 0) {
			vectorLogger.debug("tile is null,cache unavailable! vectorTileParameter.viewBounds:"
					+ vectorParameter.viewBounds
					+ ", MetaData.originalPoint:" + metaData.originalPoint);
			return null;
		}
		vectorLogger.debug("DefaultTileCache.getImageCache tile is "
				+ tile.toString());
		return (VectorTileInfo) tileset.get(tile);
	}

	/**
	 * Returns null when the source reports no tilesets, and otherwise an array, possibly empty, of
	 * the tilesets whose MapMetaData names this map. Unlike the base version, it does not check
	 * isAvailable.
	 */
	@Override
	public TilesetInfo[] getVectorTilesetInfos(final String mapName) {
		insureInited();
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
				// Tilesets without MapMetaData have no map name and are skipped, and an exact
				// equals match means a null mapName argument matches nothing.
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

}
