/*
 * Shows the saved history records from RealmManager in a list, with a text view that appears in
 * place of the list when there are none. onCreateView binds the views, then builds the delete
 * dialog and adapter, then attaches listeners, and that order matters because each step uses what
 * the one before it set up. Tapping a row posts a ShowRecordPoiEvent. The row's delete button
 * opens a confirmation dialog whose confirm removes the record and reloads the list. An
 * UpdateRecordEvent of type 2 also reloads, and onDestroyView unregisters from EventBus and closes
 * the RealmManager.
 */
package com.nordatec.dsat.transfer.fragment.history;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.TransferCollectAdapter;
import com.nordatec.dsat.entity.events.ShowRecordPoiEvent;
import com.nordatec.dsat.entity.events.UpdateRecordEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.other.NormalMsgDialog;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.RealmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordFragment extends Fragment {

    private TransferCollectAdapter adapter;

    private RealmManager realmManager;
    /**
     * Replaced by the list from getHistory in initDataAndAdapter, and the adapter receives that
     * same list. reloadRecords clears and refills this instance in place rather than assigning a
     * new one.
     */
    private List<TransferCollectionInfo> records = new ArrayList<>();
    private ListView listView;
    private int localeType;

    private NormalMsgDialog msgDialog;

    private TextView emptyView;

    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.lv_collect_info);
        emptyView = (TextView) v.findViewById(R.id.tv_no_info);
    }

    /**
     * Needs initView first, since it touches both views. A null or zero-size list shows the empty
     * text and hides the list, and any record reverses that.
     */
    private void updateEmptyState() {
        if (records == null || records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void initDataAndAdapter() {
        //初始化提示弹窗
        msgDialog = new NormalMsgDialog<>(getActivity());
        // The payload is the record handed to showRecordDialog. A null payload does nothing, and
        // otherwise the record is deleted and the list is read again from the database.
        msgDialog.setClickListener(new NormalMsgDialog.DialogClickListener<TransferCollectionInfo>() {
            @Override
            public void onConfirm(TransferCollectionInfo payload) {
                if (payload == null) {
                    return;
                }
                realmManager.deleteHistory(payload);
                reloadRecords();
            }

            @Override
            public void onCancel() {

            }
        });

        localeType = LocaleManagerUtil.getLanguageIndex(getActivity());

        realmManager = RealmManager.getInstance();
        // Needs emptyView already bound, because updateEmptyState runs right after this load.
        records = realmManager.getHistory();
        emptyView.setText(getString(R.string.transfer_poi_no_history));
        updateEmptyState();

        adapter = new TransferCollectAdapter(records, getActivity(), localeType);
        adapter.setDisplayMode(1);
        // Only delete is handled, by asking for confirmation first, and the update callback is
        // ignored.
        adapter.setListener(new TransferCollectAdapter.OnBtnClickListener() {
            @Override
            public void onDelete(TransferCollectionInfo info, int position) {
                showRecordDialog(info);
            }

            @Override
            public void onUpdate(TransferCollectionInfo info, int position, String title) {

            }
        });
        listView.setAdapter(adapter);

    }

    /**
     * 设置事件
     */
    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The row's record comes from the adapter by position and is passed on in a
                // ShowRecordPoiEvent.
                TransferCollectionInfo info = (TransferCollectionInfo) adapter.getItem(position);
                EventBus.getDefault().post(new ShowRecordPoiEvent(info));

            }
        });

        // Registers so onEventMainThread receives UpdateRecordEvent, and this is paired with
        // unregister in onDestroyView since each onCreateView registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示信息
     *
     * @param info
     */
    private void showRecordDialog(TransferCollectionInfo info) {
        msgDialog.setPayload(info);
        msgDialog.show();
        // The width is set after show() on the dialog's window, as 4/5 of the screen width with
        // the multiply done before the integer divide. For example, 1080 px gives 1080*4/5 = 864
        // px, and the height wraps the content.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        msgDialog.getWindow().setLayout(displayMetrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 从数据库重新加载记录
     */
    private void reloadRecords() {
        // Refilling the same list keeps the adapter's reference valid. setItems then hands it the
        // list again, and the null check covers a reload before the adapter exists.
        records.clear();
        records.addAll(realmManager.getHistory());
        updateEmptyState();

        if (adapter != null)
            adapter.setItems(records);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.poi_record_fragment, container, false);
        initView(v);
        initDataAndAdapter();
        setupListeners();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in setupListeners so the event bus stops calling into a destroyed
        // view, then releases the RealmManager taken in initDataAndAdapter.
        EventBus.getDefault().unregister(this);
        if (realmManager != null) {
            realmManager.close();
        }
    }

    /**
     * Called on the main thread by EventBus. Only type 2 reloads this list, and every other type
     * is ignored here.
     */
    public void onEventMainThread(UpdateRecordEvent event) {
        if (event.getType() == 2) {
            reloadRecords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
