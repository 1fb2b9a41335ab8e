/*
 * Deprecated adapter that renders one route's steps as cells in a grid. Each cell first resets its
 * views to visible, then hides the leading arrows on the first cell and shows either a walking
 * distance with the walk button or a route name with its duration. Tapping the name passes the
 * step and its position to the listener given to the constructor.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.util.TimeUtil;

import java.util.List;

/**
 * 路线搜索结果的Step列表Adapter实现类
 *
 * @deprecated 已弃用
 */
@Deprecated
public class TransferResultChildAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to TransferRouteStep.
     */
    private List steps;
    private Context context;
    private int mode = 0;

    /**
     * The listener is stored here and can be null, in which case name taps are ignored.
     */
    public TransferResultChildAdapter(List steps, Context context, OnRouteClickListener listener) {
        this.steps = steps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null list gives no cells.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_result_child_info_item, parent, false);
            holder.setName((TextView) convertView.findViewById(R.id.tv_type_bus));
            holder.setTime((TextView) convertView.findViewById(R.id.tv_describe_info));
            holder.setArrow((ImageView) convertView.findViewById(R.id.iv_next));
            holder.setSecondArrow((ImageView) convertView.findViewById(R.id.iv_next1));
            holder.setWalkButton((ImageButton) convertView.findViewById(R.id.iv_btn_type_walk));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TransferRouteStep step = (TransferRouteStep) steps.get(position);
        // Visibility is reset on every bind because a recycled cell may still have views hidden by
        // an earlier step.
        holder.getSecondArrow().setVisibility(View.INVISIBLE);
        holder.getArrow().setVisibility(View.VISIBLE);
        holder.getWalkButton().setVisibility(View.VISIBLE);
        holder.getName().setVisibility(View.VISIBLE);
        if (mode == 1) {
            holder.getSecondArrow().setVisibility(View.INVISIBLE);
            holder.getTime().setVisibility(View.INVISIBLE);
        }
        // The first cell has no step before it, so both arrows are GONE and take no space.
        if (position == 0) {
            holder.getArrow().setVisibility(View.GONE);
            holder.getSecondArrow().setVisibility(View.GONE);
        }
        // Compares against the literal "walking"; getType must not return null, or equals throws
        // NullPointerException.
        if (step.getType().equals("walking")) {
            holder.getName().setVisibility(View.GONE);
            // Walking cells show the distance followed by the meters string, for example a
            // distance of 350 becomes "350" plus that string.
            holder.getTime().setText(step.getDistance() + context.getResources().getString(R.string.str_meters));
        } else {
            // Non-walking cells hide the walk button and show the route name with a formatted
            // duration.
            holder.getWalkButton().setVisibility(View.GONE);
            holder.getName().setText(step.getRoutename());
            holder.getTime().setText(TimeUtil.formatDuration(step.getDuration(), context));
        }
        // Only the name view is clickable, and walking cells hide it, so in practice only
        // non-walking steps raise onStepClick.
        holder.getName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStepClick(step, position);
                }
            }
        });
        return convertView;
    }

    public interface OnRouteClickListener {
        void onStepClick(TransferRouteStep step, int position);
    }

    private OnRouteClickListener listener;

    private class ViewHolder {
        private TextView name;
        private TextView time;
        private ImageView arrow;
        private ImageView secondArrow;
        private ImageButton walkButton;

        private TextView getName() {
            return name;
        }

        private void setName(TextView name) {
            this.name = name;
        }

        private TextView getTime() {
            return time;
        }

        private void setTime(TextView time) {
            this.time = time;
        }

        private ImageView getArrow() {
            return arrow;
        }

        private void setArrow(ImageView arrow) {
            this.arrow = arrow;
        }

        private ImageView getSecondArrow() {
            return secondArrow;
        }

        private void setSecondArrow(ImageView secondArrow) {
            this.secondArrow = secondArrow;
        }

        private ImageButton getWalkButton() {
            return walkButton;
        }

        private void setWalkButton(ImageButton walkButton) {
            this.walkButton = walkButton;
        }
    }
}
