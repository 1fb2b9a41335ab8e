/*
 * Shows one bus route as a ListView, with a station row for each stop and a divider row for each
 * road segment between two stops, so n stations give 2n-1 rows. getView uses the row's parity to
 * pick the layout and view holder. It resets every reused widget, then fills the row from the
 * matching RouteDetailInfo: station rows use the incoming-bus fields and divider rows use the
 * outgoing-bus fields. All rows read the single StaticRouteInfo given to the constructor. Clicks
 * on call buttons, plates, stations, accidents and key POIs reach the host only through an
 * IOnClickCallback registered with setCallback.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.BusExtendsInfo;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no row data of its own. Every bind reads the current contents of staticRouteInfo, so the
 * host can change that object through getStaticRouteInfo and then refresh the list.
 */
public class SimpleRouteInfoAdapter extends BaseAdapter {

    /**
     * Used during binding to resolve strings, colors and drawables.
     */
    Context context=null;

    private LayoutInflater inflater;

    /**
     * The default instance is replaced by the constructor argument, so the value passed in is the
     * one that getCount and getView read.
     */
    private StaticRouteInfo staticRouteInfo=new StaticRouteInfo();

    /**
     * The inflater is built from the same context, so every row layout is inflated with that
     * context's theme and resources.
     */
    public SimpleRouteInfoAdapter(Context c, StaticRouteInfo staticRouteInfo) {
        this.context=c;
        this.staticRouteInfo=staticRouteInfo;
        inflater=LayoutInflater.from(c);
    }

    /**
     * Stays null until setCallback is called. Every click handler checks for null, so clicks
     * before registration do nothing.
     */
    private IOnClickCallback callback=null;

    /**
     * Contract through which the host receives user actions. The adapter never performs calls,
     * navigation or network work itself.
     */
    public interface  IOnClickCallback{
        void onWaitCall(String routeCode,String dir,String code,String stationCode);
        void onCancelWait(String routeCode,String dir,String code,String stationCode);
        /**
         * plateList, inflowList, inspeedList and busType are parallel per-vehicle arrays split
         * from the same row, so index k in each describes the same vehicle. toBeginBus and last
         * are route-level values, and isFirst tells whether the tap came from the first station
         * row.
         */
        void onPlateClick(String[] plateList,String[] inflowList,String routeType,String[] facilityList,String[] inspeedList,String[] busType,String toBeginBus,String last,List<String> arrBadCards,boolean isFirst);
        void onStationLocate(String lat, String lon, String staCode);
        void onAccidentInfo(String content, int color);
        void onKeyPoiClick(List<KeyPoiInfo> keyPoiInfoList);
    }

    @Override
    public int getCount() {
        // Returns 0 when the route list is null or empty. That also keeps getView from being
        // called on an empty route, where 2n-1 would give -1.
        if (staticRouteInfo.getRouteInfo()==null || staticRouteInfo.getRouteInfo().isEmpty())
            return 0;
        // Example: 5 stations give 9 rows, with stations at rows 0, 2, 4, 6, 8 and dividers at
        // rows 1, 3, 5, 7.
        return (staticRouteInfo.getRouteInfo().size()*2-1);
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than a RouteDetailInfo; callers needing data use
        // getStopList or getStaticRouteInfo.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /*车辆图标（大/中/小型）*/
    private int getBusIcon(String newRoutetype, String type) {
        // Only type decides the icon, and it is tested by substring, so a comma list is matched as
        // a whole. For example "3,1" contains "1" and gives the big icon, "3,2" gives medium, "3"
        // gives small, and an empty or null type gives big.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.bus_icon_big;
        }
        if (type.contains("1")) {
            return R.mipmap.bus_icon_big;
        } else if (type.contains("2")) {
            return R.mipmap.bus_icon_medium;
        }else {
            return R.mipmap.bus_icon_small;
        }

    }

