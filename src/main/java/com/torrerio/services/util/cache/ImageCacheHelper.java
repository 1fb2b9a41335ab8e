/*
 * Declares how map images are cached. Cache keys, file names and URLs are each derived from a
 * MapParameter with an ImageOutputOption, with temporary variants. It also declares a path-to-URL
 * mapping and clearing by prefix or by name and subdirectory.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;

/**
 * 地图图片缓存文件的命名、地址与清除。
 */
public interface ImageCacheHelper {

    void clearCache(String prefix);

    void clearCache(String name, String subDir);

    String getCacheKey(MapParameter mapParam, ImageOutputOption outputOption);

    String getImageFileName(MapParameter mapParam, ImageOutputOption outputOption);

    String getImageURL(MapParameter mapParam, ImageOutputOption outputOption);

    String getTempImageFileName(MapParameter mapParam, ImageOutputOption outputOption);

    String getTempKey(MapParameter mapParam, ImageOutputOption outputOption);

    String pathToUrl(String path);
}
