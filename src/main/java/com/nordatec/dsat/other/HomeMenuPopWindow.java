/*
 * Builds a popup menu with one row per entry and sizes the window from the rows' measured heights.
 * The entry with id "more" gets a built-in icon and label. Other entries load their icon with
 * Glide and take the name matching GuideApplication.locale. Tapping a row passes its entry to the
 * listener set through setOnMenuClickListener.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import java.util.List;

public class HomeMenuPopWindow extends PopupWindow {

    private OnMenuClickListener menuClickListener;

    public HomeMenuPopWindow(Context context, List<HomeMenuEntity> menus) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_home_menu_popwindow, null, false);
        LinearLayout menuLayout = contentView.findViewById(R.id.home_menu_pop_windows_layout);

        // Sum of the rows' measured heights. It sets the window height, since the popup has not
        // been laid out yet.
        int contentHeight = 0;
        for (int i = 0; i < menus.size(); i++) {
            final View entryView = inflater.inflate(R.layout.item_home_menu, menuLayout, false);
            ImageView icon = entryView.findViewById(R.id.item_home_menu_icon);
            TextView name = entryView.findViewById(R.id.item_home_menu_name);
            View line = entryView.findViewById(R.id.item_home_menu_line);
            HomeMenuEntity menu = menus.get(i);

            if (menu.getMenuId().equals("more")) {
                icon.setImageResource(R.drawable.route_icon_more);
                name.setText(R.string.more);
            } else {
                Glide.with(icon).load(menu.getIcon()).into(icon);
                // Only these four locale values set a name; any other value leaves the label as it
                // was inflated from the row layout.
                switch (GuideApplication.locale) {
                    case "zh_cn":
                        name.setText(menu.getNameCn());
                        break;
                    case "zh_tw":
                        name.setText(menu.getNameTw());
                        break;
                    case "en":
                        name.setText(menu.getNameEn());
                        break;
                    case "pt":
                        name.setText(menu.getNamePt());
                        break;
                }
            }

            // The last row hides its divider line.
            if (i == (menus.size() - 1)) {
                line.setVisibility(View.GONE);
            }

            // The listener is read at click time, so it can be registered after construction. With
            // no listener set, taps do nothing.
            entryView.setOnClickListener(v -> notifyMenuClick(menu, v));
            // Width is capped at the screen width and height is left unconstrained, so
            // getMeasuredHeight gives the row's natural height.
            entryView.measure(View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            contentHeight += entryView.getMeasuredHeight();
            menuLayout.addView(entryView);
        }

        //背景设置为透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置外部可点击
        setOutsideTouchable(true);
        //点击外部让它消失
        setFocusable(true);
        //设置可聚焦
        setFocusable(true);
        setContentView(contentView);
        //设置弹出窗口的宽度
        setWidth(Resources.getSystem().getDisplayMetrics().widthPixels / 3 + 116);
        // Height is the rows' total plus 64 px: three 120 px rows give 424, and an empty list
        // gives 64. Width is a third of the screen plus 116 px, which is 476 on a 1080 px wide
        // display.
        setHeight(contentHeight + 64);
        update();
    }

    private void notifyMenuClick(HomeMenuEntity menu, View v) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(menu);
        }
    }


    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(HomeMenuEntity menuEntity);
    }
}
