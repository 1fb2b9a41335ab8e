/*
 * Lists route stations in an AdapterView, one text row per station formatted as its code, a hyphen
 * and its name. getView inflates a row only when no recycled view is offered, and otherwise reads
 * the cached holder from the view's tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteStationInfo;

import java.util.List;

public class StaSelectAdapter extends BaseAdapter {

    private Context context;
    private List<RouteStationInfo> items;

    public StaSelectAdapter(List<RouteStationInfo> items, Context context) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return items == null?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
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

            view = LayoutInflater.from(context).inflate(R.layout.simple_content_list_item, viewGroup, false);
            holder.setTextView((TextView) view.findViewById(R.id.tv_station_content));

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        RouteStationInfo item = items.get(i);
        // Plain concatenation rather than a string resource: code 12 with name Central reads
        // 12-Central.
        holder.getTextView().setText(item.getStationCode()+"-"+item.getStationName());

        return view;
    }

    class ViewHolder {
        private TextView textView;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }
}
