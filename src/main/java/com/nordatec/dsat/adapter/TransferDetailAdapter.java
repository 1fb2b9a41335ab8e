/*
 * Feeds a ListView with the detail of one transfer plan: a start-point row, one row per route
 * step, and an end-point row. getCount and getItem treat the step list as framed by startInfo and
 * endInfo. getItemViewType maps each position to one of four layouts. getView then inflates a row,
 * or reuses one through a per-type view holder kept in the view's tag, and binds its text, icon
 * visibility and click handlers. Bus rows nest a TransferDetailStaAdapter for their via stops, and
 * every tap in a bus row, including taps on via-stop icons, is reported through the single
 * OnRouteItemClickListener. updateData swaps all three data sources together and asks the list to
 * redraw.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferBusStepInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.StringParseUtil;
import com.nordatec.dsat.view.MyListView;

import java.util.List;

/**
 * 换乘方案详情adapter
 *
 */
public class TransferDetailAdapter extends BaseAdapter {

    /**
     * Index into each list returned by getNameList, read once from LocaleManagerUtil when the
     * adapter is built; updateData does not refresh it, so a language change after construction
     * needs a new adapter.
     */
    private int localeIndex;
    private Context context;
    private TransferCollectionInfo startInfo;
    private TransferCollectionInfo endInfo;
    /**
     * Raw list whose elements are cast to TransferRouteStep when read; list rows 1 to size map
     * onto it one to one.
     */
    private List routeSteps;
    /**
     * May stay null; every click handler checks it before calling, so taps are dropped until a
     * listener is set.
     */
    private OnRouteItemClickListener routeItemClickListener;

    /**
     * The lists and infos are held by reference, so later changes to them show up at the next
     * redraw.
     */
    public TransferDetailAdapter(TransferCollectionInfo startInfo, TransferCollectionInfo endInfo, List routeSteps, Context context) {
        this.startInfo = startInfo;
        this.endInfo = endInfo;
        this.routeSteps = routeSteps;
        this.context = context;
        localeIndex = LocaleManagerUtil.getLanguageIndex(context);
    }



    public void setRouteItemClickListener(OnRouteItemClickListener listener) {
        this.routeItemClickListener = listener;
    }

    /**
     * Replaces the steps and both end points together, then notifyDataSetChanged makes the list
     * ask for getCount and getView again; a null or empty step list empties the whole list, start
     * and end rows included.
     */
    public void updateData(List routeSteps, TransferCollectionInfo startInfo, TransferCollectionInfo endInfo) {
        this.routeSteps = routeSteps;
        this.startInfo = startInfo;
        this.endInfo = endInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Without any step nothing is shown, not even the start and end rows.
        if (routeSteps == null || routeSteps.size() == 0) {
            return 0;
        }
        // Two extra rows frame the steps: for 3 steps the count is 5, position 0 is the start,
        // positions 1 to 3 are steps 0 to 2, and position 4 is the end.
        return 2 + routeSteps.size();
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return startInfo;
        }
        // The last position is tested before indexing the steps, so position - 1 never reaches
        // past the end of the list.
        if (position == getCount() - 1) {
            return endInfo;
        }
        // Middle rows are offset by one for the start row: position 2 reads step index 1.
        return routeSteps.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 3, so that ListView only hands back
        // a recycled row of the same kind.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the start row, 1 a walking step, 2 a bus step and 3 the end row.
        if(position== 0){
            return 0;
        }
        if(position== getCount() -1){
            return 3;
        }
        Object obj  = getItem(position);
        TransferRouteStep step;
        if(obj instanceof TransferRouteStep){
            step= (TransferRouteStep) obj;
        }else{
            step= null;
        }
        if(step == null){
            return 0;
        }
        // getType must not be null here, because equals is called on it.
        if(step.getType().equals("walking")){
            return 1;
        }
        if(step.getType().equals("bus")){
            return 2;
        }
        // A step of any other type also gets 0, so getView draws it with the start-row layout and
        // fills it with the start-point name.
        return 0;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {

        // The type chosen here decides both which layout is built and which holder is read back
        // from a recycled view; the two must agree or the tag cast fails.
        int dataType = getItemViewType(position);
        View view = convertView;
        StartPointViewHolder startPointViewHolder =null;
        WalkViewHolder walkViewHolder = null;
        BusViewHolder busViewHolder = null;
        EndPointViewHolder endPointViewHolder = null;

        // New rows are inflated without attaching to parent, and their child views are looked up
        // once and stored in a holder set as the view's tag.
        if (convertView == null) {
            switch (dataType) {
                case 0:
                    startPointViewHolder = new StartPointViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_item1, parent, false);
                    startPointViewHolder.setStartPointName((TextView) view.findViewById(R.id.tv_start_point_name));
                    view.setTag(startPointViewHolder);
                    break;
                case 1:
                    walkViewHolder = new WalkViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_item2, parent, false);
                    walkViewHolder.setWalkView((RelativeLayout) view.findViewById(R.id.rl_walk_view));
                    walkViewHolder.setDistanceDesc((TextView) view.findViewById(R.id.tv_walk_distance_desc));
                    view.setTag(walkViewHolder);
                    break;

                case 2:
                    busViewHolder = new BusViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_item3, parent, false);
                    busViewHolder.setStartPointName((TextView) view.findViewById(R.id.tv_bus_start_point_name));
                    busViewHolder.setEndPointName((TextView) view.findViewById(R.id.tv_bus_end_point_name));
                    busViewHolder.setBusType((TextView) view.findViewById(R.id.tv_type_bus));
                    busViewHolder.setChangeInfoIcon((ImageView) view.findViewById(R.id.iv_change_info));
                    busViewHolder.setBusTime((TextView) view.findViewById(R.id.tv_bus_time));
                    busViewHolder.setStaListTitle((TextView) view.findViewById(R.id.tv_bus_sta_list1));
                    busViewHolder.setViaStopList((MyListView) view.findViewById(R.id.lv_transfer_sta_list));
                    busViewHolder.setNextIcon((ImageView) view.findViewById(R.id.iv_bus_next));
                    busViewHolder.setDiversionOriginIcon((ImageView) view.findViewById(R.id.iv_diversion_origin));
                    busViewHolder.setDiversionDestinationIcon((ImageView) view.findViewById(R.id.iv_diversion_destination));
                    view.setTag(busViewHolder);

