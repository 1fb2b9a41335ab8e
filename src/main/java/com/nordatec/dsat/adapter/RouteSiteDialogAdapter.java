/*
 * Binds HashMap items into two-line rows, taking "list_title" for the first text view and
 * "list_subtitle" for the second. The count falls back to 0 when the item list is null; the
 * inflater and item list are read but not set anywhere in this class.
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

public class RouteSiteDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through the ViewHolder kept in the tag, so only a fresh inflation does
     * the findViewById lookups.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_routesitesearch, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.routeText);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.siteText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both keys must be present in every map, because toString on a missing value throws
        // NullPointerException.
        String title = ((HashMap) items.get(position)).get("list_title").toString();
        String subtitle = ((HashMap) items.get(position)).get("list_subtitle").toString();
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);

        return convertView;
    }

    public final class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
    }

}
