/*
 * Read-only view with five getters and no setters. getUseCache returns a primitive boolean, so it
 * is never null.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;

/**
 * REST 服务提供者的设置：服务根地址、令牌、Referer 与缓存。
 */
public interface RestProviderSetting {

    RestProviderCacheConfig getCacheConfig();

    String getHTTPReferer();

    String getRestServiceRootURL();

    String getToken();

    boolean getUseCache();
}
