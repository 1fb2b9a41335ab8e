/*
 * Declares cache operations driven by a MapParameter: full and relative image URLs for an output
 * option, and the image index array. It also declares clearing a map's cache within bounds.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;

/**
 * 按地图参数给出图片缓存地址与索引、清除缓存。
 */
public interface SimpleCacheHelper {

    void clearCache(String mapName, Rectangle2D bounds);

    String getImageFullURL(MapParameter mapParameter, ImageOutputOption outOption);

    int[] getImageIndexs(MapParameter mapParameter);

    String getImageRelativeURL(MapParameter mapParameter, ImageOutputOption outOption);
}
