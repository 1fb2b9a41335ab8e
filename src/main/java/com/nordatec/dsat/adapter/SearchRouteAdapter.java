/*
 * Binds a list of route search results to rows, each showing a route name, a company-coloured icon
 * and up to two direction lines with a collect toggle. The language index is read once in the
 * constructor and picks one of four "##"-separated parts of each station name. Toggle clicks do
 * not change the toggle themselves. They pass the route, the direction "0" or "1" and the inverted
 * selection to the registered OnCollectBtnListener. A row only shows a new state after the data is
 * updated and setRoutes or another rebind runs.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.util.LocaleManagerUtil;

import java.util.List;

/**
 * Route search list adapter, showing both directions of each route with a collect button.
 */
public class SearchRouteAdapter extends BaseAdapter {
    /**
     * Holds RouteSearchInfo elements, which getView casts one by one; the caller's list is kept by
     * reference.
     */
    private List mRouteList = null;// 要搜索的路线名称
    Context context;
    LayoutInflater inflater;
    private int languageIndex;

    public SearchRouteAdapter(List routeList, Context context) {
        this.mRouteList = routeList;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read only once, so a language change after construction is not reflected until a new
        // adapter is made. It must lie in 0 to 3 to index the four-part station names.
        this.languageIndex = LocaleManagerUtil.getLanguageIndex(this.context);
    }

    /** Update routes to be shown. */
    public void setRoutes(List list) {
        // Replaces the reference and asks every bound row to redraw, which is how changed collect
        // states become visible.
        mRouteList = list;
        notifyDataSetChanged();
    }
  
  
     /**  收藏按钮点击事件监听  */  
     private OnCollectBtnListener collectBtnListener;
  
     /**   收藏按钮点击事件处理的接口  */  
     public interface OnCollectBtnListener {
		/**
		 * 将线路添加到收藏或把线路从收藏中取消
		 *
		 * @param route 要收藏或取消收藏的线路
		 * @param routeDirection 收藏或取消收藏对应的线路方向，"0"或"1"
		 * @param flag 收藏标志位，true表示要收藏，false表示要移除
		 */
		void onCollect(RouteSearchInfo route, String routeDirection, boolean flag);
     }
  
     /**
      * 设置回调监听
      * @param listener
      */
     public void setCollectBtnListener(OnCollectBtnListener listener) {
        // Null is allowed; clicks are then ignored because both handlers check for null.
        this.collectBtnListener = listener;
     }
  
    @Override  
    public int getCount() {  
        return mRouteList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
		return mRouteList.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
  
    @Override  
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.search_collectroute_adapter, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.titlesearch_collcet);
            holder.endSiteOneText = (TextView) view.findViewById(R.id.endSite_one);
            holder.endSiteTwoText = (TextView) view.findViewById(R.id.endSite_two);
            holder.nextTextOneToggle = (ToggleButton) view.findViewById(R.id.nextText_one);
            holder.nextTextTwoToggle = (ToggleButton) view.findViewById(R.id.nextText_two);
            holder.routeOneLayout = (RelativeLayout) view.findViewById(R.id.seletetoroute_one);
            holder.routeTwoLayout = (RelativeLayout) view.findViewById(R.id.seletetoroute_two);
            holder.nextTextOneLayout = (RelativeLayout) view.findViewById(R.id.relative_nexttext_one);
            holder.nextTextTwoLayout = (RelativeLayout) view.findViewById(R.id.relative_nexttext_two);
            holder.dotOneImage = (ImageView) view.findViewById(R.id.dotText_one);
            holder.dotTwoImage = (ImageView) view.findViewById(R.id.dotText_two);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Any element that is not a RouteSearchInfo throws ClassCastException here.
        final RouteSearchInfo route = (RouteSearchInfo)(mRouteList.get(position));      //获取position位置的实体对象
        String routeName = route.getRouteName();                                        //路线名称
        String dirEndOne = route.getFirstStationName();
        // A name such as "A##B##C##D" splits into four parts, and with languageIndex 1 the row
        // shows "B". Any other part count leaves that text view as it was.
        String[] dirEndOneName = dirEndOne.split("##");                                 //对应方向为方向2
        String dirEndTwo = route.getLastStationName();
        String[] dirEndTwoName = dirEndTwo.split("##");                                 //对应方向为方向1

