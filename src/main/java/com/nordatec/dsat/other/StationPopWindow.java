/*
 * A popup that shows the popwindow_station layout just below an anchor view. The constructor fixes
 * the width from the screen width, lets the popup take focus and close on outside touches, and
 * gives it a transparent background. showPopupWindow works as a toggle: it shows the popup centred
 * under the anchor, or dismisses it if it is already showing.
 */
package com.nordatec.dsat.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;
import com.nordatec.dsat.framework.DebugLog;

public class StationPopWindow extends PopupWindow {

    private int popupWidth = 0;

    public StationPopWindow(Activity activity) {
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popwindow_station, null);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // On a 1080 px screen this gives 1080/3 + 120 = 480 px, kept for centring in
        // showPopupWindow.
        this.popupWidth = width/3+100+20;

        this.setContentView(view);
        this.setWidth(popupWidth);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View v) {
        DebugLog.info("LegendPopWindow", "popwindow_status" + isShowing());
        if (!isShowing()) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the popup on the anchor: an anchor at x 100 that is 200 wide, with a 480
            // popup, gives 100 - 240 + 100 = -40. Y is the anchor's bottom edge on screen.
            int X = v.getWidth() / 2 - popupWidth/2 + location[0];
            int Y = v.getHeight() + location[1];

            this.showAtLocation(v, Gravity.NO_GRAVITY, X, Y);
        } else {
            this.dismiss();
        }

    }

}
