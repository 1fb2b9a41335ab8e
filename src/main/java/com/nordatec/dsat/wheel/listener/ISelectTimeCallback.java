/*
 * Carries no value, so the receiver must read the current selection itself.
 */
package com.nordatec.dsat.wheel.listener;

/**
 * Told after WheelTimeView has settled a change of the picked date or time.
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
