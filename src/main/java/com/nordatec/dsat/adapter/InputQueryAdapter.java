/*
 * Shows search results for an input point. Each row gives a name, prefixed with the station code
 * for station POIs, plus an optional distance line whose wording depends on the type passed to the
 * constructor. The constructor copies the caller's list into the adapter's own list, so later
 * changes to the caller's list do not appear. nameIndex picks which entry of each item's name list
 * is displayed.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索输入点列表adapter
 */
public class InputQueryAdapter extends BaseAdapter {

    /**
     * Own copy filled by the constructor. addAll throws if the list passed in is null, so the null
     * check in getCount never sees null here.
     */
    private List items = new ArrayList();
    private Context context;
    private int type = 1;
    /**
     * Index into each item's name list. It must be in range for every item, or get throws while
     * binding that row.
     */
    private int nameIndex;

    public InputQueryAdapter(List list,Context activity,int type,int nameIndex){
        items.addAll(list);
        context = activity;
        this.type = type;
        this.nameIndex = nameIndex;
    }

    @Override
    public int getCount() {
        if (items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_input_query_item,viewGroup,false);
            holder.nameView = convertView.findViewById(R.id.tv_input_poi);
            holder.distanceView = convertView.findViewById(R.id.tv_poi_distance);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        TransferCollectionInfo info = (TransferCollectionInfo) items.get(i);
        // The code is prefixed only for a station POI with a non-empty station code. For example,
        // code "A1" and name "Gate" show "A1-Gate". Otherwise only the name is shown.
        if (info.isStationPoi()&&!"".equals(info.getStaCode())){
            holder.nameView.setText(info.getStaCode() + "-" + info.getNameList().get(nameIndex));
        }else {
            holder.nameView.setText(info.getNameList().get(nameIndex));
        }

        // 0: 距当前位置, 1: 距起点, 其他: 不显示距离
        if(type==0){
            // The distance sits between two string resources: prefix, then the raw distance value,
            // then suffix.
            holder.distanceView.setText(context.getResources().getString(R.string.distance_by_current_location)+info.getDistance()+context.getResources().getString(R.string.distance_by_current_location2));
            holder.distanceView.setVisibility(View.VISIBLE);
        }else if(type==1){
            holder.distanceView.setText(context.getResources().getString(R.string.distance_by_start_point)+info.getDistance()+context.getResources().getString(R.string.distance_by_start_point2));
            holder.distanceView.setVisibility(View.VISIBLE);
        }else{
            // Clearing the text and hiding the view keeps a recycled row from showing an earlier
            // row's distance.
            holder.distanceView.setText("");
            holder.distanceView.setVisibility(View.GONE);
        }


        return convertView;
    }

    private  static  class  ViewHolder {
        private TextView nameView;
        private TextView distanceView;
    }

}
