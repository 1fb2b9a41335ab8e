/*
 * Defines how a provider builds a vector tile directly from a tile parameter and returns the
 * finished tile data.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileParameter;

/**
 * 能直接生成矢量瓦片的地图服务提供者。
 */
public interface TiledVectorProvider {

    VectorTileData getVectorTile(VectorTileParameter parameter);
}
