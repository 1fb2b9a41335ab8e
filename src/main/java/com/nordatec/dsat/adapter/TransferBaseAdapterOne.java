/*
 * Lists transfer groups, each row showing a route number and a group name read from one HashMap
 * per item. The item list is untyped, so every element must be a HashMap<String, Object> holding
 * the keys groupname and busorder; getView casts and reads them on every bind, reusing row views
 * through a holder in the view tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

import java.util.HashMap;
import java.util.List;

public class TransferBaseAdapterOne extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;

    public TransferBaseAdapterOne(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_transfergroup, null);
            holder = new ViewHolder();
            holder.routeNumView = (TextView)convertView.findViewById(R.id.route_num);
            holder.groupNameView = (TextView)convertView.findViewById(R.id.transfergroup_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A missing key yields null from get and toString then throws, so both keys are required
        // for every item; any value type works since only its toString text is shown.
        String groupName = ((HashMap<String, Object>)items.get(position)).get("groupname").toString();
        String busOrder = ((HashMap<String, Object>)items.get(position)).get("busorder").toString();
        holder.routeNumView.setText(busOrder);
        holder.groupNameView.setText(groupName);
        return convertView;
    }

    /**
     * Public fields filled once when a row is inflated and reused for recycled rows via the view
     * tag.
     */
    public final class ViewHolder{
        public TextView routeNumView;
        public TextView groupNameView;
    }
}
