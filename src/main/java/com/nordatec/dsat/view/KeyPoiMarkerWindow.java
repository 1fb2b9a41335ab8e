/*
 * Places a popup layout, found in the parent view, over a map point. The point's geographic
 * coordinates are converted to pixels, and the popup is placed with AbsoluteLayout params so it is
 * centred horizontally and sits 20 px above the point. show records the point and the layout.
 * updatePosition places the popup again after the map moves. hide parks the popup at (-1000,-1000)
 * and clears both fields, so updatePosition does nothing until show is called again.
 */
package com.nordatec.dsat.view;

import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Point2D;
import com.torrerio.imobilelite.maps.Projection;

/**
 * key POI的弹出窗
 */
public class KeyPoiMarkerWindow {

    private View parentView;
    private Point2D position;
    private LinearLayout mainLayout;

    public KeyPoiMarkerWindow(View parent) {
        this.parentView = parent;
    }

    public void hide() {
        if (mainLayout != null) {
            // Parking off screen keeps the current size, so a later show reuses that width and
            // height.
            AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getHeight(), -1000, -1000);
            mainLayout.setLayoutParams(param);
            mainLayout.invalidate();
            parentView.requestLayout();
            // Clearing mainLayout is what makes updatePosition return early while the popup is
            // hidden.
            position = null;
            mainLayout = null;
        }
    }

    // 显示Poi弹出窗
    public void show(MapView mapView, Point2D point, String title, String html) {
        Projection projection = mapView.getProjection();
        if (point == null || projection == null) {
            return;
        }
        this.position = point;
        // The layout is looked up again on each call. Its getWidth/getHeight are 0 until it has
        // been laid out once.
        mainLayout = (LinearLayout) parentView.findViewById(R.id.key_poi_main_layout);
        TextView topTextView = (TextView) parentView.findViewById(R.id.key_poi_pop_window_content);
        if (!TextUtils.isEmpty(html)) {
            topTextView.setText(Html.fromHtml(html));
        }

        // 将地理点坐标换算成像素坐标
        Point pixels = projection.toPixels(point, null);
        // Example: pixel (500, 800) with a 200×100 popup gives x = 500 - 100 = 400 and y = 800 -
        // 100 - 20 = 680.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(mainLayout.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, pixels.x - mainLayout.getWidth() / 2, pixels.y - mainLayout.getHeight() - 20);
        // 设置弹出窗的位置
        mainLayout.setLayoutParams(param);
        mainLayout.invalidate();
        parentView.requestLayout();
    }

    public void updatePosition(MapView mapView) {
        Projection projection = mapView.getProjection();
        // position is set only together with mainLayout in show, so this check also keeps a null
        // position from reaching toPixels.
        if (mainLayout == null || projection == null) {
            return;
        }
        // 将地理点坐标换算成像素坐标
        Point pixels = projection.toPixels(position, null);
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(mainLayout.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, pixels.x - mainLayout.getWidth() / 2, pixels.y - mainLayout.getHeight() - 20);
        // 设置弹出窗的位置
        mainLayout.setLayoutParams(param);
        mainLayout.invalidate();
        parentView.requestLayout();
    }
}
