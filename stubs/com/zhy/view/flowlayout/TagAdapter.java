/*
 * Stand-in for the zhy flowlayout library's TagAdapter (com.zhy.view.flowlayout; not served): the
 * tags a TagFlowLayout shows, one view per item.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    /**
     * The library's adapter also takes an array and has notifyDataChanged.
     */
    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