    /**
     * 异常车辆图标
     */
    private int getBusBadIcon(String type) {
        // Same substring test as getBusIcon but returning the faulty-vehicle drawables. For
        // example "2,3" gives the medium bad icon, and empty or null gives the large one.
        if (TextUtils.isEmpty(type)) {
            return R.drawable.busicon_l_bad;
        }
        if (type.contains("1")) {
            return R.drawable.busicon_l_bad;
        } else if (type.contains("2")) {
            return R.drawable.busicon_m_bad;
        }else {
            return R.drawable.busicon_s_bad;
        }
    }


    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // Even positions are stations and odd positions are the dividers between them.
        if (i % 2 == 0) {
            StaViewHolder holder;
            // The adapter reports the default single view type, so ListView may hand a recycled
            // divider view to a station row. The instanceof check on the tag forces a fresh
            // inflate in that case instead of a wrong cast.
            if (contentView == null || !(contentView.getTag() instanceof StaViewHolder)) {
                holder = new StaViewHolder();
                contentView = inflater.inflate(R.layout.listitem_simple_route_info, viewGroup, false);
                holder.stationName = contentView.findViewById(R.id.sta_name_tv);
                holder.runningIcon = contentView.findViewById(R.id.bus_running_icon_iv);
                holder.numberPlateInfo = contentView.findViewById(R.id.rl_number_plate_info);
                holder.locationView = contentView.findViewById(R.id.view_sta_location);
                holder.firstRoadCondition = contentView.findViewById(R.id.tv_first_road_condition);
                holder.lastRoadCondition = contentView.findViewById(R.id.tv_last_road_condition);
                holder.busComingDeparture = contentView.findViewById(R.id.tv_bus_coming_departure);
                holder.badStateIcon = contentView.findViewById(R.id.bus_bad_state_img);
                holder.infoBgView = contentView.findViewById(R.id.bus_info_bg_view);
                holder.busSpeedText = contentView.findViewById(R.id.tv_bus_speed);
                holder.busPlateText=contentView.findViewById(R.id.busplate_tv);
                holder.peopleIcon = contentView.findViewById(R.id.people_iv);
                holder.busNumText = contentView.findViewById(R.id.bus_num_tv);
                holder.changeRouteIcon = contentView.findViewById(R.id.iv_change_route_icon);
                holder.metroIcon = contentView.findViewById(R.id.iv_metro_icon);
                holder.barrierFreeIcon = contentView.findViewById(R.id.iv_barrier_free);
                holder.passengerFlow1 = contentView.findViewById(R.id.iv_passenger_flow1);
                holder.passengerFlow2 = contentView.findViewById(R.id.iv_passenger_flow2);
                holder.passengerFlow3 = contentView.findViewById(R.id.iv_passenger_flow3);
                holder.waitCallIcon = contentView.findViewById(R.id.iv_wait_call_icon);
                holder.routeInfoNext = contentView.findViewById(R.id.iv_route_info_next);
                holder.staPassengerLayout = contentView.findViewById(R.id.ll_sta_passenger);
                holder.staPassenger1 = contentView.findViewById(R.id.iv_sta_passenger1);
                holder.staPassenger2 = contentView.findViewById(R.id.iv_sta_passenger2);
                holder.staPassenger3 = contentView.findViewById(R.id.iv_sta_passenger3);
                // Must run after staPassenger1..3 are looked up, otherwise the list would hold
                // nulls. applyPassengerFlowLevel also requires it to contain exactly three icons.
                holder.initPassengerIcons();
                // The tag stores the holder; it is both the recycling marker checked above and the
                // way to skip findViewById on reuse.
                contentView.setTag(holder);
            } else {
                holder = (StaViewHolder) contentView.getTag();
            }
            // 重置复用控件的默认状态
            holder.busSpeedText.setText("");  // 临时速度
            // Everything below is reset to a neutral state first, because later steps only change
            // widgets in some branches. A recycled row would otherwise keep the previous station's
            // plate, speed, colors or click handlers.
            holder.stationName.setText(""); // 站名
            holder.busPlateText.setText("");
            holder.busPlateText.setTextColor(ContextCompat.getColor(context, R.color.grey_content));
            holder.busNumText.setText(""); // 车辆数
            holder.busNumText.setVisibility(View.INVISIBLE);
            holder.runningIcon.setVisibility(View.INVISIBLE);
            holder.runningIcon.setOnClickListener(null); // 移除旧监听器
            holder.numberPlateInfo.setOnClickListener(null); // 移除旧监听器
            holder.badStateIcon.setVisibility(View.INVISIBLE); // 坏车图标
            holder.infoBgView.setVisibility(View.INVISIBLE); // 坏车背景
            holder.passengerFlow1.setVisibility(View.GONE); // 主进站流量图标
            holder.passengerFlow2.setVisibility(View.GONE);
            holder.passengerFlow3.setVisibility(View.GONE);
            holder.lastRoadCondition.setVisibility(View.VISIBLE); // 上半部分状态条
            holder.firstRoadCondition.setVisibility(View.VISIBLE); // 下半部分状态条
            holder.barrierFreeIcon.setVisibility(View.INVISIBLE); // 无障碍图标
            holder.staPassengerLayout.setVisibility(View.INVISIBLE); // 进站流量区域
            // Flow icons return to gray here because applyPassengerFlowLevel only repaints the
            // first one to three icons and never clears the rest.
            for (int j = 0; j < holder.passengerIcons.size(); j++) {  // 重置进站流量图标为灰色
                holder.passengerIcons.get(j).setBackgroundResource(R.drawable.flow_gray);
            }

            List<RouteDetailInfo> detailinfoList = getStaticRouteInfo().getRouteInfo();
            // Example: row 6 maps to station 3. Only even rows reach this branch, so the division
            // is exact.
            int index = i / 2; // 实际数据索引
            RouteDetailInfo rtdinfo = detailinfoList.get(index);
            // The last stop never offers the early-call button, whatever its waitCallState.
            if (index == getStaticRouteInfo().getRouteInfo().size() - 1) {
                // 是最后一个站点，不可以提前叫车
                holder.waitCallIcon.setVisibility(View.INVISIBLE);
            } else {
                // waitCallState 1 offers an early call, 2 offers cancelling one already made, and
                // any other value hides the button.
                if (rtdinfo.getWaitCallState() == 1) {
                    // 可以提前叫车
                    if (!staticRouteInfo.isRouteState()) {
                        // The call button is offered only while the route's isRouteState flag is
                        // false; otherwise it stays hidden even for state 1.
                        holder.waitCallIcon.setBackgroundResource(R.drawable.btn_hj_nor);
                        holder.waitCallIcon.setVisibility(View.VISIBLE);
                        // The lambda captures this bind's rtdinfo and is set again on every bind,
                        // so a reused row always reports the station it currently shows.
                        holder.waitCallIcon.setOnClickListener(v -> onWaitCallClicked(rtdinfo, v));
                    } else {
                        holder.waitCallIcon.setVisibility(View.INVISIBLE);
                    }
                } else if (rtdinfo.getWaitCallState() == 2) {
                    // 已提前叫车，显示取消按钮
                    holder.waitCallIcon.setBackgroundResource(R.drawable.btn_hj_sel);
                    holder.waitCallIcon.setVisibility(View.VISIBLE);
                    holder.waitCallIcon.setOnClickListener(view -> onCancelWaitClicked(rtdinfo, view));
                } else {
                    // 不可叫车，隐藏组件
                    holder.waitCallIcon.setVisibility(View.INVISIBLE);
                }
            }

            // 更新路况颜色
            if (i == 0) {
                // Each station row draws two half bars. The top half shows the previous station's
                // traffic and the bottom half shows this station's, so adjacent rows join into one
                // colored segment. Row 0 has no incoming segment.
                holder.firstRoadCondition.setBackgroundResource(getTrafficLevelColor(rtdinfo.getNewRouteTraffic())); // 首站只更新下半部分
            } else if (i == getCount() - 1) {
                // On the last row getCount()-1 equals 2*(n-1), so index-1 is the second-to-last
                // station, whose segment leads into this stop.
                RouteDetailInfo prevInfo = getStaticRouteInfo().getRouteInfo().get(index - 1);
                holder.lastRoadCondition.setBackgroundResource(getTrafficLevelColor(prevInfo.getNewRouteTraffic())); // 末站只更新上半部分
            } else {
                // 中间位置同时更新上下路况
                RouteDetailInfo prevInfo = getStaticRouteInfo().getRouteInfo().get(index - 1);
                // Example: row 4 (station 2) colors its top half from station 1 and its bottom
                // half from station 2.
                holder.lastRoadCondition.setBackgroundResource(getTrafficLevelColor(prevInfo.getNewRouteTraffic())); // 上半部分用前一个值
                holder.firstRoadCondition.setBackgroundResource(getTrafficLevelColor(rtdinfo.getNewRouteTraffic())); // 下半部分用当前值
            }

            // The upcoming-departure label is off by default and replaces the speed text only on
            // row 0.
            holder.busComingDeparture.setVisibility(View.GONE); // 即将发车
            holder.busSpeedText.setVisibility(View.VISIBLE);
            // Route-level value that is also passed later to the plate callback as its toBeginBus
            // argument.
            String last = getStaticRouteInfo().getToBeginBus();
            if (i == 0 && !TextUtils.isEmpty(last)) {
                // 首站且有即将发车信息
                holder.busComingDeparture.setVisibility(View.VISIBLE);
                holder.busSpeedText.setVisibility(View.GONE);
            }
            // Values below 0 keep the inbound-flow area hidden. The level is still passed on, and
            // applyPassengerFlowLevel ignores values outside 0 to 3.
            final int staFlowType = rtdinfo.getStaPassengerFlow();  // 进站流量类型
            if (staFlowType >= 0) {
                holder.staPassengerLayout.setVisibility(View.VISIBLE);
            }
            // 根据流量值设置流量图标
            applyPassengerFlowLevel(holder.passengerIcons, staFlowType);

            // 获取末端车辆信息
            String last2 = getStaticRouteInfo().getLastBusPlate();
            // 设备ID列表，用于判断无障碍车辆
            String deviceId = getStaticRouteInfo().getRouteInfo().get(index).getFacilities();
            // Read once per bind and captured by the plate click lambdas.
            String routeType = staticRouteInfo.getRouteType();
            // The label is built from a string resource holding the station code and the station
            // name, with the lane name appended in brackets by StringParseUtil.
            holder.stationName.setText(context.getResources().getString(R.string.station_code_and_station_name, rtdinfo.getStationCode(), StringParseUtil.appendBracketedSuffix(rtdinfo.getStaName(), rtdinfo.getLaneName()))); //站名
            // The transfer icon uses INVISIBLE rather than GONE, so the row keeps its width, while
            // the metro icon below collapses.
            if (rtdinfo.isNeedShowIcon()) {
                holder.changeRouteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.changeRouteIcon.setVisibility(View.INVISIBLE);
            }
            if (rtdinfo.isMetroStation()) {
                holder.metroIcon.setVisibility(View.VISIBLE);
            } else {
                holder.metroIcon.setVisibility(View.GONE);
            }
            // The current-location highlight (person icon, orange name, selected marker) applies
            // only when the transfer icon is not shown; a station with both flags renders as a
            // normal one.
            if (rtdinfo.isCurLocat()&&!rtdinfo.isNeedShowIcon()){
                holder.peopleIcon.setVisibility(View.VISIBLE);
                holder.stationName.setTextColor(context.getResources().getColor(R.color.orange_content));
                holder.locationView.setSelected(true);
            }else{
                holder.peopleIcon.setVisibility(View.GONE);
                holder.locationView.setSelected(false);
                holder.stationName.setTextColor(context.getResources().getColor(R.color.grey_content));
            }
            // This overrides the VISIBLE reset above and hides the outer half bar on the first and
            // last stations. For a one-station route only the first branch runs.
            if (i == 0) {
                holder.lastRoadCondition.setVisibility(View.INVISIBLE);
            } else if (index == staticRouteInfo.getRouteInfo().size() - 1) {
                holder.firstRoadCondition.setVisibility(View.INVISIBLE);
            }

            // The locate action is wired on every station row whether or not a bus is present. The
            // plate listeners further down are likewise rebuilt on each bind.
            holder.routeInfoNext.setOnClickListener(view -> onStationLocationClicked(rtdinfo, view));

            // 有车牌则展示车牌
            if (!TextUtils.isEmpty(rtdinfo.getInBusPlate())) {
                // The per-vehicle strings are split with limit -1, so trailing empty fields are
                // kept and positions stay aligned; "A,B," gives ["A","B",""]. facilities is split
                // without a limit and loses trailing empties, which suits it because it is only
                // searched.
                final String[] facilities = deviceId.split(",");
                holder.runningIcon.setVisibility(View.VISIBLE);
                String busPlate = rtdinfo.getInBusPlate();
                String inFlow = rtdinfo.getInflow();
                String inSpeed = rtdinfo.getInspeed();
                String inBusType = rtdinfo.getInBusType();
                String[] platelist = busPlate.split(",", -1);
                String[] inflowList = inFlow.split(",", -1);
                String[] inspeedlist = inSpeed.split(",", -1);
                String[] busType = inBusType.split(",", -1);
                // On the first station the listed buses have not yet entered service on the route,
                // so flow and speed are suppressed for row 0.
                boolean isFirst = (i == 0); // 是否首站"即将进站"
                // 设置主进站流量
                if (!isFirst) {
                    // Only the first vehicle's flow value is shown here; the second and third
                    // appear below only when there are several plates.
                    setPassengerFlowIcon(inflowList[0], holder.passengerFlow1);
                }
                // 检测无障碍车辆
                for (String devicestr : facilities) {
                    // The barrier-free icon is shown as soon as any non-empty facility entry
                    // equals any plate. bFound exits the outer loop after the first hit, since one
                    // match is enough.
                    boolean bFound = false;
                    for (String s : platelist) {
                        if (!"".equals(devicestr) && devicestr.equals(s)) {
                            bFound = true;
                            holder.barrierFreeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bus_icon_barrier_free));
                            holder.barrierFreeIcon.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    if (bFound)
                        break;
                }
                // 设置车辆图标（大/中/小型）
                int k = 0;
                // k is declared outside the loop so that, after it ends, k == length signals that
                // no plate matched last2. Example: plates ["A","B"] with last2 "B" stop at k=1 and
                // use busType[1], or "1" if busType is shorter.
                for (; k < platelist.length; k++) {
                    if (platelist[k].equals(last2)) {
                        String busTypeVal = k < busType.length ? busType[k] : "1";
                        holder.runningIcon.setBackgroundResource(getLastBusIcon(busTypeVal));
                        break;
                    }
                }
                // Without a last-bus match, the icon comes from the whole comma-joined in-bus type
                // string via getBusIcon's substring rules.
                if (k == platelist.length) { // 没找到末端车辆
                    holder.runningIcon.setBackgroundResource(getBusIcon(staticRouteInfo.getRouteType(), rtdinfo.getInBusType()));
                }
                // This split has no limit, so trailing empty plates are dropped here but kept in
                // platelist. The bad-car check and the shown plate work on this shorter list.
                String[] platelist2 = rtdinfo.getInBusPlate().split(",");
                /*============异常车===========*/
                boolean bBadCar = plateListsMatch(platelist2, rtdinfo.getBadCards().toArray(new String[0]));
                // This block runs after the normal icon was chosen, so its bad-car icon replaces
                // both the last-bus and the size-based icon.
                if (bBadCar) {
                    // 坏车
                    holder.busPlateText.setTextColor(ContextCompat.getColor(context, R.color.bad_car_color));
                    holder.busSpeedText.setVisibility(View.INVISIBLE);
                    // Only the drawable is swapped; the barrier-free icon stays invisible unless
                    // the facility check above already showed it.
                    holder.barrierFreeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bad_legend_barrierfree));
                    holder.infoBgView.setVisibility(View.VISIBLE); // 坏车背景
                    holder.badStateIcon.setVisibility(View.VISIBLE); // 坏车图标
                    holder.runningIcon.setBackgroundResource(getBusBadIcon(rtdinfo.getInBusType()));
                }

