/*
 * Lists the intermediate stops of one bus step inside a bus row of TransferDetailAdapter, one row
 * per TransferBusStepInfo. getView reuses rows through a view holder kept in the tag. Each row
 * shows the stop's code and name with its lane suffix, and a warning icon only for a suspend state
 * of "1". Taps on that icon are reported through the listener set by setDiversionListener.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferBusStepInfo;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.List;

public class TransferDetailStaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list read as TransferBusStepInfo; null is treated as empty by getCount.
     */
    private List stops;

    public TransferDetailStaAdapter(List stops, Context context) {
        this.stops = stops;
        this.context = context;
    }

    private OnItemDiversionListener diversionListener;

    public void setDiversionListener(OnItemDiversionListener listener) {
        this.diversionListener = listener;
    }

    @Override
    public int getCount() {
        return stops == null ? 0 : stops.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here: for a null list getCount reports 0, so the list asks for no item.
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        //减少findViewById
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.transfer_detail_route_sta_item, parent, false);
            holder.setStationName((TextView) view.findViewById(R.id.tv_detail_tation_name));
            holder.setStationIcon((ImageView) view.findViewById(R.id.iv_detail_sta));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final  TransferBusStepInfo stop = (TransferBusStepInfo) stops.get(position);
        holder.getStationName().setText(context.getResources().getString(R.string.station_code_and_station_name, stop.getStationcode(),
                StringParseUtil.appendBracketedSuffix(stop.getStaname(), stop.getLaneName())));

        // Hidden first, since a recycled row may still show the icon for another stop; only the
        // exact string "1" shows it again.
        holder.getStationIcon().setVisibility(View.GONE);
        if("1".equals(stop.getSuspendState())){
            holder.getStationIcon().setVisibility(View.VISIBLE);
        }
        // The handler is replaced on each bind so it captures this row's stop; without a listener
        // taps are ignored.
        holder.getStationIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diversionListener != null) {
                    diversionListener.onStationClicked(stop);
                }

            }
        });


        return view;
    }

    class ViewHolder {
        private TextView stationName;
        private ImageView stationIcon;

        public TextView getStationName() {
            return stationName;
        }

        public void setStationName(TextView stationName) {
            this.stationName = stationName;
        }

        public ImageView getStationIcon() {
            return stationIcon;
        }

        public void setStationIcon(ImageView stationIcon) {
            this.stationIcon = stationIcon;
        }
    }

    public interface OnItemDiversionListener {
        void onStationClicked(TransferBusStepInfo busStepInfo);
    }
}
