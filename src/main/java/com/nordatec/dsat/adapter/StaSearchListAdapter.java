/*
 * Feeds an AdapterView with station search entries, each row showing station code and name through
 * the station_code_and_station_name string format. The list reference from the constructor or
 * setItems is used directly, and setItems also triggers a redraw. getView reuses recycled row
 * views, keeping the TextView lookup in a holder stored as the view's tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.StaSearchData;

import java.util.List;

public class StaSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<StaSearchData> items;

    public StaSearchListAdapter(List<StaSearchData> items, Context context) {
       this.items = items;
       this.context = context;
    }

    public StaSearchData getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the reference, not the contents; a null list shows zero rows because getCount
     * treats null as empty.
     */
    public void setItems(List<StaSearchData> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        StaSearchViewHolder viewHolder;
        // Only a fresh view needs inflating and its TextView looked up; a recycled view already
        // carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_normal_string_item, viewGroup, false);
            viewHolder = new StaSearchViewHolder();
            viewHolder.setContentView((TextView)view.findViewById(R.id.tv_content));
            view.setTag(viewHolder);
        } else {
            viewHolder = (StaSearchViewHolder)view.getTag();
        }

        StaSearchData data = items.get(i);
        viewHolder.getContentView().setText(context.getResources().getString(R.string.station_code_and_station_name, data.getStationCode(), data.getStationName()));

        return view;
    }

    private static class StaSearchViewHolder {
        private TextView contentView;

        public TextView getContentView() {
            return contentView;
        }

        public void setContentView(TextView contentView) {
            this.contentView = contentView;
        }
    }
}
