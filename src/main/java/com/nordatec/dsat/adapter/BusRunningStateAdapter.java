/*
 * Draws a route's stops as a vertical strip: each row shows the stop name, a marker that is a bus
 * icon where a bus label is present and otherwise a head, middle or end segment, and a person icon
 * at the current location. The stops field has package access and starts null; while it is null
 * getCount reports zero rows.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteDetailInfo;

import java.util.List;

public class BusRunningStateAdapter extends BaseAdapter {

    List<RouteDetailInfo> stops;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
       return stops == null ? 0 : stops.size();
    }

    @Override
    public Object getItem(int position) {
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The inflater is created from the parent's context on the first fresh row and reused
            // for later ones.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.listitem_routeguide, null);
            holder = new ViewHolder();
            holder.routeNumView = (TextView) convertView.findViewById(R.id.route_num);
            holder.siteNameView = (TextView) convertView.findViewById(R.id.site_name);
            holder.peopleIconView = (TextView) convertView.findViewById(R.id.people_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (stops.size() == 0) {
            return null;
        }
        holder.siteNameView.setText(stops.get(position).getStaName());

        // A non-empty bus label takes priority over position, so a bus at the first stop shows the
        // bus icon instead of the head. With 5 stops and no labels, position 0 gets route_head, 4
        // gets route_end, and 1 to 3 get route_mid.
        if ((stops.get(position).getBusLabel() != null && !stops.get(position).getBusLabel().equals(""))) {
            holder.routeNumView.setBackground(convertView.getResources().getDrawable(R.drawable.icon_bus));
        } else if (position == 0) {
            holder.routeNumView.setBackground(convertView.getResources().getDrawable(R.drawable.route_head));
        } else if (position == stops.size() - 1) {
            holder.routeNumView.setBackground(convertView.getResources().getDrawable(R.drawable.route_end));
        } else {
            holder.routeNumView.setBackground(convertView.getResources().getDrawable(R.drawable.route_mid));
        }

        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        if (stops.get(position).isCurLocat()) {
            holder.peopleIconView.setVisibility(View.VISIBLE);
        } else {
            holder.peopleIconView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private final class ViewHolder {
        public TextView routeNumView;
        public TextView siteNameView;
        public TextView peopleIconView;
    }
}
