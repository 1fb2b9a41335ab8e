/*
 * Shows a light-themed dialog listing buses, one row per item, through a nested list adapter that
 * fills each row from a PassengerFlowData entry. The dialog's visible title comes from a string
 * resource; the title argument is only stored inside the adapter. Rows are recycled: getView
 * inflates the row layout once, caches its child views in a ViewHolder kept as the view's tag, and
 * on every bind resets each styled view so a reused row does not keep the look of the bus it
 * showed before. The only callback path is the per-row feedback area, which reports that row's
 * plate to the caller's listener.
 */
package com.nordatec.dsat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.PassengerFlowData;

import java.util.List;

public class DialogUtil {

    /**
     * 显示公交车车牌列表
     *
     * @param context   上下文
     * @param items     车牌数据列表
     * @param title     标题
     * @param listener  反馈点击事件
     */
    public static void showBusPlateDialog(Context context, List items, String title, FedBackClickListener listener) {
        // Passing null as the item click listener means no row click handler is installed on the
        // dialog, so selecting a row neither dismisses it nor notifies anyone.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(context.getResources().getString(R.string.bus_plate))
                .setAdapter(new DialogAdapter(items, context, listener, title), null)
                .show();
    }

    /**
     * Every element is cast to PassengerFlowData in getView, so a list holding any other type
     * throws ClassCastException when that row is drawn.
     */
    static class DialogAdapter extends BaseAdapter {

        /**
         * The caller's list reference is kept as is and read on every getCount, getItem and
         * getView call.
         */
        List items;
        private Context context;
        private String title;


        private FedBackClickListener listener;

        public DialogAdapter(List items, Context context, FedBackClickListener listener, String title) {
            this.items = items;
            this.context = context;
            this.listener = listener;
            this.title = title;
        }

