/*
 * Stores and looks up rendered map images as tiles in the tile source opened by the inherited
 * TileCacheBase. Writes and reads both derive an ImageMetaData from the map parameter and output
 * options, fetch the matching ImageTileset from the shared tilesource, and then ask that metadata
 * which Tile covers the view bounds, viewer and tile version. init on the base class must succeed
 * before cacheImage or getImageCache, because both call insureInited first.
 */
package com.torrerio.services.components.tilecache;

import com.torrerio.services.components.MapException;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.tilesource.ImageMetaData;
import com.torrerio.services.tilesource.ImageTileInfo;
import com.torrerio.services.tilesource.ImageTileset;
import com.torrerio.services.tilesource.PutTileFailedException;
import com.torrerio.services.tilesource.Tile;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TileVersion;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.List;

import org.slf4j.cal10n.LocLogger;

public class DefaultImageTileCache<T extends TileSourceInfo> extends TileCacheBase<T>
		implements ImageTileCache<T> {

	/**
	 * Resource bundle and localized logger shared by every instance of this class.
	 */
	static final ResourceManager imageResources = new ResourceManager(
			"resource.TileCache");

	static final LocLogger imageLogger = LogUtil.getLocLogger(
			DefaultImageTileCache.class, imageResources);

	/**
	 * Writes pass bCreate true so a missing tileset can be created, while lookups pass false and
	 * may get null back.
	 */
	private ImageTileset createImageTileset(MapParameter mapParameter,
			ImageOutputOption imageOutputOption, boolean bCreate) {
		ImageMetaData metaData = ImageMetaData.from(mapParameter,
				imageOutputOption);
		return (ImageTileset) tilesource.getTileset(metaData, bCreate);
	}

	@Override
	public void cacheImage(MapParameter mapParameter,
			ImageOutputOption imageOutputOption, byte[] imageCache) {
		insureInited();
		if (!isAvailable()) {
			return;
		}

		ImageTileset tileset = createImageTileset(mapParameter,
				imageOutputOption, true);
		ImageMetaData metaData = (ImageMetaData) tileset.getMetaData();
		Tile tile = metaData.tile(mapParameter.viewBounds, mapParameter.viewer,
				mapParameter.tileversion);
		if (tile == null) {
			return;
		}

		// A failed put is swallowed, so caching stays best-effort and the failure never reaches
		// the caller.
		try {
			tileset.put(new ImageTileInfo(tile, imageCache));
		} catch (PutTileFailedException exception) {
			// do nothing
		}
	}

	@Override
	public Point2D getCompatibleTileOrigin(MapParameter mapParameter,
			ImageOutputOption imageOutputOption) {
		ImageTileset tileset = createImageTileset(mapParameter,
				imageOutputOption, false);
		// Returns null when no tileset exists yet for these parameters or it has no metadata,
		// because the lookup does not create one.
		return tileset != null && tileset.getMetaData() != null ? ((ImageMetaData) tileset
				.getMetaData()).originalPoint : null;
	}

	@Override
	public ImageTileInfo getImageCache(MapParameter mapParameter,
			ImageOutputOption imageOutputOption) throws MapException {
		insureInited();
		if (!isAvailable()) {
			return null;
		}
		ImageTileset tileset = createImageTileset(mapParameter,
				imageOutputOption, false);
		if (tileset == null) {
			imageLogger.debug("DefaultTileCache.createTilesetIfNecessary.fail");
			return new ImageTileInfo();
		}

		// With no version requested, the last entry of the tileset's version list is chosen and
		// written back into mapParameter, so the caller sees it afterwards. For example, versions
		// [a, b, c] give c, and an empty or null list leaves it null.
		if (mapParameter.tileversion == null) {
			List<TileVersion> versions = tileset.getVersions();
			if (versions != null && versions.size() > 0) {
				mapParameter.tileversion = versions.get(versions.size() - 1).name;
			}
		}

		ImageMetaData metaData = (ImageMetaData) tileset.getMetaData();
		Tile tile = metaData.tile(mapParameter.viewBounds, mapParameter.viewer,
				mapParameter.tileversion);
		// A negative x or y counts as a miss just like a null tile, and a miss returns an empty
		// ImageTileInfo rather than the null used for an unavailable source.
		if (tile == null || tile.x < 0 || tile.y < 0) {
			imageLogger.debug("tile 为 null 缓存不可用! mapParameter.bounds:"
					+ mapParameter.bounds + ", MetaData.originalPoint:"
					+ metaData.originalPoint + ", MetaData.bounds"
					+ metaData.bounds);
			return new ImageTileInfo();
		}
		imageLogger.debug("DefaultTileCache.getImageCache tile is "
				+ tile.toString());

		// Argument errors from the tileset are rethrown as the checked MapException that this
		// method declares.
		try {
			return (ImageTileInfo) tileset.get(tile);
		} catch (IllegalArgumentException ex) {
			throw new MapException(ex.getMessage(), ex);
		}
	}
}
