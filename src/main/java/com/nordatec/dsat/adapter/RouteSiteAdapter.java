/*
 * Binds a list of HashMap rows into list items showing a route name, a last stop name, a stop
 * count and a warn toggle, with warnList as a parallel list read by the same position. Turning a
 * toggle on or off writes the "warnselected" flag (and, when off, a reset "warntimes") into both
 * lists, moves a shared counter and reports through callback. Row colours and the toggle
 * background are chosen from warnList each time a row is bound.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nordatec.dsat.R;

import java.util.HashMap;
import java.util.List;

/**
 * The callback field must be assigned before a user can toggle a row, because every toggle ends in
 * notifyWarnChanged, which calls it directly.
 */
public class RouteSiteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List routeList;
    private List warnList;

    public RSAdapterCallback callback;

    /**
     * Static, so every adapter instance shares one counter starting at 0; it only moves by one per
     * toggle and is never recomputed from warnList.
     */
    private static int warnCount;

    public RouteSiteAdapter(Context context, List routeList, List warnList) {
        this.inflater = LayoutInflater.from(context);
        this.routeList = routeList;
        this.warnList = warnList;
    }

    public void notifyWarnChanged(int warnCount, int pos, String state)
    {
        callback.onWarnChanged(warnCount, pos, state);
    }

    public int getCount() {
        return routeList == null ? 0 : routeList.size();
    }

    public Object getItem(int position) {
        return routeList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled: a reused convertView keeps its ViewHolder in the tag, so only the first
     * inflation pays for the findViewById lookups.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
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

        // Each map must hold these three keys, since toString on a missing value throws
        // NullPointerException.
        String route = ((HashMap) routeList.get(position)).get("routename").toString();
        String sitename = ((HashMap) routeList.get(position)).get("lastname").toString();
        String num = ((HashMap) routeList.get(position)).get("stopcounts").toString();
        holder.routeText.setText(route);
        holder.siteText.setText(sitename);
        // The count is compared as text, so only the exact string "0" gets the fixed label; "3"
        // becomes "3" plus the suffix.
        if(num.equals("0")) {
            holder.numText.setText("进站");
        }
        else
            holder.numText.setText(num+"站");

        // The old listener is detached first so that setChecked on a recycled view does not fire
        // the listener of the row it last showed, which would flip another position's flags and
        // counter.
        holder.warnButton.setOnCheckedChangeListener(null);
        // warnList must be at least as long as routeList; any value other than "0" counts as
        // selected.
        holder.warnButton.setChecked(!((HashMap) warnList.get(position)).get("warnselected").toString().equals("0"));
        holder.warnButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ((HashMap) routeList.get(position)).put("warnselected", "1");
                    ((HashMap) warnList.get(position)).put("warnselected", "1");
                    // The counter is bumped before the callback so the listener receives the new
                    // total, e.g. 2 becomes 3 and onWarnChanged(3, position, "1") is sent.
                    warnCount++;
                    notifyWarnChanged(warnCount, position, "1");
                }else {
                    ((HashMap) routeList.get(position)).put("warnselected", "0");
                    ((HashMap) routeList.get(position)).put("warntimes", "0");
                    ((HashMap) warnList.get(position)).put("warnselected", "0");
                    ((HashMap) warnList.get(position)).put("warntimes", "0");
                    warnCount--;
                    notifyWarnChanged(warnCount, position, "0");
                }
            }
        });

        // Colours come from warnList at bind time, so a toggle changes the row's look only when
        // getView runs again for it.
        if(((HashMap) warnList.get(position)).get("warnselected").toString().equals("0")) {
            holder.warnButton.setBackground(convertView.getResources().getDrawable(R.drawable.btn_remind));

            int gray = convertView.getResources().getColor(R.color.hui);
            holder.routeText.setTextColor(gray);
            holder.siteText.setTextColor(gray);
            holder.numText.setTextColor(gray);
        }else {
            holder.warnButton.setBackground(convertView.getResources().getDrawable(R.drawable.btn_remind_selected));
            int green = convertView.getResources().getColor(R.color.green);
            holder.routeText.setTextColor(green);
            holder.siteText.setTextColor(green);
            // A selected row whose count is "0" gets an orange count, while the route and stop
            // names stay green.
            if(num.equals("0")) {
                int orange = convertView.getResources().getColor(R.color.orange);
                holder.numText.setTextColor(orange);
            }else {
                holder.numText.setTextColor(green);
            }
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView routeText;
        public TextView siteText;
        public TextView numText;
        public ToggleButton warnButton;
    }

    /**
     * Receives the shared counter after the change, the row position and "1" or "0" for the new
     * state.
     */
    public interface RSAdapterCallback {
        void onWarnChanged(int warnCount, int pos, String state);
    }
}
