/*
 * Shows only the station history from StationRealmManager, with the adapter fixed in history mode.
 * onCreateView loads the list and wires the adapter, then registers with EventBus; onDestroyView
 * removes the registration and releases the manager. A delete button opens a confirm dialog whose
 * positive button removes the station from history and calls reloadStationList. An
 * UpdateRecordEvent of type 2 triggers the same reload, and tapping a row posts
 * ShowRecordPoiEvent.
 */
package com.nordatec.dsat.stawait.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.StationCollectAdapter;
import com.nordatec.dsat.entity.events.ShowRecordPoiEvent;
import com.nordatec.dsat.entity.events.UpdateRecordEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StaHistoryFragment extends Fragment {

    private ListView listView;
    private TextView emptyView;
    private StationCollectAdapter adapter;
    /**
     * First filled from getHistoryStations in setupAdapter, so it can be null if that call returns
     * null; updateEmptyState treats null as empty.
     */
    private List stations = new ArrayList<>();
    private int localeType;
    private StationRealmManager realmManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.poi_record_fragment, container, false);
        // initView must run before setupAdapter, which writes to emptyView and listView.
        initView(layout);
        setupAdapter();
        setupListeners();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in setupListeners, so no UpdateRecordEvent reaches a fragment
        // without views.
        EventBus.getDefault().unregister(this);
        if (null != realmManager) {
            realmManager.release();
        }
    }

    private void setupListeners() {
        // Listen to list click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransferCollectionInfo station = (TransferCollectionInfo) adapter.getItem(position);
                EventBus.getDefault().post(new ShowRecordPoiEvent(station));
            }
        });
        // Registering makes onEventMainThread receive UpdateRecordEvent posts on the main thread.
        EventBus.getDefault().register(this);
    }

    private void initView(View layout) {
        listView = (ListView) layout.findViewById(R.id.lv_collect_info);
        emptyView = (TextView) layout.findViewById(R.id.tv_no_info);
    }

    private void setupAdapter() {
        localeType = LocaleManagerUtil.getLanguageIndex(getActivity());
        realmManager = StationRealmManager.getInstance();
        stations = realmManager.getHistoryStations();
        emptyView.setText(getString(R.string.transfer_poi_no_history));
        updateEmptyState();

        adapter = new StationCollectAdapter(stations, getActivity(), localeType);
        // 1:历史模式
        adapter.setDisplayMode(1);
        adapter.setListener(new StationCollectAdapter.OnBtnClickListener() {
            @Override
            public void onDelete(StationInfo value, int position) {
                showDeleteConfirm(value);
            }

            @Override
            public void onUpdate(StationInfo value, int position, String stationName) {

            }
        });
        listView.setAdapter(adapter);
    }

    private void showDeleteConfirm(StationInfo transferInfo) {
        // Cancelable, so back, an outside tap or the negative button all close the dialog without
        // touching history; only the positive button deletes.
        new AlertDialog.Builder(getActivity(), 3)
                .setMessage(getContext().getResources().getString(R.string.ensure_delete_record))
                .setCancelable(true)
                .setPositiveButton(getContext().getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the station captured from showDeleteConfirm's argument, then
                        // rebuilds the list from storage rather than removing one row.
                        realmManager.removeFromHistory(transferInfo);
                        reloadStationList();
                    }
                })
                .setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * 如果列表为空
     */
    private void updateEmptyState() {
        if (stations == null || stations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载历史记录
     */
    private void reloadStationList() {
        // Refills the existing list, creating one only when the history was null.
        if (stations == null) {
            stations = new ArrayList<>();
        }
        // Clearing before refilling makes the list mirror storage exactly: with 5 rows and one
        // deleted, getHistoryStations returns 4 and the list ends with 4, not 9.
        stations.clear();
        List history = realmManager.getHistoryStations();
        // A null history leaves the list empty, so updateEmptyState shows the empty view.
        if (history != null) {
            stations.addAll(history);
        }
        updateEmptyState();
        if (null != adapter) {
            adapter.setItems(stations);
        }
    }

    public void onEventMainThread(UpdateRecordEvent event) {
        // Only type 2 reloads the list; every other type is ignored here.
        if (event.getType() == 2) {
            // 更新历史列表
            reloadStationList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
