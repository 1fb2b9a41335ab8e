/*
 * Wraps the caller's list without copying it, so later changes to the list show through; an index
 * outside the list gives null instead of throwing.
 */
package com.nordatec.dsat.wheel.adapter;

import java.util.List;

/**
 * The given items in their order, such as the AM/PM texts.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
