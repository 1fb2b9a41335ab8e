/*
 * Shows a time picker whose content is a row of five equal-width wheels driven by a WheelTimeView,
 * and reports button clicks through listeners held in the picker options. When a change listener
 * is set, a WheelTimePickerCallback that points back to this view goes into the WheelTimeView, so
 * each wheel change is parsed to a Date and forwarded. The sure button reports the display string
 * and the compact time string. Depart-now reports empty strings with a true flag, and cancel calls
 * the cancel listener. Each of these three buttons then dismisses the picker.
 */
package com.nordatec.dsat.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordatec.dsat.R;
import com.nordatec.dsat.wheel.base.BasePickerView;
import com.nordatec.dsat.wheel.listener.OnTimeSelectListener;

/**
 * 时间选择控件
 */

public class WheelTimePickerView extends BasePickerView implements View.OnClickListener {
    private WheelTimeView wheelTimeView;

    /**
     * Builds the month, day, hour, minute and AM/PM wheels in a row below the picker's buttons. The
     * change listener of the options, when set, hears every settled change.
     */
    public WheelTimePickerView(Context context, PickerOptions options) {
        super(context, options);
        LinearLayout wheels = new LinearLayout(context);
        WheelView[] views = new WheelView[5];
        for (int i = 0; i < views.length; i++) {
            views[i] = new WheelView(context);
            // A width of 0 with a weight of 1 makes the five wheels share the row's width equally.
            wheels.addView(views[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Stays null when no change listener is set, so wheel changes are then not reported.
        WheelTimePickerCallback callback = null;
        if (options.timeSelectChangeListener != null) {
            callback = new WheelTimePickerCallback();
            callback.pickerView = this;
        }
        wheelTimeView = new WheelTimeView(views[0], views[1], views[2], views[3], views[4], callback);
        setContent(wheels);
    }

    /**
     * This static package-level accessor lets WheelTimePickerCallback reach the private
     * wheelTimeView.
     */
    static WheelTimeView getWheelTimeView(WheelTimePickerView view) {
        return view.wheelTimeView;
    }

    /** 取消按钮的点击 */
    private void onCancelClick(View v) {
        if (pickerOptions.cancelListener != null) {
            pickerOptions.cancelListener.onClick(v);
        }
        // The picker is dismissed whether or not a cancel listener exists.
        dismiss();
    }

    /** 成功确定点击选择 */
    private void confirmSelection(boolean departNow) {
        OnTimeSelectListener timeSelectListener = pickerOptions.timeSelectListener;
        if (timeSelectListener != null) {
            // Depart-now ignores the wheels entirely and passes two empty strings with true.
            if (departNow) {
                timeSelectListener.onTimeSelect("", "", true);
            } else {
                String selectDisplayTime = wheelTimeView.toDisplayString();
                String selectCompactTime = wheelTimeView.getTime();

                pickerOptions.timeSelectListener.onTimeSelect(selectDisplayTime, selectCompactTime, false);
            }
        }
        // Without a time-select listener the selection is dropped, but the picker still closes.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        new StringBuilder().append("onClick=").append(v.getId());
        // Clicks on any id other than these three buttons are ignored.
        switch (v.getId()) {
            case R.id.tv_btn_cancel: // 点击取消按钮的监听
                onCancelClick(v);
                break;
            case R.id.tv_btn_depart_now: // 点击立即出发按钮的监听
                confirmSelection(true);
                break;
            case R.id.tv_btn_sure: // 点击选择按钮的监听
                confirmSelection(false);
                break;
        }
    }
}
