/*
 * Shows saved transfer places newest-first, reversing the held list so row i shows list index
 * maxIndex - i, with edit and delete icons per row. The displayed name is entry nameIndex of each
 * item's name list, prefixed with the station code for station points that have one, and in
 * displayMode 0 suffixed with the item's position when that is above 0. The listener gets the
 * item, its list index and, for edits, the row's displayed text; setItems recomputes maxIndex and
 * redraws.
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
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.List;

public class TransferCollectAdapter extends BaseAdapter {

    private Context context;
    private List<TransferCollectionInfo> items;
    /**
     * Index into each item's getNameList(); every name list must have more than nameIndex entries
     * or the get call throws.
     */
    private int nameIndex;
    private int displayMode = 0;
    private OnBtnClickListener listener;
    /**
     * Last valid list index, -1 when empty; getItem, getItemId and getView rely on it matching the
     * list's current size.
     */
    int maxIndex = 0;

    public TransferCollectAdapter(List<TransferCollectionInfo> items, Context context, int nameIndex) {
        this.items = items;
        this.context = context;
        this.nameIndex = nameIndex;
        maxIndex = this.getCount() - 1;
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode (int mode) {
        this.displayMode = mode;
    }

    public void setItems(List<TransferCollectionInfo> items) {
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
        return items.get(maxIndex - i);
    }

    @Override
    public long getItemId(int i) {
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
        final TransferCollectionInfo info = items.get(index);

        int position = info.getPosition();

        // Example: station code A1, name Home, position 2 in mode 0 shows A1-Home2; in mode 1, or
        // with position 0, it shows A1-Home.
        if (position > 0 && displayMode == 0) {
            // An empty station code drops the code prefix even for a station point, avoiding a
            // leading hyphen.
            if (info.isStationPoi() && !"".equals(info.getStaCode())) {
                holder.getNameView().setText((info.getStaCode()+"-"+info.getNameList().get(nameIndex)) + position);
            } else {
                holder.getNameView().setText(info.getNameList().get(nameIndex) + position);
            }
        } else {
            if (info.isStationPoi() && !"".equals(info.getStaCode())) {
                holder.getNameView().setText((info.getStaCode()+"-"+info.getNameList().get(nameIndex)));
            } else {
                holder.getNameView().setText(info.getNameList().get(nameIndex));
            }
        }

        // Reset before the mode check because a recycled row may still be hiding the icon from an
        // earlier bind.
        holder.getUpdateIcon().setVisibility(View.VISIBLE);

        if (displayMode == 1) {
            holder.getUpdateIcon().setVisibility(View.GONE);
        }

        holder.getUpdateIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text passed as the new name is the displayed text, so it includes any
                    // code prefix and position suffix added above.
                    listener.onUpdate(info, index, holder.getNameView().getText().toString());
                }
            }
        });

        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(info, index);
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

    /**
     * Both callbacks get the list index computed in getView, not the row position.
     */
    public interface OnBtnClickListener {
        //  0-传参station, 1-传参存储位置索引，2-传参更新的名称
        public void onUpdate(TransferCollectionInfo info, int index, String newName);
        //传参station, 1-传参存储位置索引
        public void onDelete(TransferCollectionInfo info, int index);
    }
}
