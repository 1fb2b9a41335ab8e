/*
 * Deprecated expandable list of route results, where each group is one TransferRouteList and shows
 * its ordinal title, total duration and a detail icon. Each group has a single child row that
 * hosts a grid, filled by a fresh TransferResultChildAdapter over the route's transits. Step
 * clicks in that grid and detail-icon clicks both go to the OnViewClickListener passed to the
 * constructor. The no-argument constructor leaves the list, context and listener null, so it
 * reports zero groups and children.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferRouteList;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.other.MyGridView;
import com.nordatec.dsat.util.MutilNameUtil;
import com.nordatec.dsat.util.TimeUtil;

import java.util.List;

/**
 * 路线搜索结果的列表Adapter实现类
 *
 * @deprecated 已弃用
 */
@Deprecated
public class TransferResultAdapter extends BaseExpandableListAdapter {
    /**
     * Raw list; group and child views cast each element to TransferRouteList.
     */
    private List routes;
    private Context context;
    /**
     * Passed to MutilNameUtil to pick how the group ordinal is written.
     */
    private int language;

    /**
     * 点击事件监听接口
     */
    public interface OnViewClickListener {
        /**
         * 当指定Step点击时对应的回调函数
         * @param step 点击事件触发的step
         * @param position Step实例所在列表中的位置
         */
        void onStepClick(TransferRouteStep step, int position);

        /**
         * 当指定路线点击时对应的回调函数
         * @param list 触发点击事件的路线方案实例
         * @param position 实例所在列表中的位置
         */
        void onRouteClick(TransferRouteList list, int position);
    }

    private OnViewClickListener listener;

    /**
     * Leaves every field null, so getGroupCount and getChildrenCount return 0 and no views are
     * requested.
     */
    public TransferResultAdapter() {
    }

    public TransferResultAdapter(List routes, Context context, int language, OnViewClickListener listener) {
        this.routes = routes;
        this.context = context;
        this.language = language;
        this.listener = listener;
    }

    /**
     * Returns the whole route for the group; the child position is ignored because each group has
     * only one child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return routes.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group; hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder holder;
        // Inflates the grid row once per recycled view and keeps its holder in the view tag.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_result_child_item, parent, false);
            // Written straight to the field because ChildViewHolder has no setter; the outer class
            // can reach its private members.
            holder.gridView = convertView.findViewById(R.id.transfer_result_gv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final TransferRouteList result = (TransferRouteList) routes.get(groupPosition);
        // A new child adapter is built on every bind so the grid always shows this group's
        // transits, even when the row view is recycled from another group.
        TransferResultChildAdapter childAdapter = new TransferResultChildAdapter(result.getTransits(), context, new TransferResultChildAdapter.OnRouteClickListener() {
            @Override
            public void onStepClick(TransferRouteStep step, int pos) {
                // Wraps the outer listener and checks it at click time, so a null listener just
                // drops step clicks.
                if (listener != null) {
                    listener.onStepClick(step, pos);
                }
            }
        });
        holder.getGridView().setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group while the list has routes, zero when it is null or empty; for
        // example, 3 routes give 3 groups with 1 child each.
        return (routes == null || routes.size() == 0) ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return routes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Null list gives 0 groups.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_result_group_item, parent, false);
            holder.setTitle((TextView) convertView.findViewById(R.id.tv_solution_title));
            holder.setTime((TextView) convertView.findViewById(R.id.tv_solution_time));
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_solution_detail));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final TransferRouteList result = (TransferRouteList) routes.get(groupPosition);
        // Title joins the solution label, the ordinal of groupPosition + 1 and a trailing label;
        // group 0 is labelled with the ordinal for 1.
        holder.getTitle().setText(context.getResources().getString(R.string.solution) + MutilNameUtil.toChineseNumeral(groupPosition + 1, language) + context.getResources().getString(R.string.and_total_bus_time));
        // Duration text comes from TimeUtil using the route's total duration.
        holder.getTime().setText(TimeUtil.formatDuration(result.getDuration(), context));
        // The click handler captures this group's route and position, so it is replaced on each
        // bind of a recycled view.
        holder.getIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRouteClick(result, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change when the list changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable to the expandable list.
        return true;
    }

    /**
     * Caches the three views of a group row so rebinding skips findViewById.
     */
    class GroupViewHolder {
        private TextView title;
        private TextView time;
        private ImageView icon;

        private ImageView getIcon() {
            return icon;
        }

        private void setIcon(ImageView icon) {
            this.icon = icon;
        }

        private TextView getTitle() {
            return title;
        }

        private void setTitle(TextView title) {
            this.title = title;
        }

        private TextView getTime() {
            return time;
        }

        private void setTime(TextView time) {
            this.time = time;
        }
    }

    /**
     * Holds the grid of the single child row; the field is assigned directly in getChildView.
     */
    class ChildViewHolder {
        private MyGridView gridView;

        private MyGridView getGridView() {
            return gridView;
        }
    }
}
