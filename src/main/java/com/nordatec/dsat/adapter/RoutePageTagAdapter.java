/*
 * Lays out the steps of a transfer route as tags in a flow layout, with an arrow tag between each
 * pair of consecutive steps. Positions are interleaved: even positions hold steps and odd ones are
 * separators, so getItem and getView get the step index by halving the position. Tapping a bus
 * step's name sends the step and its index to an optional listener.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class RoutePageTagAdapter extends TagAdapter<TransferRouteStep> {

    /**
     * The same list handed to the TagAdapter superclass, kept here so the interleaved count and
     * lookup can index it.
     */
    private List steps;
    private Context context;
    private OnRouteClickListener clickListener;
    public interface OnRouteClickListener{
        void onRouteClick(TransferRouteStep step, int pos);
    }

    public RoutePageTagAdapter(List items, Context context) {
        super(items);
        this.context = context;
        this.steps = items;
    }

    @Override
    public int getCount() {
        // n steps give 2n-1 positions. With 3 steps, positions 0, 2 and 4 are steps and positions
        // 1 and 3 are arrows.
        return steps == null ? 0 : steps.size() * 2 - 1;
    }

    @Override
    public TransferRouteStep getItem(int position) {
        if (position % 2 == 0) {
            return (TransferRouteStep) steps.get(position / 2);
        } else {
            return null;
        }
    }

    @Override
    public View getView(FlowLayout parent, final int position, final TransferRouteStep step) {
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_simple_info_item, parent, false);
        TextView routeName = (TextView) view.findViewById(R.id.tv_type_bus);
        ImageButton walkImg = (ImageButton) view.findViewById(R.id.iv_btn_type_walk);
        ImageView nextImg = (ImageView) view.findViewById(R.id.iv_next);
        RelativeLayout busWalkArea = (RelativeLayout) view.findViewById(R.id.rl_bus_and_walk);
        // Odd positions show only the arrow image, and so does an even position whose step is
        // null.
        if (position % 2 != 0) {
            nextImg.setVisibility(View.VISIBLE);
            busWalkArea.setVisibility(View.GONE);
        } else {
            if (step == null) {
                nextImg.setVisibility(View.VISIBLE);
                busWalkArea.setVisibility(View.GONE);
            } else {
                nextImg.setVisibility(View.GONE);
                busWalkArea.setVisibility(View.VISIBLE);
                // A walking step shows the walk button instead of a name; any other type shows its
                // route name as text.
                if (step.getType().equals("walking")) {
                    routeName.setVisibility(View.GONE);
                    walkImg.setVisibility(View.VISIBLE);
                } else {
                    walkImg.setVisibility(View.GONE);
                    routeName.setVisibility(View.VISIBLE);
                    routeName.setText(step.getRoutename());
                }

                // The listener sits on the route-name text, which is GONE for walking steps. It
                // reports position / 2, the step index, not the tag position.
                routeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onRouteClick(step,position / 2);
                        }
                    }
                });
            }
        }
        return view;
    }

    public void setClickListener(OnRouteClickListener listener){
        this.clickListener = listener;
    }
}
