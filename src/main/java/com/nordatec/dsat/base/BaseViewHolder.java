/*
 * Minimal ViewHolder that only wraps the row view for BaseAdapter.
 */
package com.nordatec.dsat.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }



}
