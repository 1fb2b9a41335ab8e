/*
 * Turns each wheel change into a Date by parsing the picker's display string with WheelTimeView's
 * shared format, and passes it to the change listener in the picker options.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.ISelectTimeCallback;

import java.text.ParseException;
import java.util.Date;

/**
 * 将当前显示的时间转发给时间变化监听
 */

class WheelTimePickerCallback implements ISelectTimeCallback {
    /**
     * WheelTimePickerView sets this right after creating the callback and before handing it to
     * WheelTimeView.
     */
    WheelTimePickerView pickerView;

    @Override
    public void onTimeSelectChanged() {
        try {
            Date date = WheelTimeView.dateFormat.parse(WheelTimePickerView.getWheelTimeView(pickerView).toDisplayString());
            pickerView.pickerOptions.timeSelectChangeListener.onTimeSelectChanged(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
