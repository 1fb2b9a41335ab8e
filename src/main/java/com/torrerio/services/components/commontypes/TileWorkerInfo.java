/*
 * Holds the connection and identity details of a tile worker: its network location, id, name,
 * token, control and locality flags, and master address. The copy constructor and set share one
 * field-by-field copy. equals and hashCode cover the same ten fields, so a copy equals its source
 * until either one changes.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TileWorkerInfo implements Serializable {

    private static final long serialVersionUID = 4249150445119434013L;

    public String ip;

    public int port;

    public String hostName;

    public String address;

    public String id;

    public String name;

    public String token;

    public boolean controllable;

    public boolean local;

    public String masterAddress;

    public TileWorkerInfo() {
    }

    /**
     * Delegates to set, so a null argument fails there with a NullPointerException.
     */
    public TileWorkerInfo(TileWorkerInfo other) {
        set(other);
    }

    private boolean doEquals(TileWorkerInfo other) {
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(ip, other.ip);
        builder.append(port, other.port);
        builder.append(hostName, other.hostName);
        builder.append(address, other.address);
        builder.append(id, other.id);
        builder.append(name, other.name);
        builder.append(token, other.token);
        builder.append(controllable, other.controllable);
        builder.append(local, other.local);
        builder.append(masterAddress, other.masterAddress);
        return builder.isEquals();
    }

    @Override
    public boolean equals(Object obj) {
        // Any instance of TileWorkerInfo or a subclass passes the type check, and null fails it,
        // so doEquals never receives null.
        return (obj == this) || (obj instanceof TileWorkerInfo) && doEquals((TileWorkerInfo) obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1301110943, 1301110945);
        builder.append(ip);
        builder.append(port);
        builder.append(hostName);
        builder.append(address);
        builder.append(id);
        builder.append(name);
        builder.append(token);
        builder.append(controllable);
        builder.append(local);
        builder.append(masterAddress);
        return builder.toHashCode();
    }

    /**
     * Overwrites every field with the other object's values; the strings are shared rather than
     * duplicated. A new field must be added here, in doEquals and in hashCode to keep the three in
     * step.
     */
    public void set(TileWorkerInfo other) {
        this.ip = other.ip;
        this.port = other.port;
        this.hostName = other.hostName;
        this.address = other.address;
        this.id = other.id;
        this.name = other.name;
        this.token = other.token;
        this.controllable = other.controllable;
        this.local = other.local;
        this.masterAddress = other.masterAddress;
    }

}
