/*
 * Holds a REST spatial-analysis provider's connection options as public fields read through the
 * RestProviderSetting getters. equals and hashCode are defined over all seven fields. Unlike the
 * realspace setting, userName and password start as null rather than as empty strings.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.RestProviderSetting;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * REST 方式空间分析服务的配置类
 */
public class RestSpatialAnalystProviderSetting implements RestProviderSetting, Serializable {
    private static final long serialVersionUID = -8085522531811466687L;

    /**
     * REST 服务根地址
     */
    public String restServiceRootURL;

    /**
     * 用于权限控制的用户名
     */
    public String userName;

    /**
     * 用于权限控制的用户密码
     */
    public String password;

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
        // Returns the value exactly as configured, with no trimming.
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

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // isInstance below would also reject null; this check only returns earlier.
        if (obj == null) {
            return false;
        }

        // 类型以及引用是否相等
        if (obj == this) {
            return true;
        }

        // isInstance also accepts subclasses, so a subclass instance with the same field values
        // compares equal.
        if (!RestSpatialAnalystProviderSetting.class.isInstance(obj)) {
            return false;
        }

        RestSpatialAnalystProviderSetting setting = (RestSpatialAnalystProviderSetting) obj;

        // EqualsBuilder treats two null values as equal and compares the cache config through its
        // own equals.
        return new EqualsBuilder().append(this.restServiceRootURL,
                setting.restServiceRootURL).append(this.userName, setting.userName).append(this.password,
                setting.password).append(this.token, setting.token).append(this.httpReferer, setting.httpReferer)
                .append(this.useCache, setting.useCache).append(this.restProviderCacheConfig,
                        setting.restProviderCacheConfig).isEquals();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Both seeds are odd, as HashCodeBuilder requires. The field set matches equals, so
        // settings that are equal always hash equally.
        return new HashCodeBuilder(1295, 1297).append(this.restServiceRootURL)
                .append(this.password).append(this.userName).append(this.token).append(this.useCache)
                .append(this.httpReferer).append(this.restProviderCacheConfig).toHashCode();
    }

}