                // 速度显示（非首站时）
                if (!isFirst && inspeedlist.length > 0) {
                    String speed = inspeedlist[0];
                    if (!"".equals(speed)) {
                        holder.busSpeedText.setText(context.getString(R.string.speed_info, speed));
                    }
                }

                // 车辆数量显示（多车时）
                String platestr = getFirstUnmatchedPlate(bBadCar, platelist2, rtdinfo.getBadCards()); // 正常车牌
                // Several plates show a count badge and the multi_plate text built around one
                // representative plate. For example three plates give badge "3" and the first
                // plate not on the bad list.
                if (platelist.length > 1) {
                    // 显示列车列表图标和数量
                    holder.busNumText.setVisibility(View.VISIBLE);
                    holder.busNumText.setText(String.valueOf(platelist.length));
                    holder.busPlateText.setText(context.getString(R.string.multi_plate, platestr));
                    // 次进站流量
                    if ( inflowList.length>1) {
                        // The extra flow icons are made VISIBLE before setPassengerFlowIcon, since
                        // they were GONE after the reset and a "-1" value hides them again.
                        if(!isFirst){
                            holder.passengerFlow2.setVisibility(View.VISIBLE);
                            setPassengerFlowIcon(inflowList[1], holder.passengerFlow2);
                        }

                        // 第三个进站流量
                        if ( inflowList.length>2 &&!isFirst ) {
                            // Shown only when there are at least three flow values and this is not
                            // the first station.
                            holder.passengerFlow3.setVisibility(View.VISIBLE);
                            setPassengerFlowIcon(inflowList[2], holder.passengerFlow3);
                        }
                    }
                } else {
                    // With a single plate the text is just that plate, or "" when
                    // getFirstUnmatchedPlate finds none.
                    holder.busPlateText.setText(platestr);
                }

