/*
 * Builds a grid or list of text labels where the row at selectedIndex gets a highlighted
 * background and every other row the plain grid background. Row views are recycled through a
 * holder kept in each view's tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

@Deprecated
public class TrafficRoadAdapter extends BaseAdapter {

    private Context context;
    private String[] labels;
    /**
     * Row position given the highlight; it defaults to 0, so the first label is the highlighted
     * one by default.
     */
    private int selectedIndex;

    @Override
    public int getCount() {
        return labels == null?0:labels.length;
    }

    @Override
    public Object getItem(int i) {
        return labels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_traffic_road_item, viewGroup, false);
            holder.setLabelView((TextView) view.findViewById(R.id.tv_traffic_road_label));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.getLabelView().setText(labels[i]);

        // Both branches set a background so a recycled view never keeps the highlight of the row
        // it showed before.
        if (i == selectedIndex) {
            holder.getLabelView().setBackgroundResource(R.drawable.traffic_road_level_bg);
        } else {
            holder.getLabelView().setBackgroundResource(R.drawable.traffic_road_level_grid_view_bg);
        }

        return view;
    }

    private static class ViewHolder {
        private TextView labelView;

        public TextView getLabelView() {
            return labelView;
        }

        public void setLabelView(TextView labelView) {
            this.labelView = labelView;
        }

    }
}
