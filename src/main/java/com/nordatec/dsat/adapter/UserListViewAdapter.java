/*
 * Shows route history rows, where each item is a Map read under the keys "route_name" and
 * "site_name". getItem returns null and getItemId returns 0 for every position, so callers read
 * the items list themselves.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

import java.util.List;
import java.util.Map;

/**
 * 用户历史路线ListView 适配器
 */

public class UserListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list of Map entries whose two values are cast to String when bound.
     */
    private List items;

    public UserListViewAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //实例化
        ListItemView listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            //获取布局
            convertView = inflater.inflate(R.layout.listitem_route_history, null);
            // Views are looked up once and cached in the ListItemView tag for recycled rows.
            listItemView.routeNum = (TextView) convertView.findViewById(R.id.route_num);
            listItemView.siteName = (TextView) convertView.findViewById(R.id.site_name);

            convertView.setTag(listItemView); //绑定listItemView对象
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // A missing key gives null text; a value that is not a String throws ClassCastException.
        listItemView.routeNum.setText((String) ((Map) items.get(position)).get("route_name"));
        listItemView.siteName.setText((String) ((Map) items.get(position)).get("site_name"));
        return convertView;
    }

    //控件类
    public final class ListItemView {
        public TextView routeNum;
        public TextView siteName;
    }
}
