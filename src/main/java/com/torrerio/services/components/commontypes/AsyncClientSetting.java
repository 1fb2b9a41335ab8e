/*
 * Carries the tuning numbers for an asynchronous client: the reactor select interval, the I/O
 * thread count, a keep-alive flag, total and per-route connection caps, and connect and socket
 * timeouts. The no-argument constructor leaves every field zero or false, so createDefault is the
 * way to get filled-in values. copy() and the copy constructor duplicate all seven fields. equals
 * and hashCode cover the same seven fields, so equal settings hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AsyncClientSetting implements Serializable
{

    private static final long serialVersionUID = -2479502610886993635L;

    public long ioReactorSelectInterval;

    public int ioReactorIoThreadCount;

    public boolean ioReactorSoKeepAlive;

    public int clientMaxConnTotal;

    public int clientMaxConnPerRoute;

    public int connectTimeout;

    public int soTimeout;

    public AsyncClientSetting()
    {
        super();
    }

    public AsyncClientSetting(AsyncClientSetting setting)
    {
        super();
        // A null source is rejected with IllegalArgumentException before any field is read.
        if (setting == null)
        {
            throw new IllegalArgumentException("setting cannot be null!");
        }
        this.ioReactorSelectInterval = setting.ioReactorSelectInterval;
        this.ioReactorIoThreadCount = setting.ioReactorIoThreadCount;
        this.ioReactorSoKeepAlive = setting.ioReactorSoKeepAlive;
        this.clientMaxConnTotal = setting.clientMaxConnTotal;
        this.clientMaxConnPerRoute = setting.clientMaxConnPerRoute;
        this.connectTimeout = setting.connectTimeout;
        this.soTimeout = setting.soTimeout;
    }

    /**
     * Fills all seven fields, and the numbers are stored exactly as written, with no unit
     * conversion here; the per-route cap of 100 stays below the total cap of 2000.
     */
    public static AsyncClientSetting createDefault()
    {
        AsyncClientSetting setting = new AsyncClientSetting();
        setting.clientMaxConnPerRoute = 100;
        setting.clientMaxConnTotal = 2000;
        setting.ioReactorIoThreadCount = 200;
        setting.ioReactorSelectInterval = 30;
        setting.ioReactorSoKeepAlive = true;
        setting.connectTimeout = 120000;
        setting.soTimeout = 120000;
        return setting;
    }

    /**
     * Delegates to the copy constructor; every field is a primitive, so the copy shares no state
     * with this object.
     */
    public AsyncClientSetting copy()
    {
        return new AsyncClientSetting(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null and objects of other types both yield false before the cast.
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof AsyncClientSetting))
        {
            return false;
        }
        AsyncClientSetting setting = (AsyncClientSetting)obj;
        return new EqualsBuilder().append(this.ioReactorSelectInterval, setting.ioReactorSelectInterval).append(this.ioReactorIoThreadCount, setting.ioReactorIoThreadCount)
                .append(this.ioReactorSoKeepAlive, setting.ioReactorSoKeepAlive).append(this.clientMaxConnTotal, setting.clientMaxConnTotal)
                .append(this.clientMaxConnPerRoute, setting.clientMaxConnPerRoute).append(this.connectTimeout, setting.connectTimeout).append(this.soTimeout, setting.soTimeout)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Uses the builder's default seeds, and the appended fields match those that equals
        // compares.
        return new HashCodeBuilder().append(this.ioReactorSelectInterval).append(this.ioReactorIoThreadCount).append(this.ioReactorSoKeepAlive).append(this.clientMaxConnTotal)
                .append(this.clientMaxConnPerRoute).append(this.connectTimeout).append(this.soTimeout).toHashCode();
    }
}
