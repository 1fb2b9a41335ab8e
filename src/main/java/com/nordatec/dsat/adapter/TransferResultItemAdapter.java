/*
 * RecyclerView adapter that renders one route's steps as a row of cells. The ViewHolder looks up
 * its five views once when created. onBindViewHolder then resets visibilities, hides the first
 * cell's arrow, and fills in either a walking distance or a route name with its duration. Tapping
 * the name sends the step and its position to the listener given to the constructor.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.util.TimeUtil;

import java.util.List;

/**
 * 路线搜索结果的Step列表Adapter实现类
 */
public class TransferResultItemAdapter extends RecyclerView.Adapter<TransferResultItemAdapter.ViewHolder> {
    /**
     * Raw list; onBindViewHolder casts each element to TransferRouteStep.
     */
    private List steps;
    private Context context;
    private int mode;

    public TransferResultItemAdapter(List steps, Context context, OnRouteClickListener listener) {
        this.steps = steps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_result_child_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TransferRouteStep step = (TransferRouteStep) steps.get(position);
        // Reset first, since a recycled holder can carry visibility left over from another step.
        holder.getSecondArrow().setVisibility(View.INVISIBLE);
        holder.getArrow().setVisibility(View.VISIBLE);
        holder.getWalkButton().setVisibility(View.VISIBLE);
        holder.getName().setVisibility(View.VISIBLE);
        if (mode == 1) {
            holder.getSecondArrow().setVisibility(View.GONE);
            holder.getTime().setVisibility(View.GONE);
        }
        // The first arrow is INVISIBLE rather than GONE, so the first cell keeps the arrow's width
        // and lines up with the others.
        if (position == 0) {
            holder.getArrow().setVisibility(View.INVISIBLE);
        }
        // getType must not be null; walking steps hide the name and show the distance plus the
        // meters string.
        if (step.getType().equals("walking")) {
            holder.getName().setVisibility(View.GONE);
            holder.getTime().setText(step.getDistance() + context.getResources().getString(R.string.str_meters));
        } else {
            holder.getWalkButton().setVisibility(View.GONE);
            holder.getName().setText(step.getRoutename());
            holder.getTime().setText(TimeUtil.formatDuration(step.getDuration(), context));
        }
        // The click captures the bound position; if items are inserted or removed without a
        // rebind, that value can be stale.
        holder.getName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStepClick(step, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null list gives no items.
        return steps == null ? 0 : steps.size();
    }

    /**
     * 点击事件监听接口
     */
    public interface OnRouteClickListener {
        /**
         * 当指定Step点击时对应的回调函数
         * @param step 点击事件触发的step
         * @param position Step实例所在列表中的位置
         */
        void onStepClick(TransferRouteStep step, int position);
    }

    private OnRouteClickListener listener;

    /**
     * Its constructor resolves all views from the cell layout, so binding never calls
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView time;
        private ImageView arrow;
        private ImageView secondArrow;
        private ImageButton walkButton;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_type_bus);
            time = (TextView) itemView.findViewById(R.id.tv_describe_info);
            arrow = (ImageView) itemView.findViewById(R.id.iv_next);
            secondArrow = (ImageView) itemView.findViewById(R.id.iv_next1);
            walkButton = (ImageButton) itemView.findViewById(R.id.iv_btn_type_walk);
        }

        private TextView getName() {
            return name;
        }

        private TextView getTime() {
            return time;
        }

        private ImageView getArrow() {
            return arrow;
        }

        private ImageView getSecondArrow() {
            return secondArrow;
        }

        private ImageButton getWalkButton() {
            return walkButton;
        }
    }
}
