/*
 * Shows route option items in a RecyclerView, each as a text with its own background drawable. The
 * caller replaces the whole list through setItems. A click on a row's text passes that row's text
 * to the registered listener.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.SimpleRouteOptionInfo;

import java.util.LinkedList;

public class SimpleRouteOptionAdapter extends RecyclerView.Adapter<SimpleRouteOptionAdapter.SimpleRouteOptionViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setItems. get(position) on a LinkedList walks the
     * list, so each bind takes time in proportion to the position.
     */
    private LinkedList<SimpleRouteOptionInfo> items = new LinkedList<>();

    private OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, String text);
    }

    /**
     * Only called from handlers installed while itemClickListener was non-null.
     */
    private void dispatchItemClick(SimpleRouteOptionInfo item, View view) {
        // 用接口方法把数据传给监听者
        itemClickListener.onItemClick(view, item.getText());
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleRouteOptionViewHolder holder, int position) {
        SimpleRouteOptionInfo currentItem = items.get(position);
        // A null entry leaves the row showing whatever it was last bound to.
        if (currentItem == null) return;

        View itemView = holder.itemView;
        // 确定文本框具体View
        TextView textView = itemView.findViewById(R.id.item_simple_route_text);
        // 取出id并设置背景
        textView.setBackground(ContextCompat.getDrawable(textView.getContext(), currentItem.getBackgroundDrawableRes()));
        // 设置文本
        textView.setText(currentItem.getText());
        // 设置点击事件监听器，调用接口分发事件
        if (itemClickListener != null) {
            // The handler is attached only at bind time, so rows bound before
            // setOnItemClickListener get one only after they are bound again.
            textView.setOnClickListener(view -> dispatchItemClick(currentItem, view));
        }
    }

    @NonNull
    @Override
    public SimpleRouteOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_simple_route_option, parent, false);
        return new SimpleRouteOptionViewHolder(itemView);
    }

    public SimpleRouteOptionAdapter() {
        super();
    }

    /**
     * 设置点击事件监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // 赋值itemClickListener，用于事件分发
        this.itemClickListener = listener;
    }

    /**
     * 设置视图元素，运行完此方法后，元素列表也会跟着改变。
     */
    public void setItems(LinkedList<SimpleRouteOptionInfo> items) {
        // Keeps the caller's list by reference; later edits to it appear only after another notify
        // call.
        this.items = items;
        // 每次设置后通知元素更改
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static class SimpleRouteOptionViewHolder extends RecyclerView.ViewHolder {
        public SimpleRouteOptionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
