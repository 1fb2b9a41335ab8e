/*
 * Binds a list of stops, each a HashMap read by the keys stopname, busorder, buscounts, pos and
 * poscolor, to rows with a route marker, a stop name and a marker icon. getView inflates or reuses
 * a row, then picks the marker background from the stop's order and from whether buses are counted
 * there. It shows the icon only when pos is "1" and sets the name colour from poscolor. getCount
 * treats a null items list as empty.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

import java.util.HashMap;
import java.util.List;

public class RouteVerticalAdapter extends BaseAdapter {

    public final class ViewHolder {
        public TextView routeNum;
        public TextView siteName;
        public TextView peopleIcon;
    }

    /**
     * Created on first use from the parent view's context.
     */
    private LayoutInflater inflater;
    private List items = null;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        ViewHolder vh;
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            view = inflater.inflate(R.layout.listitem_routeguide, null);
            vh = new ViewHolder();
            vh.routeNum = (TextView) view.findViewById(R.id.route_num);
            vh.siteName = (TextView) view.findViewById(R.id.site_name);
            vh.peopleIcon = (TextView) view.findViewById(R.id.people_icon);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // Each field is read with toString, so every one of these keys must be present in the
        // stop's map.
        String siteName = ((HashMap) items.get(position)).get("stopname").toString();
        String busOrder = ((HashMap) items.get(position)).get("busorder").toString();
        String busCounts = ((HashMap) items.get(position)).get("buscounts").toString();
        // busorder is compared as text against "1" and the item count, so with 12 items a busorder
        // of "12" marks the end. With buscounts "0" or empty, middle stops get route_mid;
        // otherwise they get icon_bus. The first and last stops look the same in both branches.
        if (busCounts.equals("0") || busCounts.equals("")) {
            int totalStations = items.size();
            if (busOrder.equals("1")) {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.route_head));
                vh.routeNum.setText("");
            } else if (busOrder.equals(Integer.toString(totalStations))) {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.route_end));
                vh.routeNum.setText("");
            } else {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.route_mid));
                vh.routeNum.setText("");
            }
        } else {
            int totalStations = items.size();
            if (busOrder.equals("1")) {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.route_head));
                vh.routeNum.setText("");
            } else if (busOrder.equals(Integer.toString(totalStations))) {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.route_end));
                vh.routeNum.setText("");
            } else {
                vh.routeNum.setBackground(view.getResources().getDrawable(R.drawable.icon_bus));
                vh.routeNum.setText("");
            }
        }

        String distinctValue = ((HashMap) items.get(position)).get("pos").toString();
        if (distinctValue.equals("1")) {
            vh.peopleIcon.setVisibility(View.VISIBLE);
        } else {
            vh.peopleIcon.setVisibility(View.INVISIBLE);
        }


        // poscolor "0" uses the first fully opaque ARGB colour for the name; any other value uses
        // the second.
        String colorValue = ((HashMap) items.get(position)).get("poscolor").toString();
        if (colorValue.equals("0")) {
            vh.siteName.setTextColor(0xff929292);
        } else {
            vh.siteName.setTextColor(0xff5bbd96);
        }

        vh.siteName.setText(siteName);
        return view;
    }


}