        String routeType = route.getRouteType();                                        //路线的类型
        String company = route.getCompany();                                            //路线所属公司
        // Only the company codes "10002" and "10004" get their own colour, and every other code
        // falls to blue. A null company throws, since a switch on a String dereferences it.
        switch(company) {
            case "10002":                                                               //按路线所属公司显示不同颜色的图标
                holder.dotOneImage.setBackgroundResource(R.drawable.icon_bus_orange);
                holder.dotTwoImage.setBackgroundResource(R.drawable.icon_bus_orange);
                break;
            case "10004":
                holder.dotOneImage.setBackgroundResource(R.drawable.icon_bus_green);
                holder.dotTwoImage.setBackgroundResource(R.drawable.icon_bus_green);
                break;
            default:
                holder.dotOneImage.setBackgroundResource(R.drawable.icon_bus_blue);
                holder.dotTwoImage.setBackgroundResource(R.drawable.icon_bus_blue);
                break;
        }
        boolean collectStatusOne = route.isCollectStatus();
        boolean collectStatusTwo = route.isSecondStatus();
        holder.titleText.setText(routeName);
        // The first direction line shows the last-station name and the second shows the
        // first-station name, matching the direction notes above.
        if(dirEndTwoName.length == 4) {                                               //EndSite为4位时，取和当前语言一致的一位作为展示
            holder.endSiteOneText.setText(context.getResources().getString(R.string.route_dir_descript) + dirEndTwoName[languageIndex]);
        }
        if(dirEndOneName.length == 4) {
            holder.endSiteTwoText.setText(context.getResources().getString(R.string.route_dir_descript)+dirEndOneName[languageIndex]);
        }
        // Both toggles are reset to the uncollected look before the status is applied, because a
        // recycled view may still carry another route's selected state.
        holder.nextTextOneToggle.setBackgroundResource(R.drawable.btn_collection_collcetf);
        holder.nextTextTwoToggle.setBackgroundResource(R.drawable.btn_collection_collcetf);
        holder.nextTextOneToggle.setSelected(false);
        holder.nextTextTwoToggle.setSelected(false);
        if(collectStatusOne) {
            holder.nextTextOneToggle.setBackgroundResource(R.drawable.btn_collection_collcett);
            holder.nextTextOneToggle.setSelected(true);
        }
        //只有路线类型为"0"时，才显示第二方向的收藏状态
        if("0".equals(routeType)) {
            // For route types other than "0" the second toggle therefore stays unselected, even
            // when isSecondStatus is true.
            if(collectStatusTwo) {
                holder.nextTextTwoToggle.setBackgroundResource(R.drawable.btn_collection_collcett);
                holder.nextTextTwoToggle.setSelected(true);
            }
        }
        // The handlers read the selection from the holder at click time, which reflects the state
        // set by the most recent bind. Each bind replaces both handlers, so a recycled row never
        // reports the previous route.
        final ViewHolder clickHolder = holder;
        holder.nextTextOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCollect = clickHolder.nextTextOneToggle.isSelected();       //先获取方向1的收藏、取消单选按钮的状态
                // Direction "0" is sent with the negated selection: a selected toggle yields false
                // (remove) and an unselected one yields true (add).
                if (collectBtnListener != null) {
                    //将收藏按钮状态的取反，如收藏则移除收藏，移除收藏则收藏
                    collectBtnListener.onCollect(route, "0", !isCollect);
                }
            }
        });
        holder.nextTextTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCollect = clickHolder.nextTextTwoToggle.isSelected();       //先获取方向2的收藏、取消单选按钮的状态
                // Same rule as the first handler, but for direction "1".
                if (collectBtnListener != null) {
                    //将收藏按钮状态的取反，如收藏则移除收藏，移除收藏则收藏
                    collectBtnListener.onCollect(route, "1", !isCollect);
                }
            }
        });
        // Types "1" and "2" hide the second direction row, while "0" and any other value show it.
        // As with the company code, a null type throws.
        switch (routeType) {
            case "1":
            case "2":
                holder.routeTwoLayout.setVisibility(View.GONE);                       //当路线类型为"1"或"2"时，第二方向不可见
                break;
            case "0":
                holder.routeTwoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                holder.routeTwoLayout.setVisibility(View.VISIBLE);
                break;
        }
        return view;  
    }
  
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private final class ViewHolder {  
        TextView titleText;                   //路线名称  
        TextView endSiteOneText;              //方向1的终点  
        TextView endSiteTwoText;              //方向2的终点  
        ToggleButton nextTextOneToggle;       //收藏按钮  
        ToggleButton nextTextTwoToggle;
        RelativeLayout routeOneLayout;
        RelativeLayout routeTwoLayout;
        RelativeLayout nextTextOneLayout;
        RelativeLayout nextTextTwoLayout;
        ImageView dotOneImage;
        ImageView dotTwoImage;
    }
}
