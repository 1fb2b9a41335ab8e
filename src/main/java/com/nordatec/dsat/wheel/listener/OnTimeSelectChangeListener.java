/*
 * Gets a Date on every change; PickerOptions keeps one of these in timeSelectChangeListener.
 */
package com.nordatec.dsat.wheel.listener;

import java.util.Date;

/**
 * Told the picked time each time the wheels change it.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
