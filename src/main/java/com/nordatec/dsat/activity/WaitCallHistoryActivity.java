/*
 * Lists wait-call records and lets each one be cancelled. onCreate starts a background
 * HandlerThread, builds the RecyclerView with an inner adapter, schedules a repeating refresh and
 * attaches a WaitCallHistoryPresenter. The presenter's view callbacks fill the list, toggle the
 * loading dialog and report delete results. Every five seconds the refresh loop re-binds the rows,
 * so each row's elapsed waiting time is recomputed. onDestroy quits the thread and detaches the
 * presenter.
 */
package com.nordatec.dsat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseAdapter;
import com.nordatec.dsat.dialog.LoadingDialog;
import com.nordatec.dsat.entity.WaitHistoryInfo;
import com.nordatec.dsat.mvp.history.WaitCallHistoryContract;
import com.nordatec.dsat.mvp.history.WaitCallHistoryPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaitCallHistoryActivity extends BaseActivity
        implements WaitCallHistoryContract.WaitCallHistoryView {

    private RecyclerView recyclerView;

    private RelativeLayout remindLayout;

    /**
     * Background thread whose looper runs the delayed refreshHistory calls.
     */
    private final HandlerThread handlerThread = new HandlerThread("WaitCallHistoryActivity");
    private final LoadingDialog loadingDialog = LoadingDialog.newInstance();

    private WaitCallHistoryContract.WaitCallHistoryPresenter presenter;
    private WaitHistoryAdapter adapter = null;

    private void initViews() {
        ImageButton backBtn = findViewById(R.id.layout_title_back_btn);
        TextView titleTv = findViewById(R.id.layout_title_text);
        recyclerView = findViewById(R.id.wait_history_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new WaitHistoryAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        remindLayout = findViewById(R.id.wait_history_remind_layout);
        titleTv.setText(R.string.current_call_state_text);
        backBtn.setOnClickListener(this::onBackClick);
    }

    private void scheduleRefresh() {
        // Posts refreshHistory to the background looper after 5000 ms; refreshHistory calls back
        // here, which forms a five-second loop.
        new Handler(handlerThread.getLooper()).postDelayed(this::refreshHistory, 5000);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void refreshHistory() {
        // This runs on the background thread, so the adapter notification is posted to the UI
        // thread; the next run is scheduled whether or not the list has items.
        if (adapter != null && adapter.getItemCount() > 0) {
            runOnUiThread(this::refreshList);
        }
        scheduleRefresh();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showHistory(List<WaitHistoryInfo> list) {
        // A non-empty list replaces the adapter's items and hides the reminder; an empty list
        // hides the RecyclerView and shows the reminder instead.
        if ((adapter != null) && (list.size() > 0)) {
            adapter.replaceItems(list);
            remindLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            remindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    public void showDeleteSuccess() {
        // RESULT_OK tells the launching screen that a record was deleted.
        setResult(RESULT_OK);
    }

    @Override
    public void showDeleteFailure() {
        Toast.makeText(this, R.string.service_exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissWithMinimumDelay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_call_history);
        initStatusBar(false);

        // Started before scheduleRefresh because getLooper returns null for a thread that has not
        // started, and the Handler there needs the looper.
        handlerThread.start();

        initViews();
        scheduleRefresh();

        presenter = new WaitCallHistoryPresenter();
        presenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Quitting the looper discards the queued refresh, which ends the five-second loop.
        handlerThread.quit();
        presenter.detachView();
    }

    class WaitHistoryAdapter extends BaseAdapter<WaitHistoryInfo> {

        @Override
        public int getLayoutId() {
            return R.layout.item_wait_call_history;
        }

        @Override
        public void bindItem(View view, WaitHistoryInfo itemInfo, int position) {
            TextView timeTv = view.findViewById(R.id.item_wait_history_time_text);
            timeTv.setText(itemInfo.getCallTime());
            TextView stationInfoTv = view.findViewById(R.id.item_wait_history_station_text);

            stationInfoTv.setText(getString(R.string.wait_history_station_info_text,
                    itemInfo.getRouteName(), itemInfo.getLastStationName()));

            TextView waitStationTv = view.findViewById(R.id.item_wait_station_text);
            waitStationTv.setText(itemInfo.getStationCode() + "-" + itemInfo.getStationName());

            try {
                //add waiting time
                TextView waitTimeTv = view.findViewById(R.id.item_wait_time_text);

                // Expects getCallTime in the pattern year-month-day hour:minute:second; a string
                // that fails to parse throws and is caught below, leaving the waiting-time text
                // unset.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                        , Locale.getDefault());
                Date currentDate = simpleDateFormat.parse(itemInfo.getCallTime());
                if(currentDate != null) {
                    long dataTime = currentDate.getTime();

                    // Math.abs makes a call time in the future count the same as one in the past.
                    dataTime = Math.abs(System.currentTimeMillis() - dataTime);
                    // Adding 59999 before dividing by 60000 rounds up to whole minutes: 61000 ms
                    // gives 120999 / 60000 = 2, exactly 60000 ms gives 1, and 0 ms gives 0.
                    long minute = ((dataTime + 59999) / (1000 * 60));

                    // English with more than one minute uses a fixed plural sentence; every other
                    // case, including English at 0 or 1 minute, formats the string resource with
                    // the count.
                    if(GuideApplication.locale.equals("en") && minute > 1) {
                        waitTimeTv.setText(minute + " minutes have passed.");
                    } else {
                        waitTimeTv.setText(getString(R.string.already_waiting_time_remind, minute));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //cancel btn
            View cancelWaitBtn = view.findViewById(R.id.item_cancel_wait_btn);
            cancelWaitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record captured at this bind to deleteRecord; because the
                    // listener is replaced on each bind, a recycled row cancels its current
                    // record.
                    presenter.deleteRecord(itemInfo);
                }
            });
        }
    }
}
