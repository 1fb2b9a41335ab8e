package com.nordatec.dsat.activity.impl;

/**
 * View contract that switches a loading state on or off.
 */
public interface IRouteTakeInfoView {
    void setLoading(boolean isLoading);
}
