/*
 * Holds the REST realspace provider's connection options as public fields and exposes them through
 * the RestProviderSetting getters. equals and hashCode cover the same seven fields, so settings
 * with equal values compare and hash alike.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.RestProviderSetting;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * REST 方式三维地图服务的配置类
 */
public class RestRealspaceProviderSetting implements RestProviderSetting, Serializable {
    private static final long serialVersionUID = 3574614980741705344L;
    /**
     * REST 服务根地址
     */
    public String restServiceRootURL;
    /**
     * 用于权限控制的用户名，默认为空字符串
     */
    public String userName = "";
    /**
     * 用于权限控制的用户密码，默认为空字符串
     */
    public String password = "";
    /**
     * 请求访问需要的 token，单点登录时使用
     */
    public String token;
    /**
     * http 请求头来源
     */
    public String httpReferer;

    /**
     * 标记是否使用缓存。默认值为 true。
     */
    public boolean useCache = true;

    /**
     * 用于对 REST 请求进行缓存的配置
     */
    public RestProviderCacheConfig restProviderCacheConfig;

    /**
     * 获取默认的缓存设置
     *
     * @return 缓存设置
     */
    @Override
    public RestProviderCacheConfig getCacheConfig() {
        return this.restProviderCacheConfig;
    }

    /**
     * 获取 http 请求头来源
     *
     * @return http 请求头来源
     */
    @Override
    public String getHTTPReferer() {
        return this.httpReferer;
    }

    /**
     * 返回http访问服务的url
     *
     * @return REST 服务根地址
     */
    @Override
    public String getRestServiceRootURL() {
        // Returns the raw value; the provider trims it and strips trailing slashes separately.
        return restServiceRootURL;
    }

    /**
     * 返回token
     *
     * @return token
     */
    @Override
    public String getToken() {
        return token;
    }

    /**
     * 返回useCache
     *
     * @return useCache
     */
    @Override
    public boolean getUseCache() {
        return useCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // A null argument fails this instanceof test and yields false.
        if (!(o instanceof RestRealspaceProviderSetting)) {
            return false;
        }

        EqualsBuilder builder = new EqualsBuilder();
        RestRealspaceProviderSetting r = (RestRealspaceProviderSetting) o;
        // The chained isEquals result is discarded; the builder keeps its state, so the same
        // result is read from it again below.
        builder.append(this.restServiceRootURL, r.restServiceRootURL)
                .append(this.userName, r.userName).append(this.password, r.password).append(this.token, r.token)
                .append(this.httpReferer, r.httpReferer).append(this.useCache, r.useCache)
                .append(this.restProviderCacheConfig, r.restProviderCacheConfig).isEquals();

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd, which 1495 and 1497 are. The fields match
        // those in equals, in a different order, so equal settings hash equally.
        return new HashCodeBuilder(1495, 1497).append(this.restServiceRootURL)
                .append(this.password).append(this.userName).append(this.token).append(this.useCache)
                .append(this.restProviderCacheConfig)
                .append(this.httpReferer).toHashCode();
    }
}
