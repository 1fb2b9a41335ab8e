/*
 * Thin subclass of DatePickerDialog that adds no behavior; the constructor passes its arguments
 * straight to the platform dialog.
 */
package com.nordatec.dsat.other;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog of the feedback and trip-planning pages (month is zero-based, as in
 * DatePicker).
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
