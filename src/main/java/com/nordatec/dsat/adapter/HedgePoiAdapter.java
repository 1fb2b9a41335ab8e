/*
 * Expandable list of regions: each group row shows a region name in the chosen language and an
 * open or closed indicator, and each region with a POI list has one child row embedding a
 * MyListView of its POIs built by HedgePoiChildAdapter. Clicks on those inner rows reach the
 * OnPoiClickListener as TransferCollectionInfo. The language int selects both the region name and,
 * through setIndex, the child adapter's name and address entry, so setLanguage must be called
 * before rows are drawn for it to take effect.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.hedge.RegionInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.view.MyListView;

import java.util.List;

public class HedgePoiAdapter extends BaseExpandableListAdapter {

    private List<RegionInfo> regions;
    private Context context;
    private int language;
    private OnPoiClickListener clickListener;

    public HedgePoiAdapter(List<RegionInfo> regions, Context context) {
        this.regions = regions;
        this.context = context;
    }

    /**
     * 1 gives the zhcn name, 2 the pt name, 3 the en name, and any other value, including the
     * default 0, the zhtw name.
     */
    private String getRegionName(RegionInfo region) {
        switch (language) {
            case 1:
                return region.getZhcnName();
            case 2:
                return region.getPtName();
            case 3:
                return region.getEnName();
            default:
                return region.getZhtwName();
        }
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns one POI from the region's list even though the region exposes only a single
        // child row.
        RegionInfo region = regions.get(groupPosition);
        return region.getHedgeInfoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hedge_poi_group_item_child, parent, false);
            viewHolder.setListView(convertView.findViewById(R.id.lv_hedge_poi_list));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A new child adapter is built on every bind, so the inner list reflects the region's
        // current POIs and language; it receives the same language int as its name and address
        // index.
        HedgePoiChildAdapter childAdapter = new HedgePoiChildAdapter(regions.get(groupPosition).getHedgeInfoList(), context);
        childAdapter.setIndex(language);
        viewHolder.getListView().setAdapter(childAdapter);
        viewHolder.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener field is read at click time, so one set after the rows were drawn
                // is still used.
                if (clickListener != null) {
                    clickListener.onPoiClick((TransferCollectionInfo) childAdapter.getItem(position));
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A region with a POI list gets exactly one child, the embedded list, even when that list
        // is empty; a null list gives no child.
        if (regions.get(groupPosition).getHedgeInfoList() == null) {
            return 0;
        } else{
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return regions.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null region list shows no groups.
        return null == regions ? 0 : regions.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hedge_poi_item_group, parent, false);
            viewHolder.setIndicatorView(convertView.findViewById(R.id.iv_indicator));
            viewHolder.setTitleView(convertView.findViewById(R.id.tv_group_title));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        RegionInfo region = regions.get(groupPosition);
        viewHolder.getTitleView().setText(getRegionName(region));

        // The collapsed icon is set first so a reused group row drops the expanded icon before
        // isExpanded is checked.
        viewHolder.getIndicatorView().setBackgroundResource(R.mipmap.ptp_btn_more_normal);
        if (isExpanded) {
            viewHolder.getIndicatorView().setBackgroundResource(R.mipmap.ptp_btn_more_select);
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

    private static class GroupViewHolder {

        private ImageView indicatorView;
        private TextView titleView;

        public ImageView getIndicatorView() {
            return indicatorView;
        }

        public void setIndicatorView(ImageView indicatorView) {
            this.indicatorView = indicatorView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }
    }

    private static class ChildViewHolder {

        private MyListView listView;

        public MyListView getListView() {
            return listView;
        }

        public void setListView(MyListView listView) {
            this.listView = listView;
        }
    }

    public interface OnPoiClickListener {

        void onPoiClick(TransferCollectionInfo poi);
    }

}
