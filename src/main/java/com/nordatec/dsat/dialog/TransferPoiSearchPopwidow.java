/*
 * A drop-down popup listing five route-sorting choices, coded 0 to 4: least time, least walking,
 * fewest transfers, fewest stations and bus load. The item for the current type is disabled so it
 * cannot be picked again. A tap on any other item reports its code to the listener and closes the
 * popup. setTransferType sets the current type and, when GuideApplication.debugEnabled is set,
 * hides the time and bus-load items and remaps those two codes to walking.
 */
package com.nordatec.dsat.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;

public class TransferPoiSearchPopwidow extends PopupWindow implements View.OnClickListener {
    private TextView timeLessView;
    private TextView walkLessView;
    private TextView exchangeLessView;
    private TextView stationLessView;
    private TextView busloadLessView;
    /**
     * Starts at 0, so a new popup marks the least-time item as selected until setTransferType is
     * called.
     */
    private int selectedType;
    private OnItemClickListener itemClickListener;

    public TransferPoiSearchPopwidow(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.layout_transfer_poi_search_popwindow, null);
        // The popup is half the display width.
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable together with outside-touchable lets a tap outside close the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        timeLessView = (TextView) conentView.findViewById(R.id.tv_time_less);
        walkLessView = (TextView) conentView.findViewById(R.id.tv_walk_less);
        exchangeLessView = (TextView) conentView.findViewById(R.id.tv_exchange_less);
        stationLessView = (TextView) conentView.findViewById(R.id.tv_station_less);
        busloadLessView = (TextView) conentView.findViewById(R.id.tv_busload_less);
        timeLessView.setOnClickListener(this);
        walkLessView.setOnClickListener(this);
        exchangeLessView.setOnClickListener(this);
        stationLessView.setOnClickListener(this);
        busloadLessView.setOnClickListener(this);

        updateSelection(selectedType);

    }

    @Override
    public void onClick(View view) {
        // Maps each item view to its code; these codes must match the cases in updateSelection.
        switch (view.getId()) {
            case R.id.tv_time_less:
                selectItem(0);
                break;
            case R.id.tv_walk_less:
                selectItem(1);
                break;
            case R.id.tv_exchange_less:
                selectItem(2);
                break;
            case R.id.tv_station_less:
                selectItem(3);
                break;
            case R.id.tv_busload_less:
                selectItem(4);
                break;
            default:
        }
    }

    /**
     * The listener is called only when the code differs from selectedType, but the popup closes in
     * every case. Example: with selectedType 2, tapping the walking item reports 1, and tapping
     * the transfers item only closes the popup.
     */
    private void selectItem(int transferType) {
        if (selectedType != transferType) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(transferType);
            }
        }
        dismiss();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it, so one anchor button can toggle it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }



    /**
     * A disabled view no longer receives clicks, which keeps the current choice from being picked
     * again.
     */
    private void disableView(TextView view) {
        if (null != view) {
            view.setEnabled(false);
        }
    }

    public void setTransferType(int transferType) {
        selectedType = transferType;
        // Example: with debugEnabled and transferType 0, selectedType becomes 1, the time and
        // bus-load items are hidden, and updateSelection(0) disables the time item.
        if (GuideApplication.debugEnabled) {
            if (transferType == 0 || transferType == 4) {
                selectedType = 1;
            }
            timeLessView.setVisibility(View.GONE);
            busloadLessView.setVisibility(View.GONE);
        } else {
            timeLessView.setVisibility(View.VISIBLE);
            busloadLessView.setVisibility(View.VISIBLE);
        }
        // updateSelection receives the argument as passed, not the possibly remapped selectedType.
        updateSelection(transferType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateSelection(int transferType) {
        // Every item is enabled first so only the one for the new code ends up disabled; a code
        // outside 0 to 4 leaves all five enabled.
        timeLessView.setEnabled(true);
        busloadLessView.setEnabled(true);
        stationLessView.setEnabled(true);
        walkLessView.setEnabled(true);
        exchangeLessView.setEnabled(true);
        switch (transferType) {
            case 0:
                disableView(timeLessView);
                break;
            case 1:
                disableView(walkLessView);
                break;
            case 2:
                disableView(exchangeLessView);
                break;
            case 3:
                disableView(stationLessView);
                break;
            case 4:
                disableView(busloadLessView);
                break;
            default:
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int transferType);
    }
}
