/*
 * Holds the connection settings for the REST transfer-analysis provider as public fields, returns
 * some of them through the RestProviderSetting getters, and defines value equality and hashing
 * over all seven fields.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.RestProviderSetting;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestTrafficTransferAnalystProviderSetting implements RestProviderSetting, Serializable {
    private static final long serialVersionUID = -737457090849074996L;
    public String restServiceRootURL;
    public String userName;
    public String password;
    public String token;
    /**
     * Caching is on unless a caller sets this to false.
     */
    public boolean useCache = true;
    public String httpReferer;
    public RestProviderCacheConfig restProviderCacheConfig;
    
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if(obj==this) {
            return true;
        }
        // instanceof also admits subclasses, which are compared on these seven fields only.
        if (!(obj instanceof RestTrafficTransferAnalystProviderSetting)) {
            return false;
        }
        RestTrafficTransferAnalystProviderSetting o = (RestTrafficTransferAnalystProviderSetting)obj;
        // userName and password count toward equality even though no getter here returns them.
        EqualsBuilder equals = new EqualsBuilder()
        .append(restServiceRootURL, o.restServiceRootURL)
        .append(userName, o.userName)
        .append(password, o.password)
        .append(token, o.token)
        .append(httpReferer, o.httpReferer)
        .append(useCache, o.useCache)
        .append(restProviderCacheConfig, o.restProviderCacheConfig);
        return equals.isEquals();
    }

    @Override
    public RestProviderCacheConfig getCacheConfig() {
        return this.restProviderCacheConfig;
    }

    @Override
    public String getHTTPReferer() {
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
        // Hashes the same seven fields that equals compares, so equal settings get equal hash
        // codes; the order differs from equals, which does not affect that consistency.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1295, 1297)
        .append(this.restServiceRootURL).append(this.password).append(this.userName).append(this.token).append(
                this.useCache).append(this.httpReferer).append(this.restProviderCacheConfig);
        return hashCodeBuilder.toHashCode();
    }



}
