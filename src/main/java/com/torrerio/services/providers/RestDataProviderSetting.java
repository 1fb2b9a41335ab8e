/*
 * Holds the connection settings for a REST-backed data provider: the service root URL,
 * credentials, a token, an HTTP referer, and a cache switch with its cache configuration. The
 * getters fulfil the RestProviderSetting contract that RestProviderBase reads. That base class
 * uses the token, referer, root URL and cache settings while it builds and caches requests. equals
 * and hashCode cover every field declared here plus the parent's state, so two settings objects
 * with the same values count as the same configuration.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.DataProviderSetting;
import com.torrerio.services.components.spi.RestProviderSetting;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestDataProviderSetting extends DataProviderSetting implements RestProviderSetting {

    private static final long serialVersionUID = 1L;

    /**
     * RestProviderBase passes this value as the key when it creates its RestProviderCache, which
     * happens only while useCache is true.
     */
    public String restServiceRootURL;

    public String userName;

    public String password;

    /**
     * When non-empty, RestProviderBase adds this to each request as a "token" or "ak" query
     * parameter, unless the URL already carries one of those.
     */
    public String token;
    /**
     * Applied to outgoing requests only when a token is also present; with an empty token the
     * referer is ignored.
     */
    public String httpReferer;

    // 是否使用缓存
    public boolean useCache = true;

    // 缓存配置信息
    public RestProviderCacheConfig restProviderCacheConfig;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RestDataProviderSetting)) {
            return false;
        }

        RestDataProviderSetting other = (RestDataProviderSetting) obj;
        // userName and password count toward equality even though no getter exposes them. The
        // fields are appended in a different order than in hashCode, and each builder combines its
        // values on its own.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(this.restServiceRootURL, other.restServiceRootURL)
                .append(this.userName, other.userName).append(this.password, other.password).append(this.token, other.token)
                .append(this.useCache, other.useCache).append(this.restProviderCacheConfig, other.restProviderCacheConfig)
                .append(this.httpReferer,other.httpReferer).isEquals();
    }

    @Override
    public RestProviderCacheConfig getCacheConfig() {
        return this.restProviderCacheConfig;
    }

    @Override
    public String getHTTPReferer(){
        return this.httpReferer;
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
        // Hashes the same fields as equals, plus the parent's hash, so equal objects produce equal
        // hashes. HashCodeBuilder requires both seed numbers to be odd.
        return new HashCodeBuilder(1295, 1297).appendSuper(super.hashCode()).append(this.restServiceRootURL)
                .append(this.password).append(this.userName).append(this.token).append(this.useCache)
                .append(this.restProviderCacheConfig).append(this.httpReferer).toHashCode();
    }
}
