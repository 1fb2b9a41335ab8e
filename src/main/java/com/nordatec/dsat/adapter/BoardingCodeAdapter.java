/*
 * RecyclerView adapter that lists boarding code options, each with a logo loaded by Glide, a name
 * in the app's current locale and a radio button checked for the item whose id equals selectedId.
 * setSelectedId moves the check by rebinding every row. A click listener receives the tapped
 * BoardingCodeInfo, but only rows bound after it was set get a click handler.
 */
package com.nordatec.dsat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.BoardingCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class BoardingCodeAdapter extends RecyclerView.Adapter<BoardingCodeAdapter.ViewHolder> {

    private List<BoardingCodeInfo> items = new ArrayList<>();
    private int selectedId;
    private OnItemClickListener clickListener = null;

    /**
     * The list is kept by reference, so getItemCount and binding read its current contents.
     */
    public BoardingCodeAdapter(List<BoardingCodeInfo> items, int selectedId) {
        this.items = items;
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty logo URL clears any pending Glide load and image, so a reused holder
        // does not keep the previous row's logo.
        BoardingCodeInfo item = items.get(position);
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            Glide.with(holder.logoView).load(item.getLogoUrl()).into(holder.logoView);
        } else {
            Glide.with(holder.logoView).clear(holder.logoView);
        }

        // The name comes from the field matching GuideApplication.locale (en, pt, zh_cn or zh_tw);
        // any other locale leaves the text untouched, which on a reused holder is the previous
        // row's name.
        switch (GuideApplication.locale){
            case "en":
                holder.nameView.setText(item.getNameEn());
                break;
            case "pt":
                holder.nameView.setText(item.getNamePt());
                break;
            case "zh_cn":
                holder.nameView.setText(item.getNameCn());
                break;
            case "zh_tw":
                holder.nameView.setText(item.getNameTw());
                break;
            default:
        }
        LogUtils.i("当前语言: "+ GuideApplication.locale + "当前数据: " + item);

        // The radio state is set in both branches so a recycled holder never keeps a stale check.
        if (item.getId() == selectedId) {
            holder.checkView.setChecked(true);
        } else {
            holder.checkView.setChecked(false);
        }
        // The handler is attached only when a listener exists at bind time; the lambda captures
        // this row's item.
        if (clickListener != null) {
            holder.rootView.setOnClickListener(v -> onItemClicked(item, v));
        }
    }

    @NonNull
    @Override
    public BoardingCodeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, as
        // RecyclerView expects.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boarding_code, parent, false);
        return new ViewHolder(itemView);
    }

    public interface OnItemClickListener {

        void onItemClick(BoardingCodeInfo item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Every row is redrawn because the positions of the old and new selected items are not
     * tracked.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClicked(BoardingCodeInfo info, View v) {
        clickListener.onItemClick(info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView nameView;
        ImageView logoView;
        RadioButton checkView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = itemView.findViewById(R.id.item_pay_icon);
            nameView = itemView.findViewById(R.id.item_pay_name);
            checkView = itemView.findViewById(R.id.item_pay_check);
        }
    }

}
