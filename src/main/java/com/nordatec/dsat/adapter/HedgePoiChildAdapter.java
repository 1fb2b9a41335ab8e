/*
 * Lists one region's POIs, each row showing a name, a distance wrapped in two string resources and
 * an address. A single index, set by setIndex, picks which entry of each POI's name list and
 * address list is shown; HedgePoiAdapter passes its language int here. setItems swaps the list and
 * redraws.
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

import io.realm.RealmList;

import java.util.List;

public class HedgePoiChildAdapter extends BaseAdapter {

    private List<TransferCollectionInfo> items;
    private Context context;
    private int index;

    public HedgePoiChildAdapter(List<TransferCollectionInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    private String getAddressText(TransferCollectionInfo info) {
        RealmList<String> addressList = info.getAddress();
        // The address needs exactly four entries; a null list or any other size yields an empty
        // string, so the index must be 0 to 3 for a value to show.
        if (addressList == null || addressList.size() != 4) {
            return "";
        }
        return addressList.get(index);
    }

    public void setItems(List<TransferCollectionInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so it must be set before the rows are drawn or before setItems.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hedge_poi_item_child, parent, false);
            viewHolder.setNameView(convertView.findViewById(R.id.tv_poi_name));
            viewHolder.setDistanceView(convertView.findViewById(R.id.tv_poi_distance));
            viewHolder.setAddressView(convertView.findViewById(R.id.tv_poi_address));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TransferCollectionInfo collection = items.get(position);
        // The name list is indexed directly with no size check, so every POI must have an entry at
        // index.
        viewHolder.getNameView().setText(collection.getNameList().get(index));
        // The distance text is the prefix resource, then the raw distance value, then the suffix
        // resource; a distance of 350 appears as 350 between the two strings.
        viewHolder.getDistanceView().setText(context.getResources().getString(R.string.distance_by_start_point) + collection.getDistance() + context.getResources().getString(R.string.distance_by_start_point2));
        viewHolder.getDistanceView().setVisibility(View.VISIBLE);
        viewHolder.getAddressView().setText(getAddressText(collection));
        return convertView;
    }

    class ViewHolder {

        private TextView nameView;
        private TextView distanceView;
        private TextView addressView;

        public TextView getDistanceView() {
            return distanceView;
        }

        public void setDistanceView(TextView distanceView) {
            this.distanceView = distanceView;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public void setAddressView(TextView addressView) {
            this.addressView = addressView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }
    }
}
