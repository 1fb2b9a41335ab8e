/*
 * WheelView calls it with the new picker value, which is the item index.
 */
package com.nordatec.dsat.wheel.listener;

/**
 * Told the index of the item a WheelView settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
