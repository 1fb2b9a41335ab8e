/*
 * Mutable holder of two values, an active flag and an int version, which read false and 0 until
 * their setters run.
 */
package com.nordatec.dsat.entity.hedge;

/**
 * Whether the hedge layer is active and the version of its data.
 */
public class HedgeControlResponse {
    private boolean active;
    private int version;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
