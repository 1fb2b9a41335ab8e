/*
 * Shows wait-time strings in a dropdown popup sized from the screen. Tapping an entry closes the
 * popup and passes the text and its index to the listener. The handler reads the listener at click
 * time, so it can be registered after construction.
 */
package com.nordatec.dsat.other;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.FeedbackWaitTimeAdapter;

public class FeedbackWaitTimeWindow extends PopupWindow {
    private ListView listView;
    private OnTimeItemClickListener listener;
    private String[] items;
    private FeedbackWaitTimeAdapter adapter;

    public FeedbackWaitTimeWindow(final Activity context, String[] items) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.feedback_pop_window_layout, null);
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(popupView);
        // Sizes are fractions of the display in pixels; on a 1080 x 1920 display the popup is 270
        // wide and 650 high.
        setWidth(width / 4);
        setHeight(height / 3 + 10);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        listView = popupView.findViewById(R.id.lv_point_list);
        this.items = items;
        adapter = new FeedbackWaitTimeAdapter(items, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed whether or not a listener is set.
                dismiss();
                if (listener != null) {
                    // The adapter item is cast to String, so the adapter must return the entries
                    // of items.
                    listener.onTimeSelected((String) adapter.getItem(position), position);
                }
            }
        });
    }

    public void setOnTimeItemClickListener(OnTimeItemClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Works as a toggle: it drops 10 px below the anchor, or closes the popup if it is
            // already showing.
            this.showAsDropDown(view, 0, 10);
        } else {
            this.dismiss();
        }
    }

    public interface OnTimeItemClickListener {
        public void onTimeSelected(String selectedWaitTime, int position);
    }
}
