/*
 * Lists route search results as plain rows showing the route name and a first-to-last station
 * line, with no click handling of its own. Rows are recycled through a ViewHolder kept in the view
 * tag.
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

public class RouteSearchResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    public RouteSearchResultAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with no parent, so layout parameters declared on the item's root element
            // are not applied.
            view = inflater.inflate(R.layout.listitem_routesitesearch, null);
            holder = new ViewHolder();
            holder.routeText = (TextView) view.findViewById(R.id.routeText);
            holder.siteText = (TextView) view.findViewById(R.id.siteText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String routeName = ((RouteSearchResultInfo) items.get(position)).getRouteName();
        // Built as first name, "->", last name; a route from A to B shows "A->B".
        String destinations = ((RouteSearchResultInfo) items.get(position)).getFistName() + "->" + ((RouteSearchResultInfo) items.get(position)).getLastName();
        holder.routeText.setText(routeName);
        holder.siteText.setText(destinations);
        return view;
    }

    public final class ViewHolder {
        public TextView routeText;
        public TextView siteText;
    }
}
