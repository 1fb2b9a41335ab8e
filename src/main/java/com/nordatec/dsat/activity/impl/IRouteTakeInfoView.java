package com.nordatec.dsat.activity.impl;

/**
 * View contract that sets the favourite toggle.
 */
public interface IRouteTakeInfoView {
    void setCollected(boolean collected);
}
