/*
 * Shows collected stations newest-first by reading the held list from its end, with edit and
 * delete icons on each row. maxIndex, the last valid list index, is recomputed by the constructor
 * and setItems, and getItem, getItemId and getView map a row position i to list index maxIndex -
 * i. displayMode 1 hides the edit icon. The listener receives the station, its list index and, for
 * edits, the row's displayed text. Names are shown in the language segment chosen at construction.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.util.MultiLanguageUtil;

import java.util.List;

public class StationCollectAdapter extends BaseAdapter {

    private Context context;
    private List<StationInfo> items;
    private int displayMode = 0;
    private OnBtnClickListener listener;
    /**
     * Equals getCount() - 1, so -1 for an empty or null list; it must be refreshed whenever the
     * list changes size, which is why setItems recomputes it.
     */
    int maxIndex = 0;
    private int language;

    public StationCollectAdapter(List<StationInfo> items, Context context, int language) {
        this.items = items;
        this.context = context;
        this.language = language;
        maxIndex = this.getCount() - 1;
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * No redraw follows here; the new mode applies to rows as they are next bound.
     */
    public void setDisplayMode (int mode) {
        this.displayMode = mode;
    }

    public void setItems(List<StationInfo> items) {
        this.items = items;
        maxIndex = this.getCount() - 1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Reversed lookup: with 3 items maxIndex is 2, so row 0 returns items[2] and row 2 returns
        // items[0].
        return items.get(maxIndex - i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the list index, not the row position, matching the index the listener
        // callbacks receive.
        return maxIndex - i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_transfer_collect_item, viewGroup, false);
            holder.setNameView(view.findViewById(R.id.tv_collect_name));
            holder.setDeleteIcon(view.findViewById(R.id.iv_collect_delete));
            holder.setUpdateIcon(view.findViewById(R.id.iv_collect_update));
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        int index = maxIndex - i;
        final StationInfo station = items.get(index);
        // Reset to visible first because a recycled row may have been hidden by an earlier bind in
        // mode 1.
        holder.getUpdateIcon().setVisibility(View.VISIBLE);

        if (displayMode == 1) {
            holder.getUpdateIcon().setVisibility(View.GONE);
        }

        holder.getNameView().setText(context.getResources().getString(R.string.station_code_and_station_name, station.readStationCode(), MultiLanguageUtil.selectLanguageSegment(station.readNameTc(), language)));

        holder.getUpdateIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the list index rather than the row position, and the name as
                    // currently displayed, including the station code prefix.
                    listener.onUpdate(station, index, holder.getNameView().getText().toString());
                }
            }
        });

        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(station, index);
                }
            }
        });

        return view;
    }

    private static class ViewHolder {
        private ImageView deleteIcon;
        private ImageView updateIcon;
        private TextView nameView;

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public void setDeleteIcon(ImageView deleteIcon) {
            this.deleteIcon = deleteIcon;
        }

        public ImageView getUpdateIcon() {
            return updateIcon;
        }

        public void setUpdateIcon(ImageView updateIcon) {
            this.updateIcon = updateIcon;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

    }

    public interface OnBtnClickListener {
        //  0-传参station, 1-传参存储位置索引，2-传参更新的名称
        public void onUpdate(StationInfo station, int index, String newName);
        //传参station, 1-传参存储位置索引
        public void onDelete(StationInfo station, int index);
    }
}
