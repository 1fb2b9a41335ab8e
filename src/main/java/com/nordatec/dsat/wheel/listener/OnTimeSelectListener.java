/*
 * A single result callback; receivers should check departNow before using the strings, since both
 * are empty in that case.
 */
package com.nordatec.dsat.wheel.listener;

/**
 * Result of the time picker: the picked time as display text and in compact form, or departNow
 * with both strings empty.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(String displayTime, String compactTime, boolean departNow);
}