                    break;

                case 3:
                    endPointViewHolder = new EndPointViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_item4, parent, false);
                    endPointViewHolder.setEndPointName((TextView) view.findViewById(R.id.tv_end_point_name));
                    view.setTag(endPointViewHolder);
                    break;
                default:
                    break;

            }
        } else {
            // A recycled row always has the same type as this position, because of getItemViewType
            // and getViewTypeCount, so its tag can be cast to the matching holder.
            switch (dataType) {
                case 0:
                    startPointViewHolder = (StartPointViewHolder) view.getTag();
                    break;

                case 1:
                    walkViewHolder = (WalkViewHolder) view.getTag();
                    break;

                case 2:
                    busViewHolder = (BusViewHolder) view.getTag();
                    break;
                case 3:
                    endPointViewHolder = (EndPointViewHolder) view.getTag();
                    break;
                default:
                    break;

            }

        }

        switch (dataType) {
            case 0:
                // The label is start_point_label followed by the name at localeIndex; when
                // startInfo is null the text keeps whatever a recycled row showed before.
                if (startInfo != null) {
                    startPointViewHolder.getStartPointName().setText(context.getResources().getString(R.string.start_point_label) + startInfo.getNameList().get(localeIndex));
                }
                break;

            case 1:
                // position - 1 turns the list position into the step index, as in getItem.
                final  TransferRouteStep step = (TransferRouteStep) routeSteps.get(position-1);
                // debugEnabled selects an alternate background colour for walking rows.
                if(GuideApplication.debugEnabled) {
                    walkViewHolder.getWalkView().setBackgroundResource(R.color.transfer_detail_item2_bg_color2);
                }else{
                    walkViewHolder.getWalkView().setBackgroundResource(R.color.transfer_detail_item2_bg_color);
                }

                // Minutes are appended only for a positive total time: for distance 300 and time 4
                // the text is str_walk, 300, str_walk2, step_minute1, 4 and step_minute2 joined
                // without spaces; with time 0 it stops after str_walk2.
                if(step.getTotalTime()>0){
                    walkViewHolder.getDistanceDesc().setText(context.getResources().getString(R.string.str_walk)
                            + step.getDistance()+context.getResources().getString(R.string.str_walk2) +
                            context.getResources().getString(R.string.step_minute1) +
                            step.getTotalTime() +
                            context.getResources().getString(R.string.step_minute2));

                }else{
                    walkViewHolder.getDistanceDesc().setText(context.getResources().getString(R.string.str_walk)
                            + step.getDistance()+context.getResources().getString(R.string.str_walk2));

                }
                break;

            case 2:
                final  TransferRouteStep busStep = (TransferRouteStep) routeSteps.get(position-1);
                // busName is captured by the stop-click handlers below and passed with every stop
                // tap from this row.
                String busName = busStep.getRoutename();
                TransferBusStepInfo originStop = busStep.getOriginStop();
                TransferBusStepInfo destinationStop = busStep.getDestinationStop();
                // Each stop line fills station_code_and_station_name with the station code and
                // with the station name joined to its lane name by appendBracketedSuffix.
                busViewHolder.getStartPointName().setText(context.getResources().getString(R.string.station_code_and_station_name, originStop.getStationcode(),
                        StringParseUtil.appendBracketedSuffix(originStop.getStaname(), originStop.getLaneName())));
                busViewHolder.getEndPointName().setText(context.getResources().getString(R.string.station_code_and_station_name, destinationStop.getStationcode(),
                        StringParseUtil.appendBracketedSuffix(destinationStop.getStaname(), destinationStop.getLaneName())));
                // In debug mode both time labels are blanked; otherwise both get bus_go_on, the
                // total minutes and the minutes string.
                if(GuideApplication.debugEnabled) {
                    busViewHolder.getBusTime().setText("");
                    busViewHolder.getStaListTitle().setText("");
                }else{
                    busViewHolder.getBusTime().setText(context.getResources().getString(R.string.bus_go_on) + busStep.getTotalTime() +
                            context.getResources().getString(R.string.minutes));
                    busViewHolder.getStaListTitle().setText(context.getResources().getString(R.string.bus_go_on) + busStep.getTotalTime() +
                            context.getResources().getString(R.string.minutes));
                }
                // Both warning icons are hidden first because a recycled row may still show them
                // for an earlier step; each is shown again below only for a suspend state of "1".
                busViewHolder.getDiversionDestinationIcon().setVisibility(View.INVISIBLE);
                busViewHolder.getDiversionOriginIcon().setVisibility(View.INVISIBLE);


                // A fresh via-stop adapter is built on every bind; its icon taps are forwarded to
                // onStopClicked together with this step's route name.
                TransferDetailStaAdapter viaStopList2 = new TransferDetailStaAdapter(busStep.getViaStops(), context);
                viaStopList2.setDiversionListener(new TransferDetailStaAdapter.OnItemDiversionListener() {
                    @Override
                    public void onStationClicked(TransferBusStepInfo stopInfo) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onStopClicked(stopInfo, busName);
                        }
                    }
                });

                // Only the exact string "1" counts, so null or any other value leaves the icon
                // hidden.
                if ("1".equals(originStop.getSuspendState())) {
                    busViewHolder.getDiversionOriginIcon().setVisibility(View.VISIBLE);
                }
                if ("1".equals(destinationStop.getSuspendState())) {
                    LogUtils.i("显示雪糕筒");
                    busViewHolder.getDiversionDestinationIcon().setVisibility(View.VISIBLE);
                }

                busViewHolder.getViaStopList().setAdapter(viaStopList2);
                busViewHolder.getBusType().setText(busStep.getRoutename());
                // The via-stop list starts gone and the time invisible; with showType 1 both are
                // shown and the title is blanked, otherwise only the title remains.
                busViewHolder.getViaStopList().setVisibility(View.GONE);
                busViewHolder.getBusTime().setVisibility(View.INVISIBLE);
                if(busStep.getShowType()==1){
                    busViewHolder.getBusTime().setVisibility(View.VISIBLE);
                    busViewHolder.getStaListTitle().setText("");
                    busViewHolder.getViaStopList().setVisibility(View.VISIBLE);

                }
                // Handlers are set on every bind, replacing those left on a recycled row, so each
                // one captures this row's busStep and its step index position - 1; the change-info
                // icon and the start-station name both report onRouteStepClicked.
                busViewHolder.getChangeInfoIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onRouteStepClicked(busStep, position - 1);
                        }
                    }
                });

                busViewHolder.getStartPointName().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onRouteStepClicked(busStep, position - 1);
                        }
                    }
                });

                // The route name and the next icon both report onRouteStepDetailClicked with the
                // same step and index.
                busViewHolder.getBusType().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onRouteStepDetailClicked(busStep, position - 1);
                        }
                    }
                });

                busViewHolder.getNextIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onRouteStepDetailClicked(busStep, position - 1);
                        }
                    }
                });

                // Each warning icon reports the stop it belongs to, with the route name captured
                // above.
                busViewHolder.getDiversionOriginIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onStopClicked(originStop, busName);
                        }


                    }
                });

                busViewHolder.getDiversionDestinationIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (routeItemClickListener != null) {
                            routeItemClickListener.onStopClicked(destinationStop, busName);
                        }
                    }
                });

                break;
            case 3:
                // Same pattern as the start row, with the end_point_label prefix and endInfo's
                // name at localeIndex.
                if (endInfo != null) {
                    endPointViewHolder.getEndPointName().setText(context.getResources().getString(R.string.end_point_label) + endInfo.getNameList().get(localeIndex));
                }
                break;

            default:
                break;
        }

        return view;
    }


    /**
     * Callbacks for taps in bus rows; position is the index into the step list, not the list row.
     */
    public interface OnRouteItemClickListener {
        void onRouteStepClicked(TransferRouteStep transferRouteStep, int position);

        void onRouteStepDetailClicked(TransferRouteStep transferRouteStep, int position);

        void onStopClicked(TransferBusStepInfo transferBusStepInfo, String busName);
    }

    /**
     *
     * 起点
     *
     */
    private class StartPointViewHolder {
        /**
         * Holders keep the child views found once at inflation, so rebinding a recycled row needs
         * no findViewById.
         */
        private TextView startPointName;

        public TextView getStartPointName() {
            return startPointName;
        }

        public void setStartPointName(TextView startPointName) {
            this.startPointName = startPointName;
        }
    }

    /**
     *
     * 步行
     *
     */
    private class WalkViewHolder {

        /**
         * walkView takes the background colour and distanceDesc the walking text.
         */
        private RelativeLayout walkView;
        private TextView distanceDesc;

        public RelativeLayout getWalkView() {
            return walkView;
        }

        public void setWalkView(RelativeLayout walkView) {
            this.walkView = walkView;
        }

        public TextView getDistanceDesc() {
            return distanceDesc;
        }

        public void setDistanceDesc(TextView distanceDesc) {
            this.distanceDesc = distanceDesc;
        }
    }

    /**
     *
     * 公交
     *
     */
    private class BusViewHolder {

        /**
         * One field per child of the bus layout; busTime and staListTitle receive the same
         * duration text, and the visibility of busTime, viaStopList and both warning icons is
         * reset on every bind.
         */
        private TextView startPointName;
        private TextView endPointName;
        private TextView busType;
        private ImageView changeInfoIcon;
        private TextView busTime;
        private TextView staListTitle;
        private MyListView viaStopList;
        private ImageView nextIcon;
        private ImageView diversionOriginIcon;
        private ImageView diversionDestinationIcon;
        public TextView getStartPointName() {
            return startPointName;
        }

        public void setStartPointName(TextView startPointName) {
            this.startPointName = startPointName;
        }

        public TextView getEndPointName() {
            return endPointName;
        }

        public void setEndPointName(TextView endPointName) {
            this.endPointName = endPointName;
        }

        public TextView getBusType() {
            return busType;
        }

        public void setBusType(TextView busType) {
            this.busType = busType;
        }

        public ImageView getChangeInfoIcon() {
            return changeInfoIcon;
        }

        public void setChangeInfoIcon(ImageView changeInfoIcon) {
            this.changeInfoIcon = changeInfoIcon;
        }

        public TextView getBusTime() {
            return busTime;
        }

        public void setBusTime(TextView busTime) {
            this.busTime = busTime;
        }

        public TextView getStaListTitle() {
            return staListTitle;
        }

        public void setStaListTitle(TextView staListTitle) {
            this.staListTitle = staListTitle;
        }

        public MyListView getViaStopList() {
            return viaStopList;
        }

        public void setViaStopList(MyListView viaStopList) {
            this.viaStopList = viaStopList;
        }

        public ImageView getNextIcon() {
            return nextIcon;
        }

        public void setNextIcon(ImageView nextIcon) {
            this.nextIcon = nextIcon;
        }

        public ImageView getDiversionOriginIcon() {
            return diversionOriginIcon;
        }

        public void setDiversionOriginIcon(ImageView diversionOriginIcon) {
            this.diversionOriginIcon = diversionOriginIcon;
        }

        public ImageView getDiversionDestinationIcon() {
            return diversionDestinationIcon;
        }

        public void setDiversionDestinationIcon(ImageView diversionDestinationIcon) {
            this.diversionDestinationIcon = diversionDestinationIcon;
        }
    }

    /**
     *
     * 终点
     *
     */
    private class EndPointViewHolder {
        /**
         * Filled with the end-point label and name for the last row.
         */
        private TextView endPointName;

        public TextView getEndPointName() {
            return endPointName;
        }

        public void setEndPointName(TextView endPointName) {
            this.endPointName = endPointName;
        }
    }

}
