/*
 * WheelView reads getItemsCount once, then calls getItem for each index counting up from 0.
 */
package com.nordatec.dsat.wheel.adapter;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
