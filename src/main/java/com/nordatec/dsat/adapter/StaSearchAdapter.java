/*
 * Shows station search results in a RecyclerView, one row per result, with the station code, a
 * localized station-and-lane name and a collect toggle icon. The list is filled at construction
 * and swapped through replaceResults, which rewrites the held list in place and redraws every row.
 * setLanguage picks which language segment onBindViewHolder shows, and setListener supplies the
 * callback for row taps and collect-icon taps; with no listener set, taps do nothing.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.util.MultiLanguageUtil;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.ArrayList;
import java.util.List;

public class StaSearchAdapter extends RecyclerView.Adapter<StaSearchAdapter.StaSearchViewHolder> {

    private Context context;
    private List<StaSearchResult> results = new ArrayList<>();
    /**
     * Language segment index passed to MultiLanguageUtil.selectLanguageSegment; stays 0 until
     * setLanguage is called, and since setLanguage does not notify, a change shows only on rows
     * bound afterwards.
     */
    private int language;

    public StaSearchAdapter(Context context, List<StaSearchResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public StaSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.listitem_all_sta, parent, false);
        StaSearchViewHolder holder = new StaSearchViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(StaSearchViewHolder holder, final int position) {
        final StaSearchResult result = results.get(position);
        // The station name and the lane name are each reduced to the segment for the current
        // language, then joined with the lane name appended in brackets.
        String laneName =  StringParseUtil.appendBracketedSuffix(
                MultiLanguageUtil.selectLanguageSegment(result.getStaname(), language),
                MultiLanguageUtil.selectLanguageSegment(result.getLaneName(), language));
        holder.getNameView().setText(context.getResources().getString(R.string.station_code_and_station_name, result.getStationcode(), laneName));
        // The icon's selected state mirrors the result's collect flag; the click handler reads
        // this state back, so onCollectToggle receives the state as currently shown.
        holder.getCollectIcon().setSelected(result.isCollect());
        holder.getCollectIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollectToggle(position, result, holder.getCollectIcon().isSelected());
                }
            }
        });
        holder.getRowLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRowClick(position, result);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class StaSearchViewHolder extends  RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView collectIcon;
        private RelativeLayout rowLayout;

        public StaSearchViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sta_name_tv);
            collectIcon = itemView.findViewById(R.id.iv_collection);
            rowLayout = itemView.findViewById(R.id.rl_sta_search_item);
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getCollectIcon() {
            return collectIcon;
        }

        public RelativeLayout getRowLayout() {
            return rowLayout;
        }
    }

    public void replaceResults(List<StaSearchResult> results) {
        if (results != null) {
            // The copy matters when the caller passes the adapter's own list: without it, clear
            // below would empty the argument too and nothing would be re-added.
            results = new ArrayList<>(results);
        }
        // The held list is emptied in place rather than replaced, so a null or empty argument
        // leaves the adapter with zero rows.
        this.results.clear();
        if (results != null && results.size() > 0) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    private OnCollectBtnClickListener listener;

    public void setListener(OnCollectBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnCollectBtnClickListener {

        public void onRowClick(int position, StaSearchResult result);

        public void onCollectToggle(int position, StaSearchResult result, boolean isCollect);
    }
}
