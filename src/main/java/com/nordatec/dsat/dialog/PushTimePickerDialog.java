/*
 * A TimePickerDialog that defaults to the Holo light theme, uses localized cancel and confirm
 * labels, and replaces the title with a centered TextView whose text setTitleText can change after
 * construction.
 */
package com.nordatec.dsat.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nordatec.dsat.R;

public class PushTimePickerDialog extends TimePickerDialog {

    private TextView titleView;

    public PushTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
                                boolean is24HourView) {
        this(context,THEME_HOLO_LIGHT, callBack, hourOfDay, minute, is24HourView);
    }

    public PushTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        // A null listener makes cancel only dismiss. Confirm uses this dialog as its listener, so
        // TimePickerDialog's own click handling passes the picked time to the OnTimeSetListener.
        setButton(BUTTON_NEGATIVE,context.getResources().getString(R.string.dialog_cancel),(DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE,context.getResources().getString(R.string.dialog_confirm),this);

        // Text size 15 is in scaled pixels; the minimum height of 50 and vertical padding of 20
        // are raw pixels.
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.black_content));
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinHeight(50);
        titleView.setPadding(0,20,0,20);
        setCustomTitle(titleView);
    }

    /**
     * Works before or after show, since the title view exists from construction.
     */
    public void setTitleText(String title){
        titleView.setText(title);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        super.onTimeChanged(view, hour, minute);

    }
}
