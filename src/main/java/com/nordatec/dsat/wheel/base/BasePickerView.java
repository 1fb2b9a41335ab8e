/*
 * Builds a dialog docked at the bottom of the screen, all in code: a white vertical root with the
 * three-button bar first, and subclasses append their content below it through setContent. Button
 * clicks reach a subclass only if it implements View.OnClickListener, and it tells the buttons
 * apart by view id. The public options object is only stored here for subclasses to read. show and
 * dismiss drive the one dialog created in the constructor, so a picker can be shown again after it
 * is dismissed.
 */
package com.nordatec.dsat.wheel.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.wheel.listener.OnTimeSelectChangeListener;
import com.nordatec.dsat.wheel.listener.OnTimeSelectListener;

/**
 * Picker shown at the bottom of the screen: a bar with the cancel, depart-now and confirm buttons
 * (ids tv_btn_cancel, tv_btn_depart_now, tv_btn_sure, handed to the subclass when it is a
 * View.OnClickListener) above the subclass's content (setContent).
 */
public class BasePickerView {

    /** What the picker reports to. */
    public static class PickerOptions {
        public View.OnClickListener cancelListener;
        public OnTimeSelectListener timeSelectListener;
        public OnTimeSelectChangeListener timeSelectChangeListener;
    }

    public PickerOptions pickerOptions;
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout rootView;

    public BasePickerView(Context context, PickerOptions pickerOptions) {
        this.context = context;
        this.pickerOptions = pickerOptions;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, so nothing behind the picker shows through it.
        rootView.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttonBar = new LinearLayout(context);
        // Width 0 with equal weight gives each of the three buttons a third of the bar.
        buttonBar.addView(createButton(R.id.tv_btn_cancel, R.string.dialog_cancel), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonBar.addView(createButton(R.id.tv_btn_depart_now, R.string.depart_now), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonBar.addView(createButton(R.id.tv_btn_sure, R.string.dialog_confirm), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        // Must come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Applied to the window so the picker spans the full screen width at the height of its
            // content, docked at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createButton(int id, int textRes) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated rather than rounded: at density 2.625 this gives 31.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(v -> {
            // Checked at click time, so a subclass that does not implement the listener gets
            // clicks that do nothing.
            if (BasePickerView.this instanceof View.OnClickListener) {
                ((View.OnClickListener) BasePickerView.this).onClick(v);
            }
        });
        return button;
    }

    /** Puts the picker's own views below the button bar. */
    protected void setContent(View content) {
        // Each call appends another view below the earlier ones; nothing is ever removed.
        rootView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
