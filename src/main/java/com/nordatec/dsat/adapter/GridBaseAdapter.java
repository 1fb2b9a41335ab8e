/*
 * Grid adapter whose items are maps holding a drawable resource id under itemImage and a label
 * under itemText. Each cell shows the drawable as the icon's background and the label's string
 * form as text, with cells reused through a holder in the view's tag.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridBaseAdapter extends BaseAdapter {
    /**
     * Each map is one cell keyed by the strings itemImage and itemText.
     */
    private List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater inflater;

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
        // 当前要显示的item View
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is fetched again from the parent's context each time a fresh cell is
            // inflated.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.itemText);
            holder.iconView = (ImageView) convertView.findViewById(R.id.itemImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // itemImage must hold an Integer resource id; the cast fails for any other type.
        Object obj = items.get(position).get("itemImage");
        holder.iconView.setBackground(convertView.getResources().getDrawable((Integer) obj));

        // itemText may be any object but must be present, since toString is called on it.
        String objStr = items.get(position).get("itemText").toString();
        holder.textView.setText(objStr);

        return convertView;
    }

    // 使用一个内部类用来存放View
    public final class ViewHolder {
        public TextView textView;
        public ImageView iconView;
    }
}
