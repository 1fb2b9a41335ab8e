/*
 * Counts maxValue - minValue + 1 items and computes each one from its index; an out-of-range index
 * yields 0 instead of throwing.
 */
package com.nordatec.dsat.wheel.adapter;

/**
 * The numbers minValue..maxValue; the item at index i is minValue + i. With hour12 the hours above
 * 12 are shown less 12 (15 shows 3), as next to an AM/PM wheel.
 */
public class NumericWheelAdapter implements WheelAdapter<Object> {

    private final int minValue;
    private final int maxValue;
    private final boolean hour12;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, false);
    }

    public NumericWheelAdapter(int minValue, int maxValue, boolean hour12) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.hour12 = hour12;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return 0;
        }
        int value = minValue + index;
        // Only values above 12 shift, so a 0..23 hour wheel shows 0 at midnight, 12 at noon and 1
        // for 13.
        return hour12 && value > 12 ? value - 12 : value;
    }
}