                // 设置监听器：点击车辆图标回调车牌信息
                holder.runningIcon.setOnClickListener(v ->
                        forwardPlateClick(this, platelist, inflowList, routeType, facilities, inspeedlist, busType, last, last2, rtdinfo, isFirst, v)
                );
                // 点击车牌区域同样回调
                holder.numberPlateInfo.setOnClickListener(v ->
                        notifyPlateAreaClick(platelist, inflowList, routeType, facilities, inspeedlist, busType, last, last2, rtdinfo, isFirst, v)
                );
            } else {
                // 不存在车牌，隐藏相关视图
                holder.runningIcon.setVisibility(View.INVISIBLE);
                // No vehicle is arriving, so the bad-state icon stays hidden along with the
                // vehicle icon, whatever the bad-card list holds.
                holder.badStateIcon.setVisibility(View.INVISIBLE); // 坏车图标
            }

        } else {
            // Divider rows reuse a view only if it already carries a DivViewHolder; otherwise they
            // inflate the divider layout.
            DivViewHolder holder;
            if (contentView == null || !(contentView.getTag() instanceof DivViewHolder)) {
                holder = new DivViewHolder();
                contentView = inflater.inflate(R.layout.listitem_simple_route_info_div, viewGroup, false);
                holder.runningIcon = contentView.findViewById(R.id.bus_running_icon_iv);
                holder.numberPlateArea = contentView.findViewById(R.id.rl_number_plate_area);
                holder.busPlateText=contentView.findViewById(R.id.busplate_tv);
                holder.busNumText = contentView.findViewById(R.id.bus_num_tv);
                holder.infoBgView = contentView.findViewById(R.id.bus_info_bg_view);
                holder.badStateIcon = contentView.findViewById(R.id.bus_bad_state_img);
                holder.roadBadLineIcon = contentView.findViewById(R.id.iv_btn_road_bad_line);
                holder.barrierFreeIcon = contentView.findViewById(R.id.iv_barrier_free);
                holder.passengerFlow1 = contentView.findViewById(R.id.iv_passenger_flow1);
                holder.passengerFlow2 = contentView.findViewById(R.id.iv_passenger_flow2);
                holder.passengerFlow3 = contentView.findViewById(R.id.iv_passenger_flow3);
                holder.busSpeedText = contentView.findViewById(R.id.tv_bus_speed);
                holder.keyPoiText = contentView.findViewById(R.id.iv_btn_key_poi_text);
                holder.roadConditionButton = contentView.findViewById(R.id.iv_btn_road_condition);
                contentView.setTag(holder);

            } else {
                holder = (DivViewHolder) contentView.getTag();
            }
            // Same reset idea as the station row, so a recycled divider drops the previous
            // segment's vehicle state and click handler.
            holder.busPlateText.setText("");
            holder.busPlateText.setTextColor(ContextCompat.getColor(context, R.color.grey_content));
            holder.busNumText.setText(""); // 同时出站数
            holder.busSpeedText.setText(""); // 临时速度
            holder.busSpeedText.setVisibility(View.VISIBLE);
            holder.runningIcon.setVisibility(View.INVISIBLE);
            holder.badStateIcon.setVisibility(View.INVISIBLE);
            holder.infoBgView.setVisibility(View.INVISIBLE);
            holder.roadBadLineIcon.setVisibility(View.INVISIBLE);
            holder.busNumText.setVisibility(View.INVISIBLE);
            holder.barrierFreeIcon.setVisibility(View.INVISIBLE);
            holder.passengerFlow1.setVisibility(View.GONE); // 主出站流量图标
            holder.passengerFlow2.setVisibility(View.GONE);
            holder.passengerFlow3.setVisibility(View.GONE);
            // The divider's plate listener is cleared here and set again only when outgoing
            // vehicles exist.
            holder.numberPlateArea.setOnClickListener(null); // 移除旧监听器
            List<RouteDetailInfo> detailinfoList = getStaticRouteInfo().getRouteInfo();
            // Example: row 3 maps to station 1, the segment leaving station 1 toward station 2.
            // Its traffic is also the bottom bar of row 2 and the top bar of row 4.
            int index = (i - 1) / 2; // 实际数据索引
            RouteDetailInfo rtdinfo = detailinfoList.get(index);
            // 末端车辆信息
            String last2 = getStaticRouteInfo().getLastBusPlate();
            // 设备ID列表，用于判断无障碍车辆
            String deviceId = getStaticRouteInfo().getRouteInfo().get(index).getFacilities();
            String routeType = staticRouteInfo.getRouteType();
            String toBeginBus = getStaticRouteInfo().getToBeginBus();

            String newRouteTraffic = rtdinfo.getNewRouteTraffic(); // 本站路况
            // The button uses the same level-to-color mapping as the half bars on the station
            // rows.
            holder.roadConditionButton.setBackgroundResource(getTrafficLevelColor(newRouteTraffic));

             /*===============在分割线中体现事故路况图标================*/
            if (!rtdinfo.getTrafficAccidentList().isEmpty()){
                // The accident icon appears only when the segment has at least one accident entry,
                // and tapping it builds the summary text on demand.
                holder.roadBadLineIcon.setVisibility(View.VISIBLE);
                holder.roadBadLineIcon.setOnClickListener(v -> onTrafficAccidentClicked(rtdinfo, viewGroup, v));
            }else{
                holder.roadBadLineIcon.setVisibility(View.INVISIBLE);
            }
            /*===============在分割线中体现重点poi图标================*/
            if (rtdinfo.getKeyPoiInfos()!=null&&!rtdinfo.getKeyPoiInfos().isEmpty()) {
                // Numbering is added only when there are several POIs. ["A","B"] gives "1、A；2、B",
                // while a single POI gives "A".
                StringBuilder poiNamesSb = new StringBuilder();
                for (int j = 0; j < rtdinfo.getKeyPoiInfos().size(); j++) {
                    KeyPoiInfo keyPoiInfo = rtdinfo.getKeyPoiInfos().get(j);
                    if (rtdinfo.getKeyPoiInfos().size() > 1) {
                        poiNamesSb.append(j + 1).append("、");
                    }
                    poiNamesSb.append(keyPoiInfo.getName());
                    if (j < rtdinfo.getKeyPoiInfos().size() - 1) {
                        poiNamesSb.append("；");
                    }
                }
                holder.keyPoiText.setText(poiNamesSb);
                holder.keyPoiText.setVisibility(View.VISIBLE);
                // Focusable, focusable-in-touch-mode and selected are set together because a
                // marquee TextView scrolls only while it is selected or focused.
                holder.keyPoiText.setFocusable(true);
                holder.keyPoiText.setFocusableInTouchMode(true);
                holder.keyPoiText.setSelected(true); // 触发跑马灯
                holder.keyPoiText.setOnClickListener(v -> onKeyPoiClicked(rtdinfo, v));
            }else{
                holder.keyPoiText.setVisibility(View.INVISIBLE);
            }
            // A null or empty outgoing plate string means no vehicle is on this segment.
            if (rtdinfo.getOutBusPlate() == null||rtdinfo.getOutBusPlate().isEmpty()) {
                holder.runningIcon.setVisibility(View.INVISIBLE);
                holder.badStateIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.runningIcon.setVisibility(View.VISIBLE);
                // Same parsing as the station branch, but with the outgoing fields of the same
                // RouteDetailInfo.
                String[] facilities = deviceId.split(",");
                String outBusPlate = rtdinfo.getOutBusPlate();
                String outflow = rtdinfo.getOutflow();
                // Kept final because the speed list derived from it is captured by the click
                // lambda.
                final String outspeed = rtdinfo.getOutspeed();
                String outBusType = rtdinfo.getOutBusType();
                // Split with limit -1 so the plate, flow, speed and type arrays stay index-aligned
                // even with trailing empty fields.
                String[] platelist = outBusPlate.split(",", -1);
                String[] outflowList = outflow.split(",", -1);
                String[] outspeedlist = outspeed.split(",", -1);
                String[] busType = outBusType.split(",", -1);
                // 设置主出站流量和速度
                setPassengerFlowIcon(outflowList[0], holder.passengerFlow1);
                // Divider rows have no first-station exception, so speed and primary flow are
                // always shown when present.
                if (outspeedlist.length > 0) {
                    String speedval = outspeedlist[0];
                    if (!"".equals(speedval)) {
                        holder.busSpeedText.setText(context.getString(R.string.speed_info, speedval));
                    }
                }
                // 检测无障碍车辆
                for (String devicestr : facilities) {
                    // Same barrier-free search as the station row: the first non-empty facility
                    // entry equal to any outgoing plate shows the icon.
                    boolean bFound = false;
                    for (String s : platelist) {
                        if (!"".equals(devicestr) && devicestr.equals(s)) {
                            bFound = true;
                            holder.barrierFreeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bus_icon_barrier_free));
                            holder.barrierFreeIcon.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    if (bFound)
                        break;
                }
                // 设置车辆图标（大/中/小型）
                int k = 0;
                // Same last-bus lookup as on station rows, matched against the outgoing plates.
                for (; k < platelist.length; k++) {
                    if (platelist[k].equals(last2)) {
                        String busTypeVal = k < busType.length ? busType[k] : "1";
                        holder.runningIcon.setBackgroundResource(getLastBusIcon(busTypeVal));
                        break;
                    }
                }
                // Fallback to the size icon derived from the whole outgoing type string.
                if (k == platelist.length) { // 没找到末端车辆
                    holder.runningIcon.setBackgroundResource(getBusIcon(staticRouteInfo.getRouteType(), rtdinfo.getOutBusType()));
                }

                /*===========异常车==========*/
                String[] platelist2 = rtdinfo.getOutBusPlate().split(",");
                // True only when every outgoing plate is on the bad-card list. Then the bad
                // styling below overrides the icon chosen above.
                boolean bBadCar = plateListsMatch(platelist2, rtdinfo.getBadCards().toArray(new String[0]));
                // Speed is hidden for bad cars even though it was filled in above.
                if (bBadCar) {
                    // 坏车
                    holder.busPlateText.setTextColor(ContextCompat.getColor(context, R.color.bad_car_color));
                    holder.busSpeedText.setVisibility(View.INVISIBLE);
                    holder.infoBgView.setVisibility(View.VISIBLE);
                    holder.barrierFreeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bad_legend_barrierfree));
                    holder.badStateIcon.setVisibility(View.VISIBLE);
                    holder.runningIcon.setBackgroundResource(getBusBadIcon(rtdinfo.getOutBusType()));
                }
                // Picks the first plate not on the bad list, or, when all plates are bad, the
                // first plate.
                String platestr = getFirstUnmatchedPlate(bBadCar, platelist2, rtdinfo.getBadCards()); // 正常车牌
                // The extra flow icons follow the flow list's own length, so a row with two plates
                // but one flow value shows only the primary icon.
                if (platelist.length > 1) {
                    // 显示列车列表图标和数量
                    holder.busNumText.setVisibility(View.VISIBLE);
                    holder.busNumText.setText(String.valueOf(platelist.length));
                    holder.busPlateText.setText(context.getString(R.string.multi_plate, platestr));
                    // Unlike station rows there is no isFirst check; a divider never stands for
                    // the first stop.
                    if (outflowList.length>1){
                        holder.passengerFlow2.setVisibility(View.VISIBLE);
                        setPassengerFlowIcon(outflowList[1], holder.passengerFlow2);
                        if (outflowList.length>2){
                            holder.passengerFlow3.setVisibility(View.VISIBLE);
                            setPassengerFlowIcon(outflowList[2], holder.passengerFlow3);
                        }
                    }
                } else {
                    // A single outgoing vehicle shows its plate without a count badge.
                    holder.busPlateText.setText(platestr);
                }

                // 监听器：点击车牌回调车牌信息
                holder.numberPlateArea.setOnClickListener(v ->
                        forwardPlateClickWithoutFlag(this, platelist, outflowList, routeType, facilities,outspeedlist, busType,toBeginBus,last2, rtdinfo,v)
                );

            }
        }
        // A recycled view comes back with its holder refilled, otherwise the newly inflated view
        // is returned.
        return contentView;
    }

    /**
     * Returns the adapter's own route list rather than a copy, typed as a raw List.
     */
    public List getStopList() {
        return staticRouteInfo.getRouteInfo();
    }

    /**
     * Caches the station row's widgets. stationName through staPassenger3 are all assigned in
     * getView before first use.
     */
    private static final class StaViewHolder {
        private TextView stationName;                  // 站名
        private ImageView runningIcon;               // 车辆行驶图标
        private ConstraintLayout numberPlateInfo; // 车牌信息区域
        private View locationView;                   // 定位视图
        private TextView firstRoadCondition;         // 路况条（下半部分）
        private TextView lastRoadCondition;          // 路况条（上半部分）
        private TextView busComingDeparture; // 即将出发
        public TextView busPlateText;                    // 车牌文本
        private TextView busNumText;                     // 车辆总数
        private View infoBgView;                     // 信息背景视图
        private ImageView badStateIcon;              // 车辆异常图标
        private TextView busSpeedText;               // 车辆行驶速度文本
        private ImageView peopleIcon;                // 乘客图标
        private ImageView changeRouteIcon;           // 换乘图标
        private ImageView metroIcon;                 // 地铁图标
        private ImageView barrierFreeIcon;           // 无障碍设施图标
        private ImageView passengerFlow1;            // 乘客流图标1
        private ImageView passengerFlow2;            // 乘客流图标2
        private ImageView passengerFlow3;            // 乘客流图标3
        private ImageView waitCallIcon;              // 等待呼叫图标
        private ImageView routeInfoNext;             // 路线信息下一步图标
        private LinearLayout staPassengerLayout;             // 进站流量区域
        private ImageView staPassenger1;             // 进站流量图标
        private ImageView staPassenger2;             // 进站流量图标
        private ImageView staPassenger3;             // 进站流量图标
        /**
         * Built by initPassengerIcons in the order staPassenger1, 2, 3; applyFlowBackground paints
         * from index 0 upward.
         */
        private List<ImageView> passengerIcons; // 乘客图标列表

        /**
         * Must be called after the three staPassenger views are assigned; getView does this right
         * after the lookups.
         */
        private void initPassengerIcons() {
            // 初始化乘客图标列表
            passengerIcons = new ArrayList<>();
            passengerIcons.add(staPassenger1);
            passengerIcons.add(staPassenger2);
            passengerIcons.add(staPassenger3);
        }
    }

    /**
     * Cached widgets for divider rows, filled once per inflate and tagged on the view.
     */
    private static final class DivViewHolder {

        public TextView busPlateText;                           // 车牌号文本
        private ImageView badStateIcon;                         // 车辆异常状态
        private ConstraintLayout numberPlateArea;                  // 车牌号区域布局
        private TextView busNumText;              // 同时出站数量文本
        private View infoBgView;                              // 信息背景视图
        private ImageView runningIcon;                // 车辆运行图标
        private ImageView barrierFreeIcon;                // 无障碍图标
        private TextView busSpeedText;                // 车辆速度文本
        private ImageButton roadConditionButton;           // 路况按钮
        private TextView keyPoiText;               // 关键点位文本
        private ImageView passengerFlow1;                // 乘客流量图标1
        private ImageView passengerFlow2;                // 乘客流量图标2
        private ImageView passengerFlow3;                // 乘客流量图标3
        private ImageView roadBadLineIcon;                // 事故路况图标
    }

    /**
     * Returns true when the multiset of plates in dataArray is fully contained in elements. Extra
     * entries in elements do not matter, but any plate left uncounted does.
     */
    private boolean plateListsMatch(String[] dataArray, String[] elements) {
        // 1. 空值判空
        if (dataArray == null || elements == null || dataArray.length == 0 || elements.length == 0) {
            // Null or empty arrays never match, so a row without plates or without bad cards is
            // never styled as a bad car.
            return false;
        }
        // 边界1：排除空字符串的情况（如["", ""]和[""]）
        if (TextUtils.isEmpty(dataArray[0]) || TextUtils.isEmpty(elements[0])) {
            // Reached when the first entry of either array is empty, as when an empty string
            // splits to [""]; this also returns false.
            return false;
        }
        // 2. 统计dataArray中每个车牌的出现次数
        Map<String, Integer> countMap = new HashMap<>();
        // Counts each plate so duplicates must be covered as many times as they appear. For
        // example [A,A] against [A] leaves A at 1 and returns false.
        for (String plate : dataArray) {
            Integer count = countMap.get(plate);
            countMap.put(plate, (count == null ? 0 : count) + 1);
        }

        // 3. 减去elements的出现次数（不存在的key默认为0，不影响结果）
        for (String element : elements) {
            // A bad card absent from the plates finds no count and is skipped, and counts never go
            // below 0.
            Integer count = countMap.get(element);
            if (count != null && count > 0) {
                countMap.put(element, count - 1);
            }
        }

        // 4. 检查所有计数是否为0，有大于0的则不匹配
        for (Integer count : countMap.values()) {
            // Any count still above 0 is a plate with no bad-card entry left to cover it.
            if (count != null && count > 0) {
                return false;
            }
        }
        // Every count has reached 0.
        return true;
    }

    /**
     * Returns the field itself, so changes the caller makes show up in the next getView.
     */
    public StaticRouteInfo getStaticRouteInfo() {
        return staticRouteInfo;
    }

    /**
     * 0 gives the name of the route's first station, any other value the last one's; "" when the
     * route has no stations.
     */
    public String getStartEndName(int which) {
        List<RouteDetailInfo> stations = staticRouteInfo.getRouteInfo();
        if (stations == null || stations.isEmpty()) {
            return "";
        }
        // With a single station, both 0 and any other value return that station's name.
        return (which == 0 ? stations.get(0) : stations.get(stations.size() - 1)).getStaName();
    }

    /**
     * Name of the station marked as the user's current one (isCurLocat); "" when none is.
     */
    public String getOriginStaName() {
        List<RouteDetailInfo> stations = staticRouteInfo.getRouteInfo();
        if (stations != null) {
            for (RouteDetailInfo station : stations) {
                // The first station flagged isCurLocat wins if several are flagged.
                if (station.isCurLocat()) {
                    return station.getStaName();
                }
            }
        }
        return "";
    }

    /**
     * Replaces any previous callback; passing null silences every click.
     */
    public void setCallback(IOnClickCallback callback){
        this.callback=callback;
    }

    /*提前叫车请求*/
    private void onWaitCallClicked(RouteDetailInfo rtdinfo, View v) {
        if (callback != null) {
            // Sends the route code and direction from the route, plus the station code and
            // bus-stop code of the tapped station.
            callback.onWaitCall(staticRouteInfo.getRouteCode(), staticRouteInfo.getDir(), rtdinfo.getStationCode(), rtdinfo.getBusstopcode());
        }
    }

    /*取消提前叫车*/
    private void onCancelWaitClicked(RouteDetailInfo rtdinfo, View v) {
        if (callback != null) {
            // Same four identifiers as onWaitCall, so the host can match the cancel to the earlier
            // request.
            callback.onCancelWait(staticRouteInfo.getRouteCode(), staticRouteInfo.getDir(), rtdinfo.getStationCode(), rtdinfo.getBusstopcode());
        }
    }

    /*站点定位*/
    private void onStationLocationClicked(RouteDetailInfo rtdinfo, View v) {
        if (callback != null) {
            // getLog supplies the lon argument, and the station's getStaCode, not getStationCode,
            // is the third argument.
            callback.onStationLocate(rtdinfo.getLat(), rtdinfo.getLog(), rtdinfo.getStaCode());
        }
    }

    /**
     * Reached from the station row's vehicle icon via forwardPlateClick. The bad-card list is read
     * from rtdinfo at tap time, not at bind time.
     */
    private void notifyPlateClick(String[] plateList,String[] inflowList,String routeType,String[] facilityList,String[] inspeedList,String[] busType,String toBeginBus,String last,RouteDetailInfo rtdinfo,boolean isFirst,View v) {
        if (callback != null) {
            callback.onPlateClick(plateList, inflowList, routeType, facilityList, inspeedList, busType, toBeginBus,last,rtdinfo.getBadCards(), isFirst);
        }
    }

    /**
     * Reached from the station row's plate area and forwards the same arguments as
     * notifyPlateClick, so both targets report identically.
     */
    private void notifyPlateAreaClick(String[] plateList,String[] inflowList,String routeType,String[] facilityList,String[] inspeedList,String[] busType,String toBeginBus,String last,RouteDetailInfo rtdinfo,boolean isFirst,View v) {
        if (callback != null) {
            callback.onPlateClick(plateList, inflowList, routeType, facilityList, inspeedList, busType, toBeginBus,last,rtdinfo.getBadCards(), isFirst);
        }
    }

    /**
     * Used by divider rows, which have no first-station case, so isFirst is always false.
     */
    private void notifyPlateClickWithoutFlag(String[] plateList,String[] inflowList,String routeType,String[] facilityList,String[] inspeedList,String[] busType,String toBeginBus,String last,RouteDetailInfo rtdinfo,View v) {
        if (callback != null) {
            callback.onPlateClick(plateList, inflowList, routeType, facilityList, inspeedList, busType, toBeginBus,last,rtdinfo.getBadCards(), false);
        }
    }

    /**
     * 非坏车时返回第一个不在坏车列表中的车牌，坏车时返回第一个车牌
     * @return 符合条件的车牌，不存在则返回 ""
     */
    private String getFirstUnmatchedPlate(boolean bBadCar,String[] arrInBusPlate,List<String> arrBadCards) {
        // Example: plates [A,B,C] with bad cards [A] give "B" when not a bad car. removeAll drops
        // every occurrence of each bad plate.
        String platestr="";
        if (!bBadCar){
            // 将 arr 转换为 List 以便方便操作
            List<String> arrInBusPlateList = new ArrayList<>(Arrays.asList(arrInBusPlate));
            // 去掉坏车车牌，取剩余的第一个
            arrInBusPlateList.removeAll(arrBadCards);
            // removeAll runs on the ArrayList copy, since the fixed-size list from Arrays.asList
            // does not support removal. An empty remainder falls back to "".
            return !arrInBusPlateList.isEmpty() ? arrInBusPlateList.get(0) : platestr;
        }else{
            // 坏车时取第一个车牌
            return arrInBusPlate != null && arrInBusPlate.length > 0 ? arrInBusPlate[0] : platestr;
        }
    }

    /**
     * Builds the text only when tapped, from the accident list of the segment bound to this
     * divider.
     */
    private void onTrafficAccidentClicked(RouteDetailInfo rtdinfo, ViewGroup viewGroup, View view) {
        StringBuilder stringBuilder=new StringBuilder();
        for (int i1 = 0; i1 < rtdinfo.getTrafficAccidentList().size(); i1++) {
            BusExtendsInfo info = rtdinfo.getTrafficAccidentList().get(i1);
            // A non-empty caption wins. Otherwise only "accident" and "traffic" data types add a
            // localized label, and other types add nothing. Example: an uncaptioned accident
            // followed by caption "X" gives the accident label, then "、X".
            if (!TextUtils.isEmpty(info.getCaption())){
                stringBuilder.append(info.getCaption());
            }else{
                if (info.getDataType().equals("accident")){
                    stringBuilder.append(viewGroup.getContext().getString(R.string.report_type_accident));
                }else if (info.getDataType().equals("traffic")){
                    stringBuilder.append(viewGroup.getContext().getString(R.string.report_type_traffic));
                }
            }
            // The separator is placed between entries, never after the last.
            if (i1 < rtdinfo.getTrafficAccidentList().size()-1){
                stringBuilder.append("、");
            }
        }
        if (callback != null) {
            // The color is resolved to an ARGB int here, so the host receives a color value, not a
            // resource id.
            callback.onAccidentInfo(stringBuilder.toString(), ContextCompat.getColor(viewGroup.getContext(),R.color.bad_car_color));
        }
    }
    private void onKeyPoiClicked(RouteDetailInfo rtdinfo, View v) {
        if (callback != null) {
            callback.onKeyPoiClick(rtdinfo.getKeyPoiInfos());
        }
    }

    /*末班车车辆图标*/
    private int getLastBusIcon(String type) {
        // Type "1" gives the big icon, "2" the small one and "3" the medium one; any other code
        // also gives the big icon.
        switch (type) {
            case "1":
                return R.mipmap.bus_icon_last_big;
            case "2":
                return R.mipmap.bus_icon_last_small;
            case "3":
                return R.mipmap.bus_icon_last_medium;
        }
        return R.mipmap.bus_icon_last_big;
    }

    /*乘客流量图标*/
    private void setPassengerFlowIcon(String flowType, ImageView view) {
        // An empty value or an unlisted code leaves the view's visibility and background as they
        // were. "-1" hides it, and "0" through "5" show passenger_flow1 through passenger_flow6.
        if ("".equals(flowType))
            return;
        switch (flowType) {
            case "-1": // 隐藏
                view.setVisibility(View.GONE);
                break;
            case "0":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow1);
                break;
            case "1":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow2);
                break;
            case "2":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow3);
                break;
            case "3":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow4);
                break;
            case "4":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow5);
                break;
            case "5":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.passenger_flow6);
                break;
        }
    }

    /*根据路况等级获取颜色*/
    private int getTrafficLevelColor(String trafficRos) {
        // Levels "1" to "3" map to their colors, and empty, null or anything else maps to the
        // default color.
        if (TextUtils.isEmpty(trafficRos))
            return R.color.traffic_level_default;
        switch (trafficRos) {
            case "1":
                return R.color.traffic_level_first;
            case "2":
                return R.color.traffic_level_second;
            case "3":
                return R.color.traffic_level_third;
            default:
                return R.color.traffic_level_default;
        }
    }

    /**
     * 根据流量等级更新乘客进站流量图标背景
     * @param passengerIcons 流量图标列表
     * @param flowLevel      流量等级（0~3）：0=最低流量，1=低流量，2=中流量，3=高流量
     */
    private void applyPassengerFlowLevel(List<ImageView> passengerIcons, int flowLevel) {
        // Requires exactly three icons, matching what initPassengerIcons builds; any other list is
        // ignored.
        if (passengerIcons == null || passengerIcons.size() != 3) {
            return; // 非法列表直接返回
        }

        // Example: level 2 paints icons 0 and 1 orange, and icon 2 keeps the gray from the reset
        // in getView. Values outside 0 to 3 leave all three gray.
        switch (flowLevel) {
            case 3: // 高流量：3个红色
                applyFlowBackground(passengerIcons, 3, R.drawable.flow_red);
                break;
            case 2: // 中流量：前2个橙色
                applyFlowBackground(passengerIcons, 2, R.drawable.flow_orange);
                break;
            case 1: // 低流量：第1个绿色
                applyFlowBackground(passengerIcons, 1, R.drawable.flow_green);
                break;
            case 0: // 最低流量：前2个灰色
                // size()-1 is 2, so level 0 paints the first two gray; that matches the reset
                // state.
                applyFlowBackground(passengerIcons, passengerIcons.size() - 1, R.drawable.flow_gray);
                break;
        }
    }

    /**
     * 通用方法：给前preSize个图标设置背景
     * @param passengerIcons 流量图标列表
     * @param preSize        需要设置的图标个数
     * @param lastIconBgRes  背景资源
     */
    private void applyFlowBackground(List<ImageView> passengerIcons, int preSize, int lastIconBgRes) {
        // 设置前preSize个图标的背景
        for (int i = 0; i < preSize; i++) {
            // Indexes from 0, so preSize must not exceed the list size; the callers pass at most 3
            // for a three-item list.
            passengerIcons.get(i).setBackgroundResource(lastIconBgRes);
        }
    }

    /**
     * Static bridge used by the station row's icon lambda; it forwards all arguments unchanged to
     * notifyPlateClick on the given adapter.
     */
    public static void forwardPlateClick(SimpleRouteInfoAdapter adapter, String[] plateList, String[] inflowList, String routeType, String[] facilityList, String[] inspeedList, String[] busType, String toBeginBus, String last, RouteDetailInfo rtdinfo, boolean isFirst, View v)
    {
        adapter.notifyPlateClick(plateList,inflowList,routeType,facilityList,inspeedList,busType,toBeginBus,last ,rtdinfo,isFirst,v );
    }

    /**
     * Static bridge used by the divider row's plate area; it forwards to
     * notifyPlateClickWithoutFlag, which reports isFirst as false.
     */
    public static void forwardPlateClickWithoutFlag(SimpleRouteInfoAdapter adapter, String[] plateList, String[] inflowList, String routeType, String[] facilityList, String[] inspeedList, String[] busType, String toBeginBus, String last, RouteDetailInfo rtdinfo, View v)
    {
        adapter.notifyPlateClickWithoutFlag(plateList, inflowList, routeType, facilityList, inspeedList, busType,toBeginBus,last, rtdinfo, v);
    }

}
