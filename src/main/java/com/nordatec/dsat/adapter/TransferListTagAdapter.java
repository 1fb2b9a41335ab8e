/*
 * Builds the tags of a FlowLayout that sums up one transfer plan as a row of step tags separated
 * by arrow tags. getCount and getItem interleave the steps with separators. getView inflates a
 * fresh tag for every position and shows either an arrow or a step's walk icon or route name, with
 * its distance or time. Taps on a non-walking step's route name go to the OnRouteBtnClickListener
 * with the step's index in the list.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 换乘列表
 */
public class TransferListTagAdapter extends TagAdapter<TransferRouteStep> {
    private Context context;
    /**
     * Kept alongside the list handed to the superclass, because getCount and getItem here read
     * this field.
     */
    private List routeSteps;
    private OnRouteBtnClickListener routeBtnClickListener;

    public TransferListTagAdapter(List routeSteps, Context context) {
        super(routeSteps);
        this.context = context;
        this.routeSteps = routeSteps;
    }

    public void setRouteBtnClickListener(OnRouteBtnClickListener listener) {
        this.routeBtnClickListener = listener;
    }

    @Override
    public int getCount() {
        // Steps alternate with separators: 3 steps give 5 tags, in the order step, arrow, step,
        // arrow, step.
        return routeSteps == null ? 0 : routeSteps.size() * 2 - 1;
    }

    @Override
    public TransferRouteStep getItem(int position) {
        // Even positions map to step position / 2, so position 4 is step 2; odd positions are
        // separators and yield null.
        return position % 2 == 0 ? (TransferRouteStep) routeSteps.get(position / 2) : null;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final TransferRouteStep step) {
        // Each call inflates a new view; no view is reused.
        View v = LayoutInflater.from(context).inflate(R.layout.transfer_route_list_item, parent, false);
        TextView tvType = (TextView) v.findViewById(R.id.tv_type_bus);
        ImageButton ivBtnTypeWalk = (ImageButton) v.findViewById(R.id.iv_btn_type_walk);
        ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
        RelativeLayout rlTypeWalkBus = (RelativeLayout) v.findViewById(R.id.rl_type_walk_bus);
        TextView tvDescribeInfo = (TextView) v.findViewById(R.id.tv_describe_info);

        // Odd positions and null steps both show only the next arrow.
        if (position % 2 != 0) {
            ivNext.setVisibility(View.VISIBLE);
            rlTypeWalkBus.setVisibility(View.GONE);
            tvDescribeInfo.setVisibility(View.GONE);
        } else {
            if (step == null) {
                ivNext.setVisibility(View.VISIBLE);
                tvDescribeInfo.setVisibility(View.GONE);
                rlTypeWalkBus.setVisibility(View.GONE);
            } else {
                tvDescribeInfo.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.GONE);
                rlTypeWalkBus.setVisibility(View.VISIBLE);
                // getType must not be null. Walking steps show the walk button and the distance
                // followed by str_meters; any other type shows its route name and, outside debug
                // mode, the total time followed by minutes.
                if (step.getType().equals("walking")) {
                    tvType.setVisibility(View.GONE);
                    ivBtnTypeWalk.setVisibility(View.VISIBLE);
                    tvDescribeInfo.setText(step.getDistance() +
                            context.getResources().getString(R.string.str_meters));
                } else {
                    ivBtnTypeWalk.setVisibility(View.GONE);
                    tvType.setVisibility(View.VISIBLE);
                    tvType.setText(step.getRoutename());
                    if(GuideApplication.debugEnabled){
                        tvDescribeInfo.setText("");
                    }else{
                        tvDescribeInfo.setText(step.getTotalTime() + context.getResources().getString(R.string.minutes));
                    }

                }

                // The listener sits on tvType, which is gone for walking steps, so only
                // non-walking tags report taps; position / 2 turns the tag position back into the
                // step index.
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeBtnClickListener != null) {
                            routeBtnClickListener.onRouteButtonClicked(step, position/2);
                        }
                    }
                });


            }
        }

        return v;
    }


    /**
     * step is the tapped step and position is its index in the step list.
     */
    public interface OnRouteBtnClickListener {
        public void onRouteButtonClicked(TransferRouteStep step, int position);
    }
}
