/*
 * Caches UTFGrid results as tiles in the tile source opened by the inherited TileCacheBase, and
 * lists the tilesets held for a map. Each read or write builds a UTFGridMetaData from the
 * parameter, fetches the matching UTFGridTileset from the shared tilesource, and locates the tile
 * from the view bounds and a viewer rectangle made from the requested width and height.
 * cacheUTFGrid, getUTFGridCache and getUTFGridTilesetInfos each call insureInited first, so init
 * must have succeeded before any of them.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.UTFGridParameter;
import com.torrerio.services.components.commontypes.UTFGridResult;
import com.torrerio.services.tilesource.MapMetaData;
import com.torrerio.services.tilesource.MetaData;
import com.torrerio.services.tilesource.PutTileFailedException;
import com.torrerio.services.tilesource.Tile;
import com.torrerio.services.tilesource.TileSource;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TileVersion;
import com.torrerio.services.tilesource.Tileset;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.tilesource.UTFGridMetaData;
import com.torrerio.services.tilesource.UTFGridTileInfo;
import com.torrerio.services.tilesource.UTFGridTileset;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.cal10n.LocLogger;

public class DefaultUTFGridTileCache<T extends TileSourceInfo> extends
		TileCacheBase<T> implements UTFGridTileCache<T> {

	static final ResourceManager utfGridResources = new ResourceManager(
			"resource.TileCache");

	static final LocLogger utfGridLogger = LogUtil.getLocLogger(
			DefaultUTFGridTileCache.class, utfGridResources);

	private UTFGridTileset createUTFGridTileset(
			UTFGridParameter utfGridParameter, boolean bCreate) {
		UTFGridMetaData metaData = UTFGridMetaData.from(utfGridParameter);
		return (UTFGridTileset) tilesource.getTileset(metaData, bCreate);
	}

	@Override
	public void cacheUTFGrid(UTFGridParameter utfGridParameter,
			UTFGridResult result) {
		insureInited();

		// bCreate true lets a write create the tileset when none exists yet for this metadata.
		UTFGridTileset tileset = createUTFGridTileset(utfGridParameter, true);
		UTFGridMetaData metaData = (UTFGridMetaData) tileset.getMetaData();
		// The viewer is a rectangle anchored at 0,0 with the grid's pixel size, so width 256 and
		// height 256 give (0, 0, 256, 256), and no tile version is passed.
		Tile tile = metaData.tile(utfGridParameter.getViewBounds(),
				new Rectangle(0, 0, utfGridParameter.getWidth(),
						utfGridParameter.getHeight()), null);
		if (tile == null) {
			return;
		}

		// Put failures are dropped, so a cache write never raises an error to the caller.
		try {
			tileset.put(new UTFGridTileInfo(tile, result));
		} catch (PutTileFailedException exception) {
			// do nothing
		}
	}

	/**
	 * Overrides the base clear with an empty body, so clearing a map's dirty bounds leaves UTFGrid
	 * tiles untouched.
	 */
	@Override
	public void clear(String mapName, Rectangle2D dirtyBounds) {
	}

	/**
	 * Releases this cache's hold on the tile source in the shared container, pairing with the get
	 * made during init, and does nothing if init never opened a source.
	 */
	@Override
	public void dispose() {
		TileSource<T> tilesource = this.tilesource;
		if (tilesource != null) {
			tileSourceContainer.remove(tilesource, this);
		}
	}

	@Override
	public UTFGridTileInfo getUTFGridCache(UTFGridParameter utfGridParameter) {
		insureInited();
		UTFGridTileset tileset = createUTFGridTileset(utfGridParameter, false);
		// A lookup never creates a tileset, so unknown parameters end here with an empty result
		// instead of null.
		if (tileset == null) {
			utfGridLogger.debug("DefaultTileCache.createTilesetIfNecessary.fail");
			return new UTFGridTileInfo();
		}

		UTFGridMetaData metaData = (UTFGridMetaData) tileset.getMetaData();
		Tile tile = metaData.tile(utfGridParameter.getViewBounds(),
				new Rectangle(0, 0, utfGridParameter.getWidth(),
						utfGridParameter.getHeight()), null);
		// A null tile or a negative x or y is a miss, answered with an empty UTFGridTileInfo
		// rather than null.
		if (tile == null || tile.x < 0 || tile.y < 0) {
			utfGridLogger.debug("tile is null,cache unavailable! mapParameter.bounds:"
					+ utfGridParameter.getBounds()
					+ ", MetaData.originalPoint:"
					+ metaData.originalPoint
					+ ", MetaData.bounds" + metaData.bounds);
			return new UTFGridTileInfo();
		}
		utfGridLogger.debug("DefaultTileCache.getImageCache tile is "
				+ tile.toString());
		return (UTFGridTileInfo) tileset.get(tile);
	}

	/**
	 * This uses the same filter as TileCacheBase.getTilesetInfos but skips the isAvailable check.
	 * It returns null when the source reports no tilesets, and otherwise an array, possibly empty,
	 * of the tilesets whose MapMetaData names this map.
	 */
	@Override
	public TilesetInfo[] getUTFGridTilesetInfos(final String mapName) {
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
				// Only tilesets with MapMetaData carry a map name, so others are skipped. Names
				// are compared exactly with equals, so a null mapName argument matches nothing.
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
