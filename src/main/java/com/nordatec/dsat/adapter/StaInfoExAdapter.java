/*
 * Binds a station list to an animated expandable list. Each group row is a station showing its
 * localized name, passenger-flow icons, collect button and tap-card entry. Each child row is a
 * route serving that station, showing its stop count, suspension and wait-call state. Every count
 * and getter reads through the shared StaInfoState, so edits to its list appear on the next bind.
 * Row buttons capture their group and child positions and forward clicks to listeners set after
 * construction, or to the constructor's CallBack for focus changes; the station-info button opens
 * a dialog directly.
 */
package com.nordatec.dsat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.dialog.StationInfoDialog;
import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.framework.AnimatedExpandableListView;
import com.nordatec.dsat.util.MultiLanguageUtil;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.ArrayList;
import java.util.List;

public class StaInfoExAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private String tag = "StaInfoExAdapter";
	private Context mContext;
	private Activity activity;
	/**
	 * Source for every group and child row; only the reference is stored, so callers change its
	 * list and then refresh the view.
	 */
	private StaInfoState mStaInfoState;
	private LayoutInflater mInflater;
	/**
	 * Receives focus toggles from the remind button; it is called without a null check, so it must
	 * be supplied.
	 */
	private CallBack callBack;
	private OnWaitCallClickListener waitCallListener;
	private OnCollectBtnClickListener collectListener;
	private OnTabCardClickListener tabCardListener;
	/**
	 * Language index handed to MultiLanguageUtil.selectLanguageSegment to pick one segment from
	 * multi-language station and lane names.
	 */
	private int customLang;
	
	public StaInfoExAdapter(Context context , StaInfoState staInfoState , int customLang,CallBack callBack) {

		this.mContext = context;
		this.mStaInfoState = staInfoState;
		this.mInflater = LayoutInflater.from(context);
		this.callBack = callBack;
		this.customLang = customLang;
	}
	// 对流水图标进行添加擦做
	private void setFlowBackground(List<ImageView> passengerViews,int n,int drablebleId){
		// Recolours only the first n icons; callers pass at most 3, so the rest keep the gray that
		// getGroupView set before this call.
		for(int i = 0 ; i < n ; i++){
			passengerViews.get(i).setBackgroundResource(drablebleId);
		}
	}
	private void updateFlowIndicators(List<ImageView> passengerViews,int flowLevel){
		// Works only with exactly the three icons collected by the group holder; any other list
		// leaves the icons as they are.
		if(passengerViews==null||passengerViews.size()!=3){
			return ;
		}
		// The level picks both count and colour, e.g. level 2 paints icons 0 and 1 orange while
		// icon 2 stays gray; levels outside 0 to 3 change nothing.
		switch(flowLevel){
            case 1:
                setFlowBackground(passengerViews,1,R.drawable.flow_green);
				break;
            case 2:
                setFlowBackground(passengerViews,2,R.drawable.flow_orange);
				break;
            case 3:
                setFlowBackground(passengerViews,3,R.drawable.flow_red);
				break;
			case 0:
                // Level 0 grays the first two icons (size 3 minus 1) and then reaches the default
                // return.
                setFlowBackground(passengerViews,passengerViews.size()-1,R.drawable.flow_gray);

			default:
				return;
		}
	}
	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
		
		// Recycled rows keep their holder in the view tag, so findViewById runs only when a row is
		// first inflated.
		ChildViewHolder childViewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listitem_route_name, parent, false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.routeInfoTv = (TextView) convertView.findViewById(R.id.route_info_tv);
			childViewHolder.routeNameTv = (TextView) convertView.findViewById(R.id.route_name_tv);
			childViewHolder.stopCountTv = (TextView) convertView.findViewById(R.id.stopcount_tv);
			childViewHolder.remindBtn = (ImageButton) convertView.findViewById(R.id.iv_btn_bus_remind);
			childViewHolder.busImg = (ImageView) convertView.findViewById(R.id.bus_img);
			childViewHolder.xueqiaoStaBtn = (ImageButton) convertView.findViewById(R.id.lv_xueqiao_sta);
            childViewHolder.waitStateBtn = (ImageButton) convertView.findViewById(R.id.iv_btn_bus_wait_state);
            childViewHolder.tapCardBtn = (ImageButton) convertView.findViewById(R.id.iv_btn_bus_tap_card);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
			
		}

		// These final locals are captured by the click listeners below, so each listener acts on
		// the route bound in this pass.
		final String stationCode = mStaInfoState.getStaInfoList().get(groupPosition).getStationCode();

		final String staName = mStaInfoState.getStaInfoList().get(groupPosition).getStaName();
		final String laneName = mStaInfoState.getStaInfoList().get(groupPosition).getLaneName();
		final RouteInfo routeInfo = mStaInfoState.getStaInfoList().get(groupPosition).getRouteStaticinfo().get(childPosition);
		String routeName = routeInfo.getRouteName();
		String dirDsrc = routeInfo.getLastName();
		String stopCountText = routeInfo.getStopCounts();
		final boolean nonOperate = routeInfo.isNonOperate();
		final String dir = routeInfo.getDir();
		final String staCode = mStaInfoState.getStaInfoList().get(groupPosition).getStaCode();
		final boolean isFocused = routeInfo.isFocused();
		final String stationName = mStaInfoState.getStaInfoList().get(groupPosition).getStaName();
		final String routeType = routeInfo.getRouteType();
		// Route type codes select the bus icon colour; routeType must be non-null because equals
		// is called on it.
		if(routeType.equals("10002")){
            childViewHolder.busImg.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bus_orange1));
        }else if(routeType.equals("10004")){
            childViewHolder.busImg.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bus_green1));
        }else if(routeType.equals("10001")){
            childViewHolder.busImg.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bus_blue1));
        }
		// A focused route shows a selected remind button plus green name and direction text and
		// pink stop count; otherwise all three texts use the title colour.
		if (isFocused) {
            childViewHolder.remindBtn.setSelected(true);
			childViewHolder.routeNameTv.setTextColor(mContext.getResources().getColor(R.color.green_content));
			childViewHolder.routeInfoTv.setTextColor(mContext.getResources().getColor(R.color.green_content));
			childViewHolder.stopCountTv.setTextColor(mContext.getResources().getColor(R.color.pink_content));
		} else {
            childViewHolder.remindBtn.setSelected(false);
			childViewHolder.routeNameTv.setTextColor(mContext.getResources().getColor(R.color.black_title));
			childViewHolder.routeInfoTv.setTextColor(mContext.getResources().getColor(R.color.black_title));
			childViewHolder.stopCountTv.setTextColor(mContext.getResources().getColor(R.color.black_title));
		}


		childViewHolder.routeNameTv.setText(routeName);
		childViewHolder.routeInfoTv.setText(mContext.getResources().getString(R.string.route_dir_descript)+dirDsrc);

		// Set when the stop count already shows a status tip, so the stop-count switch below is
		// skipped.
		boolean isAd = false;
		String suspendState = routeInfo.getSuspendState();
        // Rows are recycled, so the enabled and visibility state is reset before the suspension
        // branches change it.
        childViewHolder.remindBtn.setEnabled(true);
        childViewHolder.xueqiaoStaBtn.setVisibility(View.GONE);
		childViewHolder.stopCountTv.setVisibility(View.VISIBLE);
		// State 1 disables reminders, shows the station-info button and hides the stop count;
		// state 2 only shows the station-info button.
		if("1".equals(suspendState)){
		    //完全停运
            childViewHolder.remindBtn.setEnabled(false);
            childViewHolder.xueqiaoStaBtn.setVisibility(View.VISIBLE);
			childViewHolder.stopCountTv.setVisibility(View.GONE);
        }else if("2".equals(suspendState)){
		    //部分停运
            childViewHolder.xueqiaoStaBtn.setVisibility(View.VISIBLE);
        }
        // State 1 offers a call action, state 2 a cancel action with the selected image; other
        // values hide the button. Non-operating routes and station type 3 hide the call button
        // even in state 1.
        if(routeInfo.getWaitCallState()==1){
            if (nonOperate || routeInfo.getStationType().equals("3") ) {
                childViewHolder.waitStateBtn.setVisibility(View.INVISIBLE);
            }else{
                childViewHolder.waitStateBtn.setImageResource(R.drawable.btn_hj_nor);
                childViewHolder.waitStateBtn.setVisibility(View.VISIBLE);
                childViewHolder.waitStateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onWaitCallClick(routeInfo,groupPosition,childPosition,view);
                    }
                });
            }
        }else if(routeInfo.getWaitCallState()==2){
            childViewHolder.waitStateBtn.setImageResource(R.drawable.btn_hj_sel);
            childViewHolder.waitStateBtn.setVisibility(View.VISIBLE);
            childViewHolder.waitStateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWaitCancelClick(routeInfo,groupPosition,childPosition,view);
                }
            });
        }else{
            childViewHolder.waitStateBtn.setVisibility(View.INVISIBLE);
        }
        // With poiType 0 the tap-card button is gone and no listener is set; station type 3 keeps
        // its space but hides it.
        if(GuideApplication.poiType == 0) {
			childViewHolder.tapCardBtn.setVisibility(View.GONE);
		} else {
			if(routeInfo.getStationType().equals("3")){
				childViewHolder.tapCardBtn.setVisibility(View.INVISIBLE);
			}else {
				childViewHolder.tapCardBtn.setVisibility(View.VISIBLE);
			}

			childViewHolder.tapCardBtn.setOnClickListener(view -> {
				StaInfoExAdapter.this.notifyTabCardClick(groupPosition, routeInfo, routeName, stationCode, routeType, suspendState, view);
			});
		}
		/**
		 * if the route is not in operation, show tip
		 */
		if(nonOperate){
			// Non-operating routes replace the stop count with a tip and block reminders.
			childViewHolder.stopCountTv.setText(mContext.getResources().getString(R.string.no_operation_time));
            childViewHolder.remindBtn.setEnabled(false);
			isAd = true;
		}
		/**
		 * if the station is the first stop, show tip
		 */
		if(!nonOperate && "1".equals(routeInfo.getStationType())){
			// At station type 1 a stop count of "f" shows the departing text with a blank
			// argument; any other count shows the first-stop text.
			if("f".equals(stopCountText)){
				childViewHolder.stopCountTv.setText(mContext.getResources().getString(R.string.bus_comming_departure," "));
			}else{
				childViewHolder.stopCountTv.setText(mContext.getResources().getString(R.string.first_stop));
			}
            childViewHolder.remindBtn.setEnabled(false);
			isAd = true;
		}
		// stopCountText must be non-null here, since a switch on a null String throws
		// NullPointerException.
		if(!isAd){
			switch (stopCountText) {
			case "x"  :
				childViewHolder.stopCountTv.setText(" "+mContext.getResources().getString(R.string.station_arrival));
				break;

			case "0":
				childViewHolder.stopCountTv.setText(" "+ mContext.getResources().getString(R.string.sta_info_list_get_in));
				break;

			// Both "-1" and "f" show the placeholder dashes.
			case "-1":
			case "f":
				childViewHolder.stopCountTv.setText(" - -");
				break;
			case "n":
				childViewHolder.stopCountTv.setText(" "+mContext.getResources().getString(R.string.sta_info_list_no_departure));
				break;
			default:
				// Numeric counts choose plural or singular text, e.g. "3" uses sta_info_list_stops
				// and "1" or "-5" uses sta_info_list_stop; a non-numeric value falls back to
				// dashes.
				try {
					int stopCount = Integer.valueOf(stopCountText);
					if(stopCount>1){
						childViewHolder.stopCountTv.setText(mContext.getResources().getString(R.string.sta_info_list_stops, stopCountText));
					}else{
						childViewHolder.stopCountTv.setText(mContext.getResources().getString(R.string.sta_info_list_stop, stopCountText));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					childViewHolder.stopCountTv.setText(" - -");
				}
				
				break;
			}
		}

		// The focus toggle uses the isFocused value captured at bind time; disabled remind buttons
		// send no clicks.
		childViewHolder.remindBtn.setOnClickListener(view -> {
			StaInfoExAdapter.this.onFocusClick(staCode, stationCode, stationName, routeInfo, dir, isFocused, view);
		});
        childViewHolder.xueqiaoStaBtn.setOnClickListener(view -> {
			StaInfoExAdapter.this.onStationInfoClick(routeInfo, stationCode, staName, laneName, view);
		});
		return convertView;
	}
	
	@Override
	public int getRealChildrenCount(int groupPosition) {
		
		// Children of a group are the routes in that station's getRouteStaticinfo list.
		return mStaInfoState.getStaInfoList().get(groupPosition).getRouteStaticinfo().size();
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return mStaInfoState.getStaInfoList().get(groupPosition).getRouteStaticinfo().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Ids are positions, and hasStableIds reports true, so an id stays valid only while the
		// list order is unchanged.
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return mStaInfoState.getStaInfoList().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return mStaInfoState.getStaInfoList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GroupViewHolder groupViewHolder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_sta_name, parent, false);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.staNameTv = (TextView) convertView.findViewById(R.id.sta_name_tv);
			groupViewHolder.groupIndicatorIv = (ImageView) convertView.findViewById(R.id.group_indicator_iv);
			groupViewHolder.collectionIv = (ImageView)convertView.findViewById(R.id.iv_sta_collection);
			groupViewHolder.tabCardIv = (ImageView)convertView.findViewById(R.id.iv_sta_tab_card);
			groupViewHolder.metroIconIv = (ImageView)convertView.findViewById(R.id.iv_metro_icon);
			groupViewHolder.passengerLayout = (LinearLayout) convertView.findViewById(R.id.ll_sta_passenger);
			groupViewHolder.passenger1Iv = (ImageView) convertView.findViewById(R.id.iv_sta_passenger1);
			groupViewHolder.passenger2Iv = (ImageView) convertView.findViewById(R.id.iv_sta_passenger2);
			groupViewHolder.passenger3Iv = (ImageView) convertView.findViewById(R.id.iv_sta_passenger3);
			groupViewHolder.collectPassengerIcons();
			convertView.setTag(groupViewHolder);
		}else{
			
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The flow layout is hidden and all three icons are grayed on every bind, so recycled rows
		// do not keep the previous station's levels.
		groupViewHolder.passengerLayout.setVisibility(View.GONE);
		for (int i  = 0 ; i< groupViewHolder.passengerIcons.size() ; i++){
			groupViewHolder.passengerIcons.get(i).setBackgroundResource(R.drawable.flow_gray);
		}
		StaInfo stationInfo = mStaInfoState.getStaInfoList().get(groupPosition);

		// Station and lane names are cut to the selected language before being joined and
		// formatted with the station code.
		String station_name = MultiLanguageUtil.selectLanguageSegment(stationInfo.getStaName() , this.customLang);
		String lane_name = MultiLanguageUtil.selectLanguageSegment(stationInfo.getLaneName() , this.customLang);

		groupViewHolder.staNameTv.setText(mContext.getResources().getString(R.string.station_code_and_station_name
				, stationInfo.getStationCode(), StringParseUtil.appendBracketedSuffix(station_name , lane_name) ));
		int flowLevel = stationInfo.getFlowLevel();
		// A negative flow level keeps the passenger icons hidden.
		if(flowLevel>=0){
			groupViewHolder.passengerLayout.setVisibility(View.VISIBLE);
		}
		this.updateFlowIndicators(groupViewHolder.passengerIcons,flowLevel);

		if(isExpanded){
		    groupViewHolder.groupIndicatorIv.setImageResource(R.drawable.indicator_selected);
        }else{
            groupViewHolder.groupIndicatorIv.setImageResource(R.drawable.indicator);
        }
		if(isExpanded){
			groupViewHolder.staNameTv.setTextColor(mContext.getResources().getColor(R.color.red_content));
		}else{
			groupViewHolder.staNameTv.setTextColor(mContext.getResources().getColor(R.color.black_title));
		}
		// The icon's selected state mirrors isCollect, and the click passes that state to the
		// listener, which decides what to change.
		groupViewHolder.collectionIv.setSelected(stationInfo.isCollect());
		groupViewHolder.collectionIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(collectListener!=null) {
					collectListener.onCollect(groupPosition,stationInfo,groupViewHolder.collectionIv.isSelected());
				}
			}
		});
		// The metro icon is optional in the layout, so a missing view is skipped.
		if(groupViewHolder.metroIconIv!=null){
			groupViewHolder.metroIconIv.setVisibility(stationInfo.isMetroStation()?View.VISIBLE:View.GONE);
		}
		//乘车码入口
        if(GuideApplication.poiType == 0) {
            groupViewHolder.tabCardIv.setVisibility(View.GONE);
        } else {
            groupViewHolder.tabCardIv.setVisibility(View.VISIBLE);

            groupViewHolder.tabCardIv.setOnClickListener(view -> {
				StaInfoExAdapter.this.onTabCardStationClick(stationInfo, station_name, lane_name, view);
			});
        }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	public interface CallBack{
		void onFocusChanged(FocusRouteInfo focusRouteInfo , boolean isFocused);
	}

	public interface OnWaitCallClickListener{
		void onWaitCall(String routeId,String dir,String staCode, String BusstopCode);
		void onWaitCancel(String routeId,String dir,String staCode, String BusstopCode);
	}

    public interface OnCollectBtnClickListener{
        void onCollect(int groupPosition,StaInfo stationInfo,boolean isCollected);
    }
    public interface OnTabCardClickListener{
        void onTabCardClick(String routeId, String routeName, String dir, String staCode, String staName, String laneName ,String routeType,String suspendState);
        void onTabCardStation(String staCode, String staName, String laneName);
    }

	public StaInfoState getStaInfoState(){
		return mStaInfoState;
	}

	private class ChildViewHolder {
		private TextView routeNameTv;
		private TextView stopCountTv;
		private TextView routeInfoTv;
        private ImageButton remindBtn;
        private ImageButton xueqiaoStaBtn;
        private ImageButton waitStateBtn;
        private ImageButton tapCardBtn;
		private ImageView busImg;
	}
	
	private class GroupViewHolder {
		private TextView staNameTv;
		private ImageView groupIndicatorIv;
		private ImageView collectionIv;

		private ImageView tabCardIv;
		private ImageView metroIconIv;
		private LinearLayout passengerLayout;
		private ImageView passenger1Iv;
		private ImageView passenger2Iv;
		private ImageView passenger3Iv;
		private List<ImageView> passengerIcons;

		private void collectPassengerIcons(){
			passengerIcons = new ArrayList<>();
			passengerIcons.add(passenger1Iv);
			passengerIcons.add(passenger2Iv);
			passengerIcons.add(passenger3Iv);
		}

	}

	/**
	 * The dialog gets the route's bus stop code together with the captured station code, name and
	 * lane name.
	 */
	private void onStationInfoClick(RouteInfo routeInfo, String stationCode, String staName, String laneName, View view) {
		showStationDialog(routeInfo.getRouteName(),stationCode ,staName, routeInfo.getBusstopcode(),laneName);
	}

	private void onFocusClick(String staCode, String stationCode, String stationName, RouteInfo routeInfo, String dir, boolean isFocused, View view) {
		FocusRouteInfo focusRouteInfo = new FocusRouteInfo(staCode,stationCode,stationName,routeInfo,dir);
		// Sends the opposite of the bind-time focus state, e.g. a focused route produces
		// onFocusChanged(info, false).
		if(isFocused){
			callBack.onFocusChanged(focusRouteInfo,false);
		}else{
			callBack.onFocusChanged(focusRouteInfo,true);
		}
	}

	private void notifyTabCardClick(int groupPosition, RouteInfo routeInfo, String routeName, String stationCode, String routeType, String suspendState, View view) {
        if(tabCardListener!=null){
            // Names are re-read from the list at click time and localized again, rather than taken
            // from the bind-time locals.
            String stationName = MultiLanguageUtil.selectLanguageSegment(mStaInfoState.getStaInfoList().get(groupPosition).getStaName() , this.customLang);
            String laneName = MultiLanguageUtil.selectLanguageSegment(mStaInfoState.getStaInfoList().get(groupPosition).getLaneName() , this.customLang);
            tabCardListener.onTabCardClick(routeInfo.getRouteCode(),routeName,routeInfo.getDir(),stationCode , stationName, laneName , routeType , suspendState);
        }
	}

    private void onWaitCancelClick(RouteInfo routeInfo, int groupPosition, int childPosition, View view) {
		if(waitCallListener !=null){
			// Station code and bus stop code are looked up from the list at click time through the
			// captured positions.
			waitCallListener.onWaitCancel(routeInfo.getRouteCode(),routeInfo.getDir(),mStaInfoState.getStaInfoList().get(groupPosition).getStationCode(),mStaInfoState.getStaInfoList().get(groupPosition).getRouteStaticinfo().get(childPosition).getBusstopcode());
		}
	}

	private void onWaitCallClick(RouteInfo routeInfo, int groupPosition, int childPosition, View view) {
		if(waitCallListener !=null){
			waitCallListener.onWaitCall(routeInfo.getRouteCode(),routeInfo.getDir(),mStaInfoState.getStaInfoList().get(groupPosition).getStationCode(),mStaInfoState.getStaInfoList().get(groupPosition).getRouteStaticinfo().get(childPosition).getBusstopcode());
		}
	}

    private void onTabCardStationClick(StaInfo stationInfo, String stationName, String laneName, View view) {
        if(tabCardListener!=null){
            tabCardListener.onTabCardStation(stationInfo.getStationCode(),stationName, laneName);
        }
	}

	public void setCollectListener(OnCollectBtnClickListener listener){
		this.collectListener = listener;
	}
    public void setTabCardListener(OnTabCardClickListener listener){
        this.tabCardListener = listener;
    }

	private void showStationDialog(String routeName, String stationCode, String staName, String busStopCode, String laneName) {
		// The title uses the same format as the group row: station code, then the localized
		// station name combined with the localized lane name.
		Object[] args = {stationCode,StringParseUtil.appendBracketedSuffix(MultiLanguageUtil.selectLanguageSegment(staName,this.customLang) ,  MultiLanguageUtil.selectLanguageSegment(laneName,this.customLang) )};
		String title = mContext.getResources().getString(R.string.station_code_and_station_name,args);
		Dialog dialog = new StationInfoDialog(mContext, routeName, title, "", stationCode,busStopCode,0);
		dialog.show();

		// The window is sized after show(), at five sixths of the screen width and half its height
		// plus 50 px, e.g. 1080x1920 gives 900x1010.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		dialog.getWindow().setLayout(dm.widthPixels * 5 / 6, dm.heightPixels / 2 + 50);
	}
	
	
	
	public void setWaitCallListener(OnWaitCallClickListener listener){
		this.waitCallListener = listener;
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}
}
