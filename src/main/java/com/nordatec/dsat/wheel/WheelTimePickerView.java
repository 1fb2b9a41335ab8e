package com.nordatec.dsat.wheel;

import android.view.View;

import com.nordatec.dsat.R;
import com.nordatec.dsat.wheel.base.BasePickerView;
import com.nordatec.dsat.wheel.listener.OnTimeSelectListener;

/**
 * 时间选择控件
 */

public class WheelTimePickerView extends BasePickerView implements View.OnClickListener {
    private WheelTimeView wheelTimeView;

    /**
     * Lets WheelTimePickerCallback, in the same package, read the private wheelTimeView.
     */
    static WheelTimeView getWheelTimeView(WheelTimePickerView view) {
        return view.wheelTimeView;
    }

    /** 取消按钮的点击 */
    private void onCancelClick(View v) {
        if (pickerOptions.cancelListener != null) {
            pickerOptions.cancelListener.onClick(v);
        }
        dismiss();
    }

    /** 成功确定点击选择 */
    private void confirmSelection(boolean departNow) {
        OnTimeSelectListener timeSelectListener = pickerOptions.timeSelectListener;
        if (timeSelectListener != null) {
            // For departNow both strings are empty, so listeners must check the flag before using
            // them.
            if (departNow) {
                timeSelectListener.onTimeSelect("", "", true);
            } else {
                String selectDisplayTime = wheelTimeView.toDisplayString();
                String selectCompactTime = wheelTimeView.toCompactString();

                pickerOptions.timeSelectListener.onTimeSelect(selectDisplayTime, selectCompactTime, false);
            }
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        new StringBuilder().append("onClick=").append(v.getId());
        // Clicks on any other view id are ignored.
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
