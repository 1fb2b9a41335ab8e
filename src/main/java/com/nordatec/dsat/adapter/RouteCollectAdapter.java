/*
 * Lists saved bus routes. Each row shows the route name on a background chosen by company code, a
 * direction line built from the first and last station names, and a collect icon. Tapping the icon
 * passes that row's route to an OnCancelCollectionListener. Station names arrive as "##"-separated
 * strings of four parts, and stationIndex picks which part is shown. Rows are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.nordatec.dsat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;

import java.util.List;

/**
 * 已收藏routedata adapter
 */
@Deprecated
public class RouteCollectAdapter extends BaseAdapter {

    private List items;
    /**
     * Index from 0 to 3 into the four-part station name arrays.
     */
    private int stationIndex;
    /**
     * Used to inflate each new row view.
     */
    LayoutInflater inflater;

    @Override
    public int getCount() {
        return (null == items) ? 0 : items.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            // Inflated with a null parent, so no layout params from the list are applied at
            // inflation.
            view = inflater.inflate(R.layout.listitem_routecollect_top, null);

            viewHolder = new ViewHolder();
            viewHolder.setRouteNameView(view.findViewById(R.id.tv_route_name));
            viewHolder.setDirectionView(view.findViewById(R.id.tv_dir_content));
            viewHolder.setCollectView(view.findViewById(R.id.iv_collection));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final SearchRouteBaseInfo info = (SearchRouteBaseInfo) items.get(i);
        String routeName = info.getRouteName();
        String firstStationName = info.getFirstStationName();
        // Splitting "A##B##C##D" gives four parts. Any other part count leaves the station name
        // empty, which suppresses the direction line.
        String[] firstStationNameArray = firstStationName.split("##");
        String lastStationName = info.getLastStationName();
        String[] lastStationNameArray = lastStationName.split("##");

        String company = info.getCompany();;
        String jsonDirection = info.getDirection();
        viewHolder.getRouteNameView().setText(routeName);
        // Switching on a String throws NullPointerException when company is null. Any code other
        // than the two listed gets the blue background.
        switch (company) {
            case "10002":
                viewHolder.getRouteNameView().setBackgroundResource(
                        R.drawable.nav_button_orange_bus);
                break;

            case "10004":
                viewHolder.getRouteNameView().setBackgroundResource(
                        R.drawable.nav_button_green_bus);
                break;

            default:
                viewHolder.getRouteNameView().setBackgroundResource(
                        R.drawable.nav_button_blue_bus);
                break;
        }
        // Starts empty so that a recycled row's old direction is cleared when either name is
        // missing.
        String directionTip = "";

        String firstName = "";
        if (firstStationNameArray.length == 4)
            firstName = firstStationNameArray[stationIndex];
        String lastName = "";
        if (lastStationNameArray.length == 4)
            lastName = lastStationNameArray[stationIndex];
        if(!"".equals(firstName)&&!"".equals(lastName)){
            // Direction "1" reverses the order: first "P" and last "Q" show "Q → P". Any other
            // value shows "P → Q".
            if("1".equals(jsonDirection)){
                directionTip = lastName+" → "+firstName;
            }else{
                directionTip  =firstName+" → "+lastName;

            }
        }
        viewHolder.getDirectionView().setText(directionTip);

        // A new listener is set on each bind so that the click reports the route of this row,
        // captured as final, and not the route of a row this view showed earlier.
        viewHolder.getCollectView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time. While it is null, the tap does nothing.
                if (null != cancelListener) {
                    cancelListener.onCancelCollection(info);
                }
            }
        });
        return view;
    }

    /**
     * 取消已收藏的route接口(删除收藏)
     */
    public interface OnCancelCollectionListener {
        public void onCancelCollection(SearchRouteBaseInfo info);
    }
    /**
     * Receives the route whose collect icon was tapped.
     */
    private OnCancelCollectionListener cancelListener;

    private final class ViewHolder {
        private TextView routeNameView;
        private TextView directionView;
        private ImageView collectView;
        public ImageView getCollectView() {
            return collectView;
        }
        public void setCollectView(ImageView collectView) {
            this.collectView = collectView;
        }
        public TextView getDirectionView() {
            return directionView;
        }
        public void setDirectionView(TextView directionView) {
            this.directionView = directionView;
        }
        public TextView getRouteNameView() {
            return routeNameView;
        }
        public void setRouteNameView(TextView routeNameView) {
            this.routeNameView = routeNameView;
        }

    }
}
