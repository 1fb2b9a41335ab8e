/*
 * Shows the routes of the currently selected station in a StationsInfo as list rows with a route
 * name, a terminal stop picked by direction, a stop count label and a warn toggle. Each row is
 * identified by a key made of route code, direction and station code, and that key's presence in
 * the station info's warn-state map decides the row's colours. Toggling adds or removes a
 * WarnState under the key and then calls callback.onUpdate so the owner can react.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StationInfo;
import com.nordatec.dsat.entity.StationsInfo;
import com.nordatec.dsat.entity.WarnState;

@Deprecated
public class RouteStateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    StationsInfo stationsInfo;

    public UpdateCallback callback;

    /**
     * When the selected index is past the end, the count falls back to the last station; e.g. with
     * 3 stations and index 5, station 2's route count is used.
     */
    public int getCount() {
        if(stationsInfo == null || stationsInfo.getmStationInfoList().size() == 0)
            return 0;

        if(stationsInfo.getCurrentSelected() < stationsInfo.getmStationInfoList().size()) {
            int routeSize = ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().size();
            return routeSize;
        }else {
            int routeSize = ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getmStationInfoList().size() - 1)).getRouteInfo().size();
            return routeSize;
        }
    }

    /**
     * Unlike getCount, this uses the selected index with no fallback, so an out-of-range selection
     * throws here.
     */
    public Object getItem(int position) {
        return ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position);
    }

    /**
     * Every position reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is created lazily from the parent's context on first inflation.
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.listitem_routesite, null);
            holder = new ViewHolder();
            holder.routeText = (TextView) convertView.findViewById(R.id.routeText);
            holder.siteText = (TextView) convertView.findViewById(R.id.siteText);
            holder.numText = (TextView) convertView.findViewById(R.id.numText);
            holder.warnButton = (ToggleButton) convertView.findViewById(R.id.warnBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String route = null;
        // With an out-of-range selection the route stays null and the row is returned without new
        // text, so a recycled view keeps what it showed before.
        if(stationsInfo.getCurrentSelected() < stationsInfo.getmStationInfoList().size())
            route = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getRouteName();

        if(route == null)
            return convertView;

        String dir = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getDir();

        String sitename;
        // Direction "0" shows the last stop name and "1" shows the first; any other value,
        // including null, returns the row unbound.
        if(dir != null && dir.equals("0"))
            sitename = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getLastName();
        else if(dir != null && dir.equals("1"))
            sitename = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getFistName();
        else
            return convertView;

        String num = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getStopCounts();
        if(num == null)
            return convertView;
        holder.routeText.setText(route);
        holder.siteText.setText(sitename);

        // "0" and "n" each map to a fixed label; any other value gets the station suffix, e.g. "4"
        // becomes "4" plus the suffix.
        if(num.equals("0")) {
            holder.numText.setText("进站");
        }
        else if(num.equals("n"))
            holder.numText.setText("未发车");
        else
            holder.numText.setText(num + "站");

        // The three parts are joined with no separator, e.g. route code "12", dir "0" and station
        // code "A5" give "120A5".
        final String key = ((RouteInfo) ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getRouteInfo().get(position)).getRouteCode()
                            + dir + ((StationInfo) stationsInfo.getmStationInfoList().get(stationsInfo.getCurrentSelected())).getStacode();

        // A new listener replaces the previous one on each bind; the button's checked state is not
        // set here, only its background and colours.
        holder.warnButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores a fresh WarnState with warn times "0", replacing any entry
                // already held for the key; unchecking removes it. Either way, callback must
                // already be set.
                WarnState warnState = new WarnState();
                if(isChecked) {
                    warnState.setWarnTimes("0");
                    stationsInfo.getWarnStateMap().put(key, warnState);
                }else {
                    if(stationsInfo.getWarnStateMap().containsKey(key))
                        stationsInfo.getWarnStateMap().remove(key);
                }
                callback.onUpdate();
            }
        });

        // The highlight depends only on the key being in the map, whatever WarnState it holds.
        if(stationsInfo.getWarnStateMap().containsKey(key)) {
            holder.warnButton.setBackground(convertView.getResources().getDrawable(R.drawable.btn_remind_selected));
            int green = convertView.getResources().getColor(R.color.green);
            holder.routeText.setTextColor(green);
            holder.siteText.setTextColor(green);
            if(num.equals("0")) {
                int orange = convertView.getResources().getColor(R.color.orange);
                holder.numText.setTextColor(orange);
            }else {
                holder.numText.setTextColor(green);
            }
        }else {
            holder.warnButton.setBackground(convertView.getResources().getDrawable(R.drawable.btn_remind));

            int gray = convertView.getResources().getColor(R.color.hui);
            holder.routeText.setTextColor(gray);
            holder.siteText.setTextColor(gray);
            holder.numText.setTextColor(gray);
        }

        return convertView;
    }

    private final class ViewHolder {
        public TextView routeText;
        public TextView siteText;
        public TextView numText;
        public ToggleButton warnButton;
    }

    /**
     * Called with no arguments after each toggle, so the implementer must read the warn-state map
     * itself to see what changed.
     */
    public interface UpdateCallback {
        void onUpdate();
    }

}
