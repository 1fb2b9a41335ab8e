/*
 * Shows route search results in a list, driven by keyword-tagged RouteSearchPToVEvents that arrive
 * over EventBus. Each keyword either sets and shows a status message, hides it, or replaces the
 * list adapter with new results, and tapping a row hands that result to a RouteSearchPresenter.
 * The fragment registers for events when its view is created and unregisters when the view is
 * destroyed.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.RouteSearchResultAdapter;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.presenter.RouteSearchPresenter;
import com.nordatec.dsat.presenter.events.RouteSearchPToVEvents;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentPageSearchTest extends Fragment {

    private ListView resultListView;
    private TextView statusText;

    private IRouteSearchPresenter presenter;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Holds the last non-empty result list behind the adapter; it stays null until the first
     * non-empty results arrive, so row clicks before then do nothing.
     */
    List searchResults;
    private RouteSearchResultAdapter resultAdapter;

    /**
     * 隐藏提示信息
     */
    private void hideStatus() {
        statusText.setVisibility(View.GONE);
    }

    /**
     * 初始化view组件
     */
    private void initViews(View v) {
        resultListView = (ListView) v.findViewById(R.id.search_result_lv);
        statusText = (TextView) v.findViewById(R.id.search_stat_tv);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchResults == null) {
                    return;
                }
                // Positions index the same list the adapter was built from, so get(position) is
                // the tapped row.
                RouteSearchResultInfo result = (RouteSearchResultInfo) searchResults.get(position);
                presenter.onResultSelected(result);
            }
        });
    }

    /**
     * 初始化各项组件
     */
    private void initComponents() {
        // statusText must already be found by initViews; showInitState only sets the text without
        // changing visibility. Registration comes before the presenter is created, so events
        // posted from then on reach onEvent.
        showInitState();
        registerEventBus();
        presenter = new RouteSearchPresenter(context);
    }

    /**
     * 注册eventBus
     */
    private void registerEventBus() {
        EventBus.getDefault().register(FragmentPageSearchTest.this);
    }

    /**
     * 显示查询异常信息
     */
    private void showError() {
        statusText.setText(this.getResources().getString(R.string.search_err));
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示初始状态
     */
    private void showInitState() {
        statusText.setText(this.getResources().getString(R.string.search_init_state));
    }

    /**
     * 显示无符合条件数据提示
     */
    private void showNoData() {
        statusText.setText(this.getResources().getString(R.string.search_no_data));
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示查询中状态
     */
    private void showProgress() {
        statusText.setText(this.getResources().getString(R.string.searching_state));
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示结果
     */
    private void showResults(List results) {
        // Null or empty results leave the previous list and searchResults as they were; the
        // no-data message comes separately through the ShowNoData keyword.
        if (results == null) {
            return;
        }
        if (results.size() == 0) {
            return;
        }
        this.searchResults = results;
        resultAdapter = new RouteSearchResultAdapter(context, results);
        resultListView.setAdapter(resultAdapter);
    }

    /**
     * 注销eventBus
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(FragmentPageSearchTest.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, null);
        context = getActivity().getBaseContext();
        layoutInflater = getLayoutInflater(savedInstanceState);
        initViews(v);
        initComponents();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each recreated view registers once more
        // after this unregister.
        unregisterEventBus();
        presenter.loadHistory();
    }

    /**
     * 消息回调
     */
    public void onEvent(RouteSearchPToVEvents event) {
        // Keywords not listed are ignored; ShowNoData, ShowErr and ShowProgress make the status
        // text visible with their message, and DismissProgress hides it.
        switch (event.getKeyword()) {
            case "ShowNoData":
                showNoData();
                break;
            case "ShowErr":
                showError();
                break;
            case "ShowProgress":
                showProgress();
                break;
            case "DismissProgress":
                hideStatus();
                break;
            case "ShowRouteSearchResult":
                showResults(event.getResults());
                break;
        }
    }
}
