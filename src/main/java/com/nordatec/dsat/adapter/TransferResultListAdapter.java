/*
 * Lists route results, one row per TransferRouteList, with an ordinal title, a count of vias
 * between two label strings, and a detail icon that reports onRouteClick. Each row also fills a
 * TagFlowLayout through a new TransferListTagAdapter over the route's transits, whose button
 * clicks are passed on as onStepClick. The language index is read from the context once in the
 * constructor and used for the ordinals.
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
import com.nordatec.dsat.entity.transfer.TransferRouteList;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.MutilNameUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 路线搜索结果的列表Adapter实现类
 */
public class TransferResultListAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to TransferRouteList.
     */
    private List routes;
    private Context context;
    /**
     * Fixed at construction; updateData does not re-read it, so a language change needs a new
     * adapter.
     */
    private int language;

    public TransferResultListAdapter(List routes, Context context) {
        this.routes = routes;
        this.context = context;
        this.language = LocaleManagerUtil.getLanguageIndex(context);
    }

    /**
     * 更新数据
     * @param list 新的列表数据
     */
    public void updateData(List list) {
        // Keeps the caller's list reference and redraws; passing null empties the list.
        routes = list;
        notifyDataSetChanged();
    }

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
     * Click handlers read this field when clicked, so a listener set after rows are bound still
     * gets events.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null list gives no rows.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public Object getItem(int i) {
        return routes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates once per recycled row and stores the holder in the view tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.transfer_result_group_item, viewGroup, false);
            viewHolder.setTitle((TextView) view.findViewById(R.id.tv_solution_title));
            viewHolder.setViaNum((TextView) view.findViewById(R.id.tv_via_num));
            viewHolder.setDetailIcon((ImageView) view.findViewById(R.id.iv_solution_detail));
            viewHolder.setFlowLayout((TagFlowLayout) view.findViewById(R.id.flowlayout));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TransferRouteList routeList = (TransferRouteList) routes.get(position);
        // Title is the solution label followed by the ordinal of position + 1, so the first row
        // uses the ordinal for 1.
        viewHolder.getTitle().setText(context.getResources().getString(R.string.solution) + MutilNameUtil.toChineseNumeral(position + 1, language));
        viewHolder.getDetailIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRouteClick(routeList, position);
                }
            }
        });
        // Via count sits between two label strings, for example 2 vias gives the first label, "2",
        // then the second label.
        viewHolder.getViaNum()
                .setText(
                        context.getResources().getString(R.string.transfer_via_number1)
                                + routeList.getTotalVia()
                                + context.getResources().getString(R.string.transfer_via_number2)
                );

        // A new tag adapter is built on every bind so the flow layout shows this row's transits
        // even in a recycled view.
        TransferListTagAdapter routeTagAdapter = new TransferListTagAdapter(routeList.getTransits(), context);
        routeTagAdapter.setRouteBtnClickListener(new TransferListTagAdapter.OnRouteBtnClickListener() {
            @Override
            public void onRouteButtonClicked(TransferRouteStep step, int pos) {
                if (listener != null) {
                    listener.onStepClick(step, pos);
                }
            }
        });
        // Setting the adapter makes the flow layout rebuild its tags for this route.
        viewHolder.getFlowLayout().setAdapter(routeTagAdapter);
        return view;
    }

    private class ViewHolder {
        private TextView title;
        private TextView viaNum;
        private ImageView detailIcon;
        private TagFlowLayout flowLayout;

        private TextView getTitle() {
            return title;
        }

        private void setTitle(TextView title) {
            this.title = title;
        }

        private TextView getViaNum() {
            return viaNum;
        }

        private void setViaNum(TextView viaNum) {
            this.viaNum = viaNum;
        }

        private ImageView getDetailIcon() {
            return detailIcon;
        }

        private void setDetailIcon(ImageView detailIcon) {
            this.detailIcon = detailIcon;
        }

        private TagFlowLayout getFlowLayout() {
            return flowLayout;
        }

        private void setFlowLayout(TagFlowLayout flowLayout) {
            this.flowLayout = flowLayout;
        }
    }
}
