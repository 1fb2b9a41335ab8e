/*
 * Adds nothing to TimePickerDialog; the constructor forwards the initial hour, minute and 24-hour
 * choice to the platform dialog unchanged.
 */
package com.nordatec.dsat.other;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker dialog of the feedback and trip-planning pages; the hour given to the listener is
 * 0–23 in both the 24-hour and the 12-hour display.
 */
public class MyTimePickerDialog extends TimePickerDialog {

    public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
