/*
 * Shows either the station favourites or the station history from StationRealmManager in one list,
 * chosen by listType. onCreateView finds the views, loads the data, wires the adapter and dialogs,
 * then registers with EventBus; onDestroyView removes the registration and releases the manager.
 * The adapter's delete and rename buttons open dialogs whose confirm handlers change the stored
 * stations and call refreshView. That method reloads the list, updates the empty view and the
 * adapter, and posts UpdateCollectEvent. StaRecordUpdateEvent either refreshes the current list or
 * switches listType first.
 */
package com.nordatec.dsat.stawait.collection;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.StationCollectAdapter;
import com.nordatec.dsat.dialog.CollectChangeDialog;
import com.nordatec.dsat.entity.events.StaRecordUpdateEvent;
import com.nordatec.dsat.entity.events.StationRecordEvent;
import com.nordatec.dsat.entity.events.UpdateCollectEvent;
import com.nordatec.dsat.other.NormalMsgDialog;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StaCollectFragment extends Fragment {

    private ListView listView;
    private TextView emptyView;
    private StationCollectAdapter adapter;
    /**
     * Reassigned wholesale by loadStations, so it can become null if the manager returns null;
     * updateEmptyState treats null as an empty list.
     */
    private List stations = new ArrayList<>();
    private int localeType;
    private StationRealmManager realmManager;
    // 0:收藏 1:历史
    private int listType = 0;

    private NormalMsgDialog normalMsgDialog;

    //修改收藏名称的输入框
    private CollectChangeDialog collectChangeDialog;
    /**
     * Set by the adapter's update callback before the rename dialog opens; the dialog's confirm
     * handler writes the new name to this station.
     */
    private StationInfo selectedStation;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.poi_record_fragment, container, false);
        // initView must run first because setupAdapter writes to emptyView and listView.
        initView(layout);
        setupAdapter();
        setupListeners();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in setupListeners, so events stop reaching a fragment whose
        // views are gone.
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
                StationInfo station = (StationInfo) adapter.getItem(position);
                EventBus.getDefault().post(new StationRecordEvent(station));
            }
        });
        // Registering makes onEventMainThread receive StaRecordUpdateEvent posts on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    private void initView(View layout) {
        listView = (ListView) layout.findViewById(R.id.lv_collect_info);
        emptyView = (TextView) layout.findViewById(R.id.tv_no_info);
    }

    private void setupAdapter() {


        //初始化dialog
        collectChangeDialog = new CollectChangeDialog(getActivity());

        collectChangeDialog.setListener(new CollectChangeDialog.DialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String value) {
                // Null or empty input is ignored, so confirming a blank field leaves the name and
                // the list unchanged.
                if (null != value && !"".equals(value)) {
                    realmManager.updateCollectStation(selectedStation, value);
                    //刷新页面
                    refreshView();
                }
            }
        });

        normalMsgDialog = new NormalMsgDialog<>(getActivity());
        normalMsgDialog.setClickListener(new NormalMsgDialog.DialogClickListener<StationInfo>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(StationInfo value) {
                // A null value deletes nothing and skips the refresh.
                if (null == value) {
                    return;
                }

                updateCollectState(value);
                //刷新页面
                refreshView();
            }
        });

        localeType = LocaleManagerUtil.getLanguageIndex(getActivity());
        realmManager = StationRealmManager.getInstance();
        // Loads data and sets the empty views before the adapter exists; refreshView later repeats
        // these same three steps.
        loadStations();
        updateEmptyText();
        updateEmptyState();

        // No display mode is set here, so the first call that passes listType to the adapter is in
        // refreshView.
        adapter = new StationCollectAdapter(stations, getActivity(), localeType);

        adapter.setListener(new StationCollectAdapter.OnBtnClickListener() {
            @Override
            public void onDelete(StationInfo value, int position) {
                showNormalMsgDialog(value);
            }

            @Override
            public void onUpdate(StationInfo value, int position, String stationName) {
                selectedStation = value;

                if (null != collectChangeDialog) {
                    showCollectChangeDialog(stationName);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 加载收藏或历史数据
     */
    private void loadStations() {
        // listType values other than 0 and 1 leave stations as they were.
        switch (listType) {
            case 0:
                stations = realmManager.getCollectStations();
                break;
            case 1:
                stations = realmManager.getHistoryStations();
                break;
        }
    }


    private void updateEmptyText() {
        // Like loadStations, only 0 and 1 change the text; other values keep the previous message.
        switch (listType) {
            case 0:
                emptyView.setText(getString(R.string.transfer_poi_no_collect));
                break;
            case 1:
                emptyView.setText(getString(R.string.transfer_poi_no_history));
                break;
        }
    }


    /**
     * 如果收藏列表为空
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
     * 删除收藏或历史记录
     */
    private void updateCollectState(StationInfo station) {
        // Any other listType deletes nothing, although the caller still refreshes.
        switch (listType) {
            case 0:
                realmManager.removeFromCollect(station);
                break;
            case 1:
                realmManager.removeFromHistory(station);
                break;
        }
    }

    /**
     * 删除确认dialog
     */
    private void showNormalMsgDialog(StationInfo station) {
        normalMsgDialog.setPayload(station);
        normalMsgDialog.show();
        //重新设置大小
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Runs after show(), once the window is in use; clearing FLAG_ALT_FOCUSABLE_IM lets the
        // window work with the soft keyboard.
        normalMsgDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Width is four fifths of the screen, for example 1080 px * 4 / 5 = 864 px, with height
        // wrapping the content.
        normalMsgDialog.getWindow().setLayout(metrics.widthPixels * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 修改名称dialog
     */
    private void showCollectChangeDialog(String stationName) {
        collectChangeDialog.setHint(stationName);
        collectChangeDialog.show();
        //重新设置大小
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        collectChangeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Two thirds of the screen, for example 1080 px * 2 / 3 = 720 px, which is narrower than
        // the delete dialog.
        collectChangeDialog.getWindow().setLayout(metrics.widthPixels * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    private void refreshView() {
        loadStations();
        updateEmptyText();
        updateEmptyState();
        if (null != adapter) {
            // Passes the current listType so the adapter's mode follows any switch made by
            // onEventMainThread.
            adapter.setDisplayMode(listType);
            adapter.setItems(stations);
        }

        //通知收藏更新.
        EventBus.getDefault().post(new UpdateCollectEvent());

    }

    public void onEventMainThread(StaRecordUpdateEvent event) {
        // Type 2 only reloads the current list. Any other type becomes the new listType, so type 1
        // switches to history and type 0 back to favourites. A type outside 0 to 2 is stored, but
        // loadStations, updateEmptyText and updateCollectState all ignore it.
        if (event.getType() == 2) {
            refreshView();
        } else {
            listType = event.getType();
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
