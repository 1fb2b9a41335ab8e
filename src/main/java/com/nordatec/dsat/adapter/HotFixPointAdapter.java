/*
 * Lists hotspot fix points, one name per row, and shows the row whose hotspot id matches the
 * selected info in a highlight color. The list is held by reference. setItems swaps the list and
 * asks for a redraw, which also picks up any selection set earlier. getView reuses row views
 * through a ViewHolder kept in each view's tag.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.HotFixPointInfo;

import java.util.List;

public class HotFixPointAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView casts to HotFixPointInfo. When it is null, getCount reports
     * zero rows.
     */
    private List items;
    private Context context;
    /**
     * Null means no row is highlighted.
     */
    private HotFixPointInfo selectedInfo;

    public HotFixPointAdapter(List list,Context activity){
        items = list;
        context = activity;
    }

    /**
     * Takes effect with the next redraw, such as the one setItems makes.
     */
    public void setSelectedInfo(HotFixPointInfo info) {
        selectedInfo = info;
    }

    public void setItems(List list){
        this.items=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null){
            return 0;
        }
        return items.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_fix_point_item_layout,viewGroup,false);

            holder.nameView = convertView.findViewById(R.id.tv_point_item_name);
            // Storing the holder as the tag lets later calls for a recycled view skip
            // findViewById.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotFixPointInfo info = (HotFixPointInfo) items.get(i);
        holder.nameView.setText(info.getName());
        // The default color is set first because a recycled row may still carry the highlight
        // color from the row it showed before.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.black_content));
        // Rows are matched by hotspot id rather than by object identity, so a different
        // HotFixPointInfo instance with the same id still highlights. The selected info's id must
        // be non-null because equals is called on it.
        if (selectedInfo != null && selectedInfo.getHotspotId().equals(info.getHotspotId())){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.hot_fix_pop_window_select_color));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
    }
}
