/*
 * Feeds a Spinner from a caller-owned list: the closed spinner and the open dropdown both go
 * through bind, differing only in the platform layout inflated, and each row shows String.valueOf
 * of its element.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Plates of the buses on the route for the on-bus page's plate spinner; the list is the caller's,
 * so notifyDataSetChanged after changing it shows the new plates.
 */
public class RouteTakePlateSpinnerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw list of any element type; String.valueOf turns a null element into the text "null".
     */
    private final ArrayList plates;

    public RouteTakePlateSpinnerAdapter(Context context, ArrayList plates) {
        this.context = context;
        this.plates = plates;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows.
        return plates == null ? 0 : plates.size();
    }

    @Override
    public Object getItem(int position) {
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Reuses a recycled view when given one; the cast below relies on both platform layouts
        // having a TextView as root.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(plates.get(position)));
        return convertView;
    }
}
