/*
 * Lists the routes serving the station whose code equals state.getCurStaCode(). Each row shows the
 * route name, destination and a stop-count message, plus a remind button. Every lookup rescans the
 * station list in state, and the private setters change the matching RouteInfo in place. Pressing
 * the remind button flips the route's focus flag and calls callback.onChanged so the host can
 * redraw. Binding a focused route whose stop count is "0" raises onRemind once and records that in
 * remindTimes.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;

import java.util.List;

/**
 * 废弃
 */
@Deprecated
public class StaInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Supplies the station list and the current station code; a null state makes getCount report
	 * no rows.
	 */
	private StaInfoState state;
	private Context context;
	private UpdateCallback callback;

	/**
	 * Stops at the first route with the given code inside a station with the given code; if none
	 * matches, nothing changes.
	 */
	private void setRouteFocus(String staCode, String routeCode, boolean focus) {
		for (int i = 0; i < state.getStaInfoList().size(); i++)
			if (((StaInfo) state.getStaInfoList().get(i)).getStaCode().equals(staCode))
				for (int j = 0; j < ((StaInfo) state.getStaInfoList().get(i))
						.getRouteStaticinfo().size(); j++)
					if (((RouteInfo) ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo()
							.get(j)).getRouteCode().equals(routeCode)) {
						((RouteInfo) ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo()
								.get(j)).setIsFocused(focus);
						return ;
					}
	}

	private void onRouteFocusChanged(String staCode, RouteInfo route, boolean focus) {
		getStaName2();
	}

	/**
	 * Uses the same search as setRouteFocus. Storing 1 here is what keeps the arrival reminder
	 * from firing again on later binds.
	 */
	private void setRemindTimesFor(String staCode, String routeCode, int times) {
		for (int i = 0; i < state.getStaInfoList().size(); i++)
			if (((StaInfo) state.getStaInfoList().get(i)).getStaCode().equals(staCode))
				for (int j = 0; j < ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo().size(); j++)
					if (((RouteInfo) ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo().get(j)).getRouteCode().equals(routeCode)) {
						((RouteInfo) ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo().get(j)).setRemindTimes(times);
						return ;
					}
	}

	/**
	 * Returns null when state is null, the list is empty, or no station has the current code.
	 */
	public String getStaName2() {
		if (state == null || state.getStaInfoList().size() == 0)
			return null;
		for (int i = 0; i < state.getStaInfoList().size(); i++) {
			if (((StaInfo) state.getStaInfoList().get(i)).getStaCode()
					.equals(state.getCurStaCode())) {
				return ((StaInfo) state.getStaInfoList().get(i)).getStaName();
			}
		}
		return null;
	}

	/**
	 * Returns the matching station's own route list, so changes made by the setters are seen by
	 * the next bind.
	 */
	private List getRouteList(String staCode) {
		if (state == null)
			return null;
		for (int i = 0; i < state.getStaInfoList().size(); i++)
			if (((StaInfo) state.getStaInfoList().get(i)).getStaCode().equals(staCode))
				return ((StaInfo) state.getStaInfoList().get(i)).getRouteStaticinfo();

		return null;
	}

	private void notifyRemind(String routeName) {
		if (callback != null)
			callback.onRemind(routeName);
	}

	@Override
	public int getCount() {
		if (state == null)
			return 0;
		List routeList = getRouteList(state.getCurStaCode());
		return routeList == null ? 0 : routeList.size();
	}

	@Override
	public Object getItem(int position) {
		List routeList = getRouteList(state.getCurStaCode());
		// Positions past the end give null instead of throwing.
		return routeList == null ? null : (position < routeList.size() ? routeList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		List routeList = getRouteList(state.getCurStaCode());
		// The route code is parsed as a decimal number, so "12" gives 12 and a non-numeric code
		// throws NumberFormatException. Out-of-range positions and null codes give 0.
		return routeList == null ? 0 : (position < routeList.size() ? 
				(((RouteInfo) routeList.get(position)).getRouteCode() == null ? 0
				: Long.valueOf(((RouteInfo) routeList.get(position))
                        .getRouteCode()).longValue())
				: 0);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_route_name, null);
			holder = new ViewHolder();
			holder.routeInfoText = (TextView) view.findViewById(R.id.route_info_tv);
			holder.routeNameText = (TextView) view.findViewById(R.id.route_name_tv);
			holder.stopCountText = (TextView) view.findViewById(R.id.stopcount_tv);
			holder.remindButton = (ImageButton) view.findViewById(R.id.iv_btn_bus_remind);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final List routeList = getRouteList(state.getCurStaCode());
		final String endSite = ((RouteInfo) routeList.get(position)).getLastName();
		// The route name is what the row shows and what onRemind receives, while the focus and
		// remind lookups use getRouteCode().
		final String routeName = ((RouteInfo) routeList.get(position)).getRouteName();
		String stopCount = ((RouteInfo) routeList.get(position)).getStopCounts();
		boolean focused = ((RouteInfo) routeList.get(position)).isFocused();
		int remindTimes = ((RouteInfo) routeList.get(position)).getRemindTimes();
		// A row with a null destination, name or stop count is returned without setting any field,
		// so it keeps its recycled content.
		if (endSite != null && routeName != null && stopCount != null) {
			if (focused) {
				holder.routeNameText.setTextColor(context.getResources()
						.getColor(R.color.green));
				holder.routeInfoText.setTextColor(context.getResources()
						.getColor(R.color.green));
				holder.stopCountText.setTextColor(context.getResources()
						.getColor(R.color.orange));
				holder.remindButton.setSelected(true);
			} else {
				holder.routeNameText.setTextColor(context.getResources()
						.getColor(R.color.black_deep));
				holder.routeInfoText.setTextColor(context.getResources()
						.getColor(R.color.black_deep));
				holder.stopCountText.setTextColor(context.getResources()
						.getColor(R.color.black_deep));
				holder.remindButton.setSelected(false);
			}
			holder.routeNameText.setText(routeName);
			holder.routeInfoText.setText(context.getResources().getString(R.string.leave_for)+endSite);
			int situation;
			// Maps the stop-count string to a case. "" and "-1" show no data, "0" shows the
			// arrival message, and "n" shows not departed. Anything else, such as "3", is
			// formatted into the stop string.
			switch (stopCount) {
			case "":
				situation = 0;
				break;
			case "0":
				situation = 1;
				break;
			case "n":
				situation = 2;
				break;
			case "-1":
				situation = 3;
				break;
			default:
				situation = -1;
				break;
			}
			switch (situation) {
			case 0:
			case 3:
				holder.stopCountText.setText(context.getResources().getString(R.string.sta_info_list_no_data));
				break;
			case 1:
				holder.stopCountText.setText(context.getResources().getString(R.string.sta_info_list_get_in));
				// The reminder fires only for a focused route with remindTimes 0.
				// setRemindTimesFor then stores 1, so the next bind of that row shows the message
				// without notifying again.
				if (focused) {
					if (remindTimes == 0) {
						notifyRemind(routeName);
						setRemindTimesFor(state.getCurStaCode(),
								((RouteInfo) routeList.get(position)).getRouteCode(), 1);
					}
				}
				break;
			case 2:
				holder.stopCountText.setText(context.getResources().getString(R.string.sta_info_list_no_departure));
				break;
			default:
				holder.stopCountText.setText(context.getResources().getString(R.string.sta_info_list_stop, stopCount));
				break;
			}
			final ViewHolder clickHolder = holder;
			holder.remindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// The button's selected state mirrors focused from the last bind, so a
					// selected button clears focus and an unselected one sets it.
					if (clickHolder.remindButton.isSelected()) {
						setRouteFocus(state.getCurStaCode(),
								((RouteInfo) routeList
										.get(position)).getRouteCode(), false);
						onRouteFocusChanged(state.getCurStaCode(),
								(RouteInfo) routeList.get(position), false);
					} else {
						setRouteFocus(state.getCurStaCode(),
								((RouteInfo) routeList
										.get(position)).getRouteCode(), true);
						onRouteFocusChanged(state.getCurStaCode(),
								(RouteInfo) routeList.get(position), true);
					}
					// Lets the host redraw the list so the new focus colours and button state
					// appear.
					callback.onChanged();
				}
			});
		}
		return view;
	}

	private final class ViewHolder {
		public TextView routeInfoText;
		public TextView routeNameText;
		public TextView stopCountText;
		public ImageButton remindButton;
	}

	/**
	 * onRemind receives the route name when a focused route's stop count is "0"; onChanged follows
	 * every remind button press.
	 */
	public interface UpdateCallback {
		public void onRemind(String routeName);
		public void onChanged();
	}
}
