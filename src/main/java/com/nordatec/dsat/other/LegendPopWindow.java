/*
 * Shows the legend layout in a popup centred under an anchor view, wider when the big-text setting
 * is on. showPopupWindow toggles it open and closed.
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
import com.tencent.mmkv.MMKV;

public class LegendPopWindow extends PopupWindow {
    /**
     * Kept as a field because showPopupWindow needs it to centre the popup on the anchor.
     */
    private int popupWidth = 0;

    public LegendPopWindow(Activity context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popwindow_legend, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        //设置特性
        setContentView(view);
        // With appBigText set in MMKV, the width is a third of the screen plus 240 px, otherwise
        // plus 120 px. On a 1080 px wide screen that gives 600 or 480.
        if(MMKV.defaultMMKV().getBoolean("appBigText",false)){
            popupWidth = width / 3 + 240;
        }else{
            popupWidth = width / 3 + 120;
        }
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //点击外部让它消失
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View anchorView) {
        DebugLog.info("LegendPopWindow", "popwindow_status" + isShowing());

        if (!this.isShowing()) {
            int[] locations = new int[2];
            anchorView.getLocationOnScreen(locations);
            // Centres the popup on the anchor: an anchor at x 500 with width 80 and a popupWidth
            // of 480 gives 500 + 40 - 240 = 300.
            int x = locations[0] + anchorView.getWidth()/2 - popupWidth / 2;
            // The popup's top edge sits at the anchor's bottom, in screen coordinates.
            this.showAtLocation(anchorView, Gravity.NO_GRAVITY ,x , locations[1] + anchorView.getHeight());
        } else {
            this.dismiss();
        }
    }
}
