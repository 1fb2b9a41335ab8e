/*
 * Holds the same REST connection settings for a map provider: root URL, credentials, token, HTTP
 * referer, cache switch and cache configuration. It extends MapProviderSetting and exposes these
 * values through the RestProviderSetting getters that RestProviderBase consumes. equals and
 * hashCode depend only on the fields declared in this class, so two instances with matching REST
 * fields are equal whatever their inherited state holds.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.MapProviderSetting;
import com.torrerio.services.components.spi.RestProviderSetting;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestMapProviderSetting extends MapProviderSetting implements RestProviderSetting {

    private static final long serialVersionUID = 1L;

    /**
     * RestProviderBase uses this root URL as the key for the cache it creates when useCache is
     * true.
     */
    public String restServiceRootURL;

    public String userName;

    public String password;

    /**
     * When non-empty, this is appended to requests as a query parameter, and it also gates whether
     * httpReferer is sent at all.
     */
    public String token;

    public String httpReferer;

    // 是否使用缓存
    public boolean useCache = true;

    // 缓存配置信息
    public RestProviderCacheConfig restProviderCacheConfig;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RestMapProviderSetting)) {
            return false;
        }
        RestMapProviderSetting rhs = (RestMapProviderSetting) obj;
        // Compares only this class's seven fields. Every String field is compared null-safely by
        // EqualsBuilder, so two unset fields count as equal.
        return new EqualsBuilder().append(this.restServiceRootURL, rhs.restServiceRootURL)
                .append(this.userName, rhs.userName).append(this.password, rhs.password).append(this.token, rhs.token)
                .append(this.useCache, rhs.useCache).append(this.restProviderCacheConfig, rhs.restProviderCacheConfig)
                .append(this.httpReferer, rhs.httpReferer).isEquals();
    }

    @Override
    public RestProviderCacheConfig getCacheConfig() {
        return this.restProviderCacheConfig;
    }

    @Override
    public String getHTTPReferer() {
        return httpReferer;
    }

    @Override
    public String getRestServiceRootURL() {
        return this.restServiceRootURL;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public boolean getUseCache() {
        return this.useCache;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, which keeps equal objects hashing alike.
        // Both seeds are odd, as HashCodeBuilder requires.
        return new HashCodeBuilder(1395, 1397).append(this.restServiceRootURL).append(this.password)
                .append(this.userName).append(this.token).append(this.useCache).append(this.restProviderCacheConfig)
                .append(this.httpReferer).toHashCode();
    }
}
