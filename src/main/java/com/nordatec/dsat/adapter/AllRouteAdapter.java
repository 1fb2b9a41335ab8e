/*
 * Feeds a grid or list with one cell per MacauRouteInfo, drawing the route name, a change badge
 * and a coloured bus icon chosen by route type. The adapter keeps a reference to the caller's
 * list, so edits made through getRoutes or the original list appear on the next getView. Cells are
 * inflated once and reused through a ViewHolder stored in the view's tag.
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
import com.nordatec.dsat.entity.MacauRouteInfo;

import java.util.ArrayList;
import java.util.List;

public class AllRouteAdapter extends BaseAdapter {

    private Context context;
    private List<MacauRouteInfo> routes = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Both arguments are required; a null context or list fails at once with NullPointerException
     * instead of later during layout.
     */
    public AllRouteAdapter(Context context, List<MacauRouteInfo> routes) {
        if (context == null || routes == null) throw new NullPointerException();
        this.context = context;
        this.routes = routes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, so changes to it change what the adapter shows.
     */
    public List<MacauRouteInfo> getRoutes() {
        return routes;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh view is inflated and has its three child views looked up; a recycled view
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_all_route, null);
            holder = new ViewHolder();
            holder.setRouteInfoIcon((ImageView) convertView.findViewById(R.id.iv_route_info));
            holder.setRouteNameView((TextView) convertView.findViewById(R.id.tv_route_name));
            holder.setRouteChangeIcon((ImageView) convertView.findViewById(R.id.iv_route_change));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MacauRouteInfo routeInfo = routes.get(position);
        holder.getRouteNameView().setText(routeInfo.getRouteName());

        // The badge is reset to GONE first because a recycled cell may still show it from an
        // earlier route; only the exact string "1" in routeChange makes it visible.
        holder.getRouteChangeIcon().setVisibility(View.GONE);
        if ("1".equals(routeInfo.getRouteChange())) {
            holder.getRouteChangeIcon().setVisibility(View.VISIBLE);
        }
        // Type 10004 gets the green icon, 10002 the orange one, and any other value the blue one;
        // the route type must be non-null because equals is called on it.
        if (routeInfo.getRouteType().equals("10004")) {
            holder.getRouteInfoIcon().setBackground(context.getResources().getDrawable(R.drawable.nav_button_green_bus));
        } else if (routeInfo.getRouteType().equals("10002")) {
            holder.getRouteInfoIcon().setBackground(context.getResources().getDrawable(R.drawable.nav_button_orange_bus));
        } else {
            holder.getRouteInfoIcon().setBackground(context.getResources().getDrawable(R.drawable.nav_button_blue_bus));
        }

        return convertView;
    }

    private class ViewHolder {

        private ImageView routeInfoIcon;
        private TextView routeNameView;
        private ImageView routeChangeIcon;

        public ImageView getRouteInfoIcon() {
            return routeInfoIcon;
        }

        public void setRouteInfoIcon(ImageView routeInfoImage) {
            this.routeInfoIcon = routeInfoImage;
        }

        public TextView getRouteNameView() {
            return routeNameView;
        }

        public void setRouteNameView(TextView routeNameView) {
            this.routeNameView = routeNameView;
        }

        public ImageView getRouteChangeIcon() {
            return routeChangeIcon;
        }

        public void setRouteChangeIcon(ImageView routeChangeIcon) {
            this.routeChangeIcon = routeChangeIcon;
        }

    }
}
