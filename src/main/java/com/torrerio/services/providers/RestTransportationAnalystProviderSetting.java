/*
 * Holds the connection settings for a REST transportation analyst provider as public fields: root
 * URL, user name, password, token, HTTP referer and cache options. Getters read these fields back.
 * equals and hashCode cover the same seven fields, so two settings built from the same values
 * match as map keys or set members.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.RestProviderCacheConfig;
import com.torrerio.services.components.spi.RestProviderSetting;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestTransportationAnalystProviderSetting implements RestProviderSetting, Serializable {
	private static final long serialVersionUID = 5278965941243540180L;
	public String restServiceRootURL;
	public String userName;
	public String password;
	public String token;
	public String httpReferer;
	/**
	 * Caching is on unless a caller sets this to false; getUseCache reports the current value.
	 */
	public boolean useCache=true;
	public RestProviderCacheConfig restProviderCacheConfig;
	@Override
	public boolean equals(Object obj){
		if(obj == null ){
			return false;
		}
		if(obj == this ){
			return true;
		}
		if(!(obj instanceof RestTransportationAnalystProviderSetting)){
			return false;
		}
		RestTransportationAnalystProviderSetting rhs = (RestTransportationAnalystProviderSetting) obj;
		// An instance of any subclass passes the type check above. Fields are then compared
		// pairwise, and two null values count as equal.
		return new EqualsBuilder()
			.append(restServiceRootURL, rhs.restServiceRootURL)
			.append(userName, rhs.userName )
			.append(password, rhs.password )
			.append(token, rhs.token )
			.append(httpReferer,rhs.httpReferer )
			.append(useCache,rhs. useCache)
			.append(restProviderCacheConfig, rhs.restProviderCacheConfig)

			.isEquals();
	}
	public RestProviderCacheConfig getCacheConfig() {
		return  restProviderCacheConfig;
	}
	public String getHTTPReferer() {
		return httpReferer;
	}
	public String getRestServiceRootURL() {
		return restServiceRootURL;
	}
	public String getToken() {
		return token;
	}
	@Override
	public boolean getUseCache() {
		return useCache;
	}
	@Override
	public int hashCode(){
		// Both seeds are odd, which HashCodeBuilder requires; an even seed would make its
		// constructor throw IllegalArgumentException.
		return new HashCodeBuilder(1495, 1497)
			.append(restServiceRootURL)
			.append(password)
			.append(userName)
			.append(token)
			.append(useCache)
			.append(httpReferer)
			.append(restProviderCacheConfig)
			.toHashCode();
	}


}