        /**
         * Decides whether each row's feedback area is made visible; it starts false and, being
         * private with no setter, stays false, so every row keeps that area invisible.
         */
        private boolean showFeedback = false;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just row positions, so they are not stable if the list contents are
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // First use of a row view: inflate the layout and cache every child lookup, so later
            // rebinds of this view skip findViewById.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.bus_plate_dialog, null);
                holder.setInfoLayout(convertView.findViewById(R.id.dialog_bus_info_layout));
                holder.setPlateText(convertView.findViewById(R.id.tv_dialog_number_plate));
                holder.setFlowIcon(convertView.findViewById(R.id.iv_dialog_passenger_flow));
                holder.setFeedbackLayout(convertView.findViewById(R.id.fed_back_rl));
                holder.setRunningIcon(convertView.findViewById(R.id.iv_bus_running));
                holder.setBarrierFreeIcon(convertView.findViewById(R.id.iv_barrier_free));
                holder.setSpeedText(convertView.findViewById(R.id.tv_bus_speed));
                holder.setComingText(convertView.findViewById(R.id.tv_bus_coming));
                holder.setBadStateIcon(convertView.findViewById(R.id.iv_bus_bad_state));
                // The tag links the view to its holder; the else branch relies on every recycled
                // view having been created by this branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String plate  = ((PassengerFlowData)items.get(position)).getPlate();
            holder.getPlateText().setText(plate);
            String flow = ((PassengerFlowData)items.get(position)).getFlow();
            boolean barrierFree = ((PassengerFlowData)items.get(position)).isBarrier();
            // Speed text is hidden and the barrier-free icon reset to invisible for every row, so
            // a recycled row starts clean; the barrierFree check below may show the icon again.
            holder.getSpeedText().setVisibility(View.GONE);
            holder.getBarrierFreeIcon().setVisibility(View.INVISIBLE);
            // Both branches set the same group of views (info background, plate color,
            // barrier-free drawable, badge, status text, bus icon), so whichever style a recycled
            // row had before is fully overwritten.
            if (((PassengerFlowData)items.get(position)).isBadCar()) {  //故障车状态的样式
                holder.getInfoLayout().setBackgroundResource(R.drawable.shape_bus_info_bg);
                holder.getPlateText().setTextColor(ContextCompat.getColor(context, R.color.bad_car_color));
                holder.getBarrierFreeIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bad_legend_barrierfree));
                holder.getBadStateIcon().setVisibility(View.VISIBLE);
                holder.getComingText().setText(parent.getContext().getString(R.string.report_type_bad_car));
                holder.getComingText().setVisibility(View.VISIBLE);
                holder.getSpeedText().setVisibility(View.GONE);
                holder.getRunningIcon().setBackgroundResource(getBadCarIconRes(((PassengerFlowData) items.get(position)).getBusType()));
            } else {  //正常的样式
                // Clearing the background removes the broken-down tint a recycled row may still
                // carry.
                holder.getInfoLayout().setBackground(null);
                holder.getPlateText().setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder.getBarrierFreeIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bus_icon_barrier_free));
                holder.getComingText().setVisibility(View.INVISIBLE);
                holder.getBadStateIcon().setVisibility(View.INVISIBLE);
                holder.getRunningIcon().setBackgroundResource(getBusIconRes(((PassengerFlowData)items.get(position)).getBusType()));
            }

            if (barrierFree) {
                holder.getBarrierFreeIcon().setVisibility(View.VISIBLE);
            }

            // Flow codes "0" to "5" pick one of six passenger-flow drawables in order, e.g. "2"
            // shows passenger_flow3, and "-1" hides the icon; an empty string or any other code
            // leaves the icon as the recycled row had it. A null flow passes the empty check and
            // throws NullPointerException in the String switch.
            if (!"".equals(flow)) {
                switch (flow) {
                    case "0":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow1);
                        break;
                    case "1":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow2);
                        break;
                    case "2":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow3);
                        break;
                    case "3":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow4);
                        break;
                    case "4":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow5);
                        break;
                    case "5":
                        holder.getFlowIcon().setVisibility(View.VISIBLE);
                        holder.getFlowIcon().setBackgroundResource(R.drawable.passenger_flow6);
                        break;
                    case "-1":
                        holder.getFlowIcon().setVisibility(View.INVISIBLE);
                        break;
                }
            }
            // Reset on every bind so a recycled row never keeps a visible feedback area.
            holder.getFeedbackLayout().setVisibility(View.INVISIBLE);

            if (showFeedback)
                holder.getFeedbackLayout().setVisibility(View.VISIBLE);

            // A new listener is attached on each bind so a tap reports this row's plate, captured
            // in the final local, not the plate of the bus the view showed earlier.
            holder.getFeedbackLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFeedbackClick(plate);
                }
            });

            return convertView;
        }

        /**
         * Matches by substring, checking "1" before "2": "12" gives the big icon, "2" the medium,
         * any other non-empty value such as "3" the small; null or empty falls back to big.
         */
        private int getBusIconRes(String busType) {
            if (TextUtils.isEmpty(busType)) {
                return R.mipmap.bus_icon_big; //大巴默认
            } else if (busType.contains("1")) {
                return R.mipmap.bus_icon_big; //大巴
            } else if (busType.contains("2")) {
                return R.mipmap.bus_icon_medium; //中巴
            } else {
                return R.mipmap.bus_icon_small; //小巴
            }
        }

        /**
         * Uses the same rules as getBusIconRes, so a given bus type gets the same size in its
         * normal and broken-down icons.
         */
        private int getBadCarIconRes(String busType) {
            if (TextUtils.isEmpty(busType)) {
                return R.drawable.busicon_l_bad;//大巴默认
            } else if (busType.contains("1")) {
                return R.drawable.busicon_l_bad;//大巴
            } else if (busType.contains("2")) {
                return R.drawable.busicon_m_bad;//中巴
            } else {
                return R.drawable.busicon_s_bad;//小巴
            }
        }

        /**
         * Holds the child views of one inflated row; filled once when the row is created and read
         * on every rebind.
         */
        static class ViewHolder {
            private TextView plateText;
            private TextView speedText;
            private TextView comingText;
            private ImageView flowIcon;
            private ImageView runningIcon;
            private ViewGroup infoLayout;
            private RelativeLayout feedbackLayout;
            private ImageView barrierFreeIcon;
            private ImageView badStateIcon;


            public void setInfoLayout(ViewGroup infoLayout) {
                this.infoLayout = infoLayout;
            }

            public ViewGroup getInfoLayout() {
                return infoLayout;
            }


            public TextView getPlateText() {
                return plateText;
            }

            public TextView getSpeedText() {
                return speedText;
            }

            public TextView getComingText() {
                return comingText;
            }

            public ImageView getFlowIcon() {
                return flowIcon;
            }


            public ImageView getRunningIcon() {
                return runningIcon;
            }

            public RelativeLayout getFeedbackLayout() {
                return feedbackLayout;
            }

            public ImageView getBarrierFreeIcon() {
                return barrierFreeIcon;
            }

            public ImageView getBadStateIcon() {
                return badStateIcon;
            }

            public void setPlateText(TextView plateText) {
                this.plateText = plateText;
            }

            public void setSpeedText(TextView speedText) {
                this.speedText = speedText;
            }

            public void setComingText(TextView comingText) {
                this.comingText = comingText;
            }

            public void setFlowIcon(ImageView flowIcon) {
                this.flowIcon = flowIcon;
            }

            public void setRunningIcon(ImageView runningIcon) {
                this.runningIcon = runningIcon;
            }

            public void setFeedbackLayout(RelativeLayout feedbackLayout) {
                this.feedbackLayout = feedbackLayout;
            }

            public void setBarrierFreeIcon(ImageView barrierFreeIcon) {
                this.barrierFreeIcon = barrierFreeIcon;
            }

            public void setBadStateIcon(ImageView badStateIcon) {
                this.badStateIcon = badStateIcon;
            }
        }
    }

    /**
     * Receives the plate of the row whose feedback area was tapped.
     */
    public interface FedBackClickListener {
        void onFeedbackClick(String plate);
    }


}
