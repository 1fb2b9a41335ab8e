/*
 * Builds a drop-down popup whose content is an inflated layout holding one ListView. The
 * constructor stores the item list and then calls the subclass's init to fill that list view.
 * showPopupWindow toggles the popup under an anchor view, and subclasses report taps through
 * OnItemClickListener.
 */
package com.nordatec.dsat.dialog.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;

import java.util.List;

/**
 * @description 自定义PopWindow
 */
public abstract class BasePopupWindow<D extends BaseAdapter, T> extends PopupWindow {

    protected ListView listView;
    protected List items;

    public BaseAdapter adapter;

    public OnItemClickListener itemClickListener;

    public BasePopupWindow(Activity context, List items) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_base_popup_window, null);
        setContentView(view);
        listView = view.findViewById(R.id.lv_point_list);
        this.items = items;
        // init runs inside this constructor, before any subclass field initializers execute, so
        // subclass fields set in their declarations still hold default values when init reads
        // them; listView and items are already assigned.
        init(context);
    }

    public abstract void init(Activity context);

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    /**
     * A call while the popup is showing dismisses it instead of showing it again, so this one
     * method works as an on/off switch.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view, 0, 0);
        } else {
            dismiss();
        }
    }
}
