/*
 * Shows route search results as rows with a route name and two tappable direction labels, each
 * built from a shared prefix string and a terminal station name. Tapping a label passes that row's
 * result to the required callback: the upper label calls onLastStationClick and the lower label
 * calls onFirstStationClick. Rows are recycled through a view holder stored in the view tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteSearchResultInfo;

import java.util.List;

public class RouteSearchAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private CallBack callBack;
    private LayoutInflater inflater;

    public RouteSearchAdapter(Context context, List items, CallBack callBack) {
        // All three arguments are required. Rejecting null here lets getCount and the click
        // handlers use items and callBack without further checks.
        if (context == null || items == null || callBack == null) {
            throw new NullPointerException();
        }
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_route_search, parent, false);

            viewHolder.routeName = (TextView) convertView.findViewById(R.id.route_name_tv);
            viewHolder.upGoingDestName = (TextView) convertView.findViewById(R.id.route_dest_sta_name_up_going_tv);
            viewHolder.downGoingDestName = (TextView) convertView.findViewById(R.id.route_dest_sta_name_down_going_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final RouteSearchResultInfo info = (RouteSearchResultInfo) items.get(position);
        viewHolder.routeName.setText(info.getRouteName());
        // The up-going label shows the last station name and the down-going label shows the first,
        // matching the callback each label calls below.
        viewHolder.upGoingDestName.setText(context.getResources().getString(R.string.route_dir_descript) + info.getLastName());
        viewHolder.downGoingDestName.setText(context.getResources().getString(R.string.route_dir_descript) + info.getFistName());

        // Listeners are set again on every bind, so a recycled row reports the result at its
        // current position, captured as the final info.
        viewHolder.upGoingDestName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onLastStationClick(info);
            }
        });

        viewHolder.downGoingDestName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFirstStationClick(info);
            }
        });

        return convertView;
    }

    public interface CallBack {
        void onLastStationClick(RouteSearchResultInfo info);
        void onFirstStationClick(RouteSearchResultInfo info);
    }

    private class ViewHolder {
        public TextView routeName;
        public TextView upGoingDestName;
        public TextView downGoingDestName;
    }
}
