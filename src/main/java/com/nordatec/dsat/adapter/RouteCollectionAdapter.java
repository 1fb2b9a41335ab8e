/*
 * Binds favourite routes to list rows. Each row shows the route name on a badge chosen by company
 * code and a direction label; rows with routeType 0 also get a panel for up to two running buses,
 * showing plate, stop-count text, a passenger-flow icon and a wheelchair icon. getView recycles
 * rows through a view holder, so each bind first resets the visibilities and backgrounds that
 * earlier items may have changed. getStopText and getPassengerFlowIcon turn raw string codes into
 * display text and icons. A tap on the collection icon sends the row's data to an optional
 * listener, and setItems swaps the list and triggers a redraw.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteCollectDynamicInfo;

import java.util.List;

/**
 * 收藏线路列表adapter
 */
public class RouteCollectionAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getItem and getView cast to RouteCollectDynamicData; getCount treats
     * a null list as empty.
     */
    private List items;
    private Context context;
    /**
     * Optional receiver of collection-icon taps. It is checked for null only when a tap happens,
     * so it can be set or replaced after rows are already bound.
     */
    private RouteCollectChangeListener changeListener;

    public RouteCollectionAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setChangeListener(RouteCollectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RouteCollectDynamicData getItem(int position) {
        // Needs a non-null list and an in-range position, and the element is cast to
        // RouteCollectDynamicData with no check.
        return (RouteCollectDynamicData) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RouteCollectViewHolder viewHolder;
        // No recycled row is available, so a new row is inflated and each child view is looked up
        // once. The holder goes into the view tag so later binds of this row skip findViewById.
        if (convertView == null) {
            viewHolder = new RouteCollectViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layou_route_collect_item, parent, false);
            viewHolder.setHint((TextView) view.findViewById(R.id.tv_route_collect_hint));
            viewHolder.setLine(view.findViewById(R.id.view_route_collect_line));
            viewHolder.setRouteName((TextView) view.findViewById(R.id.tv_route_name));
            viewHolder.setDirectionLabel((TextView) view.findViewById(R.id.tv_direction_label));
            viewHolder.setCollection((ImageView) view.findViewById(R.id.iv_collection));

            viewHolder.setFirstBus((RelativeLayout) view.findViewById(R.id.rl_route_first_bus));
            viewHolder.setSecondBus((RelativeLayout) view.findViewById(R.id.rl_route_second_bus));
            viewHolder.setDynamicArea((LinearLayout) view.findViewById(R.id.ll_dynamic_area));

            viewHolder.setRouteLabel((TextView) view.findViewById(R.id.tv_route_label));
            viewHolder.setRoutePlate((TextView) view.findViewById(R.id.tv_route_bus_plate));
            viewHolder.setBusStop((TextView) view.findViewById(R.id.tv_bus_stop));
            viewHolder.setPassengerFlow((ImageView) view.findViewById(R.id.iv_passenger_flow));
            viewHolder.setWheelChair((ImageView) view.findViewById(R.id.iv_wheel));

            viewHolder.setRoutePlateSecond((TextView) view.findViewById(R.id.tv_route_bus_plate_second));
            viewHolder.setBusStopSecond((TextView) view.findViewById(R.id.tv_bus_stop_second));
            viewHolder.setPassengerFlowSecond((ImageView) view.findViewById(R.id.iv_passenger_flow_second));
            viewHolder.setWheelChairSecond((ImageView) view.findViewById(R.id.iv_wheel2));

            viewHolder.setNoBusInfo((TextView) view.findViewById(R.id.tv_no_bus_info));

            view.setTag(viewHolder);
        } else {
            viewHolder = (RouteCollectViewHolder) view.getTag();
        }

        // A recycled row keeps whatever the previous item set. The dynamic panel is therefore
        // hidden and the line colour reset before this item decides what to show.
        viewHolder.getDynamicArea().setVisibility(View.GONE);
        //默认线条颜色
        viewHolder.getLine().setBackgroundColor(Color.parseColor("#F9B552"));
        // Held as final so the click lambda below reports the data bound at this position.
        final RouteCollectDynamicData data = (RouteCollectDynamicData) items.get(position);
        viewHolder.getRouteName().setText(data.getRouteName());
        // Direction "1" labels the row with the first station name; any other value, null
        // included, uses the last station name.
        if ("1".equals(data.getDirection())) {
            viewHolder.getDirectionLabel().setText(data.getFirstStationName());
        } else {
            viewHolder.getDirectionLabel().setText(data.getLastStationName());
        }

        //公司 10004 绿色背景 10002 橙色背景 其他蓝色巴士背景
        String company = data.getCompany();
        switch (company) {
            case "10002":
                viewHolder.getRouteName().setBackgroundResource(R.drawable.nav_button_orange_bus);
                break;
            case "10004":
                viewHolder.getRouteName().setBackgroundResource(R.drawable.nav_button_green_bus);
                break;
            default:
                viewHolder.getRouteName().setBackgroundResource(R.drawable.nav_button_blue_bus);
                break;
        }
        // The hint is hidden first and then shown only when isFirstNotBus is true, so a recycled
        // row never keeps a hint from an earlier item.
        viewHolder.getHint().setVisibility(View.GONE);
        if (data.isFirstNotBus()) {
            viewHolder.getHint().setVisibility(View.VISIBLE);
        }

        //处理动态数据
        if (data.getRouteType() == 0) {
            // Only routeType 0 gets the dynamic panel; other types keep it GONE from the reset
            // above. Both bus slots start INVISIBLE and keep their space until a branch below
            // reveals one of them.
            viewHolder.getDynamicArea().setVisibility(View.VISIBLE);
            viewHolder.getFirstBus().setVisibility(View.INVISIBLE);
            viewHolder.getSecondBus().setVisibility(View.INVISIBLE);
            viewHolder.getNoBusInfo().setVisibility(View.GONE);
            //动态数据条目线条颜色
            viewHolder.getLine().setBackgroundColor(Color.parseColor("#7FCFF6"));
            // The normal background is restored here because the empty-list branch swaps in the
            // no-bus background, which a recycled row would otherwise keep.
            viewHolder.getFirstBus().setBackgroundResource(R.drawable.route_collect_dynamic_info_normal_bg);

            List<RouteCollectDynamicInfo> infoList = data.getRunningBusInfoList();
            // A null bus list is treated like an empty one.
            int size = infoList == null ? 0 : infoList.size();
            // With no running buses, the first slot shows only the no-bus message. Plate, stop,
            // label and wheelchair views are removed, and the flow icon stays INVISIBLE so its
            // space remains.
            if (size == 0) {
                viewHolder.getFirstBus().setVisibility(View.VISIBLE);
                viewHolder.getRoutePlate().setVisibility(View.GONE);
                viewHolder.getBusStop().setVisibility(View.GONE);
                viewHolder.getPassengerFlow().setVisibility(View.INVISIBLE);
                viewHolder.getRouteLabel().setVisibility(View.GONE);
                viewHolder.getWheelChair().setVisibility(View.GONE);
                viewHolder.getNoBusInfo().setVisibility(View.VISIBLE);
                // isNonOperate chooses between the outside-operating-time message and the
                // no-departure message.
                if (data.isNonOperate()) {
                    viewHolder.getNoBusInfo().setText(context.getResources().getString(R.string.no_operation_time));
                } else {
                    viewHolder.getNoBusInfo().setText(context.getResources().getString(R.string.sta_info_list_no_departure));
                }
                viewHolder.getFirstBus().setBackgroundResource(R.drawable.route_collect_dynamic_info_no_bus_bg);
            } else if (size == 1) {
                viewHolder.getFirstBus().setVisibility(View.VISIBLE);
                RouteCollectDynamicInfo dynamicInfo = infoList.get(0);
                // These are made visible again because the empty-list branch may have hidden them
                // on this recycled row.
                viewHolder.getRoutePlate().setVisibility(View.VISIBLE);
                viewHolder.getBusStop().setVisibility(View.VISIBLE);
                viewHolder.getRouteLabel().setVisibility(View.VISIBLE);
                viewHolder.getRoutePlate().setText(dynamicInfo.getNumberPlate());
                viewHolder.getBusStop().setText(getStopText(dynamicInfo.getStopCounts()));
                // A missing flow value or "-1" hides the icon but keeps its space; any other value
                // goes through getPassengerFlowIcon.
                if (TextUtils.isEmpty(dynamicInfo.getPassengerFlow()) || "-1".equals(dynamicInfo.getPassengerFlow())) {
                    viewHolder.getPassengerFlow().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getPassengerFlow().setVisibility(View.VISIBLE);
                    viewHolder.getPassengerFlow().setImageResource(getPassengerFlowIcon(dynamicInfo.getPassengerFlow()));
                }
                // The wheelchair icon shows only when the value is exactly "0"; null or any other
                // value removes it.
                if ("0".equals(dynamicInfo.getWheelChair())) {
                    viewHolder.getWheelChair().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getWheelChair().setVisibility(View.GONE);
                }
            } else if (size == 2) {
                // Two buses: list entry 0 fills the first slot by the same rules as the one-bus
                // case, and entry 1 fills the second slot. A list longer than two matches no
                // branch, so both slots stay INVISIBLE.
                RouteCollectDynamicInfo dynamicInfo = infoList.get(0);
                RouteCollectDynamicInfo dynamicInfoSecond = infoList.get(1);
                viewHolder.getFirstBus().setVisibility(View.VISIBLE);
                viewHolder.getSecondBus().setVisibility(View.VISIBLE);

                viewHolder.getRoutePlate().setVisibility(View.VISIBLE);
                viewHolder.getBusStop().setVisibility(View.VISIBLE);
                viewHolder.getRouteLabel().setVisibility(View.VISIBLE);
                viewHolder.getRoutePlate().setText(dynamicInfo.getNumberPlate());
                viewHolder.getBusStop().setText(getStopText(dynamicInfo.getStopCounts()));
                if (TextUtils.isEmpty(dynamicInfo.getPassengerFlow()) || "-1".equals(dynamicInfo.getPassengerFlow())) {
                    viewHolder.getPassengerFlow().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getPassengerFlow().setVisibility(View.VISIBLE);
                    viewHolder.getPassengerFlow().setImageResource(getPassengerFlowIcon(dynamicInfo.getPassengerFlow()));
                }
                if ("0".equals(dynamicInfo.getWheelChair())) {
                    viewHolder.getWheelChair().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getWheelChair().setVisibility(View.GONE);
                }

                // Unlike the first slot, this adapter never changes the visibility of the second
                // slot's plate and stop views; it only sets their text.
                viewHolder.getRoutePlateSecond().setText(dynamicInfoSecond.getNumberPlate());
                viewHolder.getBusStopSecond().setText(getStopText(dynamicInfoSecond.getStopCounts()));
                if (TextUtils.isEmpty(dynamicInfoSecond.getPassengerFlow()) || "-1".equals(dynamicInfoSecond.getPassengerFlow())) {
                    viewHolder.getPassengerFlowSecond().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getPassengerFlowSecond().setVisibility(View.VISIBLE);
                    viewHolder.getPassengerFlowSecond().setImageResource(getPassengerFlowIcon(dynamicInfoSecond.getPassengerFlow()));
                }
                if ("0".equals(dynamicInfoSecond.getWheelChair())) {
                    viewHolder.getWheelChairSecond().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getWheelChairSecond().setVisibility(View.GONE);
                }
            }
        }

        // Every bind sets a new listener, replacing the one left by the row's previous item. It
        // forwards this row's data only if a change listener is registered at tap time.
        viewHolder.getCollection().setOnClickListener(v -> {
            if(changeListener != null){
                changeListener.onRouteCollectClick(data);
            }
        });
        return view;
    }

    /**
     * 这里显示从当前站点起的站数，“x”，到达站，“f”，即将进站；“n”没有班次信息，“-1”有班次无预报，“0”正在上车
     */
    private String getStopText(String stopCount) {
        // Default text, returned for null or empty input, for "-1", and for any value that is
        // neither a letter code nor a parseable integer.
        String stopText = "- -";
        if (TextUtils.isEmpty(stopCount)) {
            return stopText;
        }
        switch (stopCount) {
            case "f":
                stopText = context.getResources().getString(R.string.normal_bus_coming_departure);
                break;
            case "x":
                stopText = context.getResources().getString(R.string.station_arrival);
                break;
            case "n":
                stopText = context.getResources().getString(R.string.sta_info_list_no_departure);
                break;
            case "0":
                stopText = context.getResources().getString(R.string.sta_info_list_get_in);
                break;
            case "-1":
                break;
            default:
                try {
                    // Numbers above 1 use the plural string and all others use the singular one;
                    // the raw string, not the parsed int, is the format argument. For example, "3"
                    // gives the plural string filled with "3", and "1" gives the singular string
                    // filled with "1".
                    int count = Integer.valueOf(stopCount);
                    if (count > 1) {
                        stopText = context.getResources().getString(R.string.sta_info_list_stops,stopCount);
                    } else {
                        stopText = context.getResources().getString(R.string.sta_info_list_stop,stopCount);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
        return stopText;
    }

    /**
     * Levels "1" to "5" map to icons level_2 to level_6, and empty or unknown values map to
     * level_1. getView filters out empty and "-1" values before calling this method, so from there
     * "-1" never arrives.
     */
    private int getPassengerFlowIcon(String passengerFlow) {
        if (TextUtils.isEmpty(passengerFlow)) {
            return R.mipmap.passanger_flow_level_1;
        }

        switch (passengerFlow) {
            case "1":
                return R.mipmap.passanger_flow_level_2;
            case "2":
                return R.mipmap.passanger_flow_level_3;
            case "3":
                return R.mipmap.passanger_flow_level_4;
            case "4":
                return R.mipmap.passanger_flow_level_5;
            case "5":
                return R.mipmap.passanger_flow_level_6;
            default:
                return R.mipmap.passanger_flow_level_1;
        }
    }

    /**
     * Replaces the backing list by reference and asks the attached list view to redraw. Null is
     * accepted and shows no rows.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds each row's child views. They are filled once when the row is inflated and read again
     * on every later bind of that recycled row.
     */
    private static class RouteCollectViewHolder{
        private View line;
        private TextView hint;
        private TextView routeName;
        private TextView routeLabel;
        private TextView directionLabel;
        private ImageView collection;

        private LinearLayout dynamicArea;
        private RelativeLayout firstBus;
        private RelativeLayout secondBus;

        private TextView noBusInfo;

        //当用这两个来显示动态数据时，若只有一条动态信息，则使用第一条
        //两条动态数据时，第一条显示在第一个区域，第二条显示在第二区域
        private TextView routePlate;
        private TextView busStop;
        private ImageView passengerFlow;
        private ImageView wheelChair;

        /**
         * Views of the second bus slot, used only when exactly two buses are listed.
         */
        private TextView routePlateSecond;
        private TextView busStopSecond;
        private ImageView passengerFlowSecond;
        private ImageView wheelChairSecond;

        public void setDirectionLabel(TextView directionLabel) {
            this.directionLabel = directionLabel;
        }

        public void setRouteLabel(TextView routeLabel) {
            this.routeLabel = routeLabel;
        }

        public void setRoutePlate(TextView routePlate) {
            this.routePlate = routePlate;
        }

        public void setBusStop(TextView busStop) {
            this.busStop = busStop;
        }

        public void setNoBusInfo(TextView noBusInfo) {
            this.noBusInfo = noBusInfo;
        }

        public void setHint(TextView hint) {
            this.hint = hint;
        }

        public void setRouteName(TextView routeName) {
            this.routeName = routeName;
        }

        public void setRoutePlateSecond(TextView routePlateSecond) {
            this.routePlateSecond = routePlateSecond;
        }

        public void setBusStopSecond(TextView busStopSecond) {
            this.busStopSecond = busStopSecond;
        }

        public void setLine(View line) {
            this.line = line;
        }

        public ImageView getCollection() {
            return collection;
        }

        public ImageView getPassengerFlow() {
            return passengerFlow;
        }

        public ImageView getWheelChair() {
            return wheelChair;
        }

        public ImageView getPassengerFlowSecond() {
            return passengerFlowSecond;
        }

        public ImageView getWheelChairSecond() {
            return wheelChairSecond;
        }

        public LinearLayout getDynamicArea() {
            return dynamicArea;
        }

        public RelativeLayout getFirstBus() {
            return firstBus;
        }

        public RelativeLayout getSecondBus() {
            return secondBus;
        }

        public TextView getDirectionLabel() {
            return directionLabel;
        }

        public TextView getRouteLabel() {
            return routeLabel;
        }

        public TextView getRoutePlate() {
            return routePlate;
        }

        public TextView getBusStop() {
            return busStop;
        }

        public TextView getNoBusInfo() {
            return noBusInfo;
        }

        public TextView getHint() {
            return hint;
        }

        public TextView getRouteName() {
            return routeName;
        }

        public TextView getRoutePlateSecond() {
            return routePlateSecond;
        }

        public TextView getBusStopSecond() {
            return busStopSecond;
        }

        public View getLine() {
            return line;
        }

        public void setCollection(ImageView collection) {
            this.collection = collection;
        }

        public void setPassengerFlow(ImageView passengerFlow) {
            this.passengerFlow = passengerFlow;
        }

        public void setWheelChair(ImageView wheelChair) {
            this.wheelChair = wheelChair;
        }

        public void setPassengerFlowSecond(ImageView passengerFlowSecond) {
            this.passengerFlowSecond = passengerFlowSecond;
        }

        public void setWheelChairSecond(ImageView wheelChairSecond) {
            this.wheelChairSecond = wheelChairSecond;
        }

        public void setDynamicArea(LinearLayout dynamicArea) {
            this.dynamicArea = dynamicArea;
        }

        public void setFirstBus(RelativeLayout firstBus) {
            this.firstBus = firstBus;
        }

        public void setSecondBus(RelativeLayout secondBus) {
            this.secondBus = secondBus;
        }
    }

    /**
     * Implemented by the owner of the list to react when a row's collection icon is tapped; it
     * receives that row's data.
     */
    public interface RouteCollectChangeListener{
        void onRouteCollectClick(RouteCollectDynamicData data);
    }
}
