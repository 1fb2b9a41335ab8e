/*
 * Wraps NumberPicker as a wheel. setAdapter copies the adapter's items into the picker's displayed
 * texts, and each item index is used directly as the picker value, so getCurrentItem and
 * setCurrentItem work with adapter indices. Wrapping is turned off in both constructors, so the
 * wheel stops at its first and last items.
 */
package com.nordatec.dsat.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.nordatec.dsat.wheel.adapter.WheelAdapter;
import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

/**
 * One wheel of the time picker: shows the adapter's items, the current item is the selection.
 * The listener is told each index the wheel settles on; setCanScroll(false) locks it.
 */
public class WheelView extends NumberPicker {

    private WheelAdapter adapter;

    public WheelView(Context context) {
        super(context);
        setWrapSelectorWheel(false);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // An empty adapter still gives one row, because the max value cannot go below the min of
        // 0; that row shows String.valueOf(getItem(0)).
        int count = Math.max(adapter.getItemsCount(), 1);
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // The old texts go first, so a shorter list never meets a larger max value.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(values);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        // NumberPicker clamps a value outside min..max when wrapping is off, so an out-of-range
        // index selects the nearest end.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCanScroll(boolean canScroll) {
        setEnabled(canScroll);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Each call replaces the previous listener; NumberPicker reports only changes made by the
        // user, not those made through setCurrentItem.
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }
}
