/*
 * Generic RecyclerView adapter base holding a list of items. Each row is inflated from the
 * subclass's getLayoutId into a plain BaseViewHolder, and the subclass's bindItem receives the row
 * view, its item and its position. Rows forward clicks to itemClickListener when one is set.
 */
package com.nordatec.dsat.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List items;

    public BaseAdapter() {
        this(null);
    }
    /**
     * A null list becomes a new empty ArrayList. A non-null list is kept by reference, so
     * replaceItems clears and refills the caller's own list.
     */
    public BaseAdapter(List items) {
        this.items = items==null?new ArrayList():items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(),parent,false);
        return new BaseViewHolder(view);
    }

    public abstract void bindItem(View itemView,T item,int position);


    /**
     * The old range is reported as removed before clearing, then the whole new content is reported
     * as inserted from 0. For example, 3 old and 5 new items give removed(0,3) then inserted(0,5).
     */
    public void replaceItems(List data) {
        if (items.size()>0) {
            notifyItemRangeRemoved(0,items.size());
            items.clear();
        }
        items.addAll(data);
        notifyItemRangeInserted(0,items.size());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The handler reports the position passed to this bind call.
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(view->{
                dispatchItemClick(position,view);
            });
        }
        // This is an unchecked cast, because the list is held as a raw List.
        T item = (T) items.get(position);
        bindItem(holder.itemView,item,position);
    }

    private void dispatchItemClick(int position,View view) {
        itemClickListener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private OnItemClickListener itemClickListener =null;

    public abstract int getLayoutId();

}
