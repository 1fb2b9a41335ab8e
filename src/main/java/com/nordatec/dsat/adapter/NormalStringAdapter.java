/*
 * Shows a list of strings, one per row, reusing row views through a holder kept in each view's
 * tag. The list is held by reference, so changes made to it show once the list view redraws.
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

/**
 * 简单字符串adapter
 */
public class NormalStringAdapter extends BaseAdapter {
    /**
     * getView casts each element to CharSequence. A null list gives zero rows.
     */
    private List items;
    private Context context;
    public NormalStringAdapter(List list,Context activity){
        items = list;
        context = activity;
    }

    @Override
    public int getCount() {
        if(items==null){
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        NormalStringViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_normal_string_item,viewGroup,false);
            holder = new NormalStringViewHolder();
            holder.setContentView(view.findViewById(R.id.tv_content));
            view.setTag(holder);
        }else {
            holder = (NormalStringViewHolder) view.getTag();
        }
        // The cast throws ClassCastException if an element is not a CharSequence.
        holder.getContentView().setText((CharSequence) items.get(i));

        return view;
    }

    private static class NormalStringViewHolder{
        private TextView contentView;

        public void setContentView(TextView contentView) {
            this.contentView = contentView;
        }

        public TextView getContentView() {
            return contentView;
        }
    }
}
