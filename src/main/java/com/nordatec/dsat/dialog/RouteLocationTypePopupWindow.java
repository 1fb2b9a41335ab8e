/*
 * Popup list of route location types. init sizes the popup to a third of the display width, fills
 * the base class's list view with a string adapter over the items, and reports taps to the item
 * listener.
 */
package com.nordatec.dsat.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.nordatec.dsat.adapter.NormalStringAdapter;
import com.nordatec.dsat.dialog.base.BasePopupWindow;

import java.util.List;

public class RouteLocationTypePopupWindow extends BasePopupWindow<NormalStringAdapter, String> {

    public RouteLocationTypePopupWindow(Activity activity, List<String> itemList) {
        super(activity, itemList);
    }

    @Override
    public void init(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        // Integer third of the display width, so 1080 gives 360 pixels; the height follows the
        // content.
        setWidth(p.x / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        adapter = new NormalStringAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Closes before the callback, which receives the tapped string and its position.
            dismiss();
            if (null != itemClickListener) {
                itemClickListener.onItemClick((String) adapter.getItem(position), position);
            }
        });
    }


}
