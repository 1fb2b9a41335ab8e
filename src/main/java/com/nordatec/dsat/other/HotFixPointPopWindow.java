/*
 * Shows a full-width dropdown list of hot-fix points. Tapping one closes the popup and reports the
 * tapped point along with the position last passed to updatePoints. updatePoints puts a new list
 * and selected point into the existing adapter, so the same window can be shown again with fresh
 * data.
 */
package com.nordatec.dsat.other;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.HotFixPointAdapter;
import com.nordatec.dsat.entity.HotFixPointInfo;

import java.util.List;

public class HotFixPointPopWindow extends PopupWindow {
    private HotFixPointAdapter adapter;
    private ListView listView;
    private OnPointItemClickListener listener;
    /**
     * Set only by updatePoints and 0 until then. The click callback reports this value, not the
     * index of the tapped row.
     */
    private int position = 0;
    private List points;

    public HotFixPointPopWindow(Activity context, List points) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.layout_hot_fix_popwindow, null);
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Height is a third of the display height plus 40 px, which is 680 on a 1920 px tall
        // display.
        setHeight(height / 3 + 40);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        listView = (ListView) popupView.findViewById(R.id.lv_point_list);
        this.points = points;
        adapter = new HotFixPointAdapter(points, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The tapped item is cast to HotFixPointInfo, so the list must hold only that
                    // type.
                    listener.onPointClick((HotFixPointInfo) adapter.getItem(position), HotFixPointPopWindow.this.position);
                }
            }
        });
    }

    public void setOnPointItemClickListener(OnPointItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list shown and highlights point in it; position is kept for the next click callback.
     */
    public void updatePoints(List points, int position, HotFixPointInfo point) {
        this.position = position;
        this.points = points;
        // The constructor creates the adapter, so this branch runs on every call once the window
        // exists.
        if (adapter != null) {
            adapter.setSelectedInfo(point);
            adapter.setItems(points);
        }
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Works as a toggle: it shows directly below the anchor with no offset, or closes the
            // popup if it is already showing.
            this.showAsDropDown(view, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public interface OnPointItemClickListener {
        public void onPointClick(HotFixPointInfo point, int position);
    }
}
