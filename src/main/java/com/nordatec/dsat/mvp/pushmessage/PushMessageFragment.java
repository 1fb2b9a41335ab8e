/*
 * Settings screen for push messages. The user sets the weekdays, the time ranges, a frequency of
 * 15, 30, 45 or 60 minutes, and which areas are enabled. Each edit is forwarded at once to a
 * PushMessagePresenter, which pushes the stored state back through setDaysSelected, showPushTimes,
 * setFrequencyProgress and showAreas. Nothing is saved until the save button calls saveSettings. A
 * time range is picked with two chained dialogs, start then end, and pickerType records which
 * dialog is open. The presenter is created and attached in afterViewCreated and detached in
 * releaseViews. The view callbacks rely on the arrays, adapters and dialogs that initView fills
 * in.
 */
package com.nordatec.dsat.mvp.pushmessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseFragment;
import com.nordatec.dsat.dialog.PushTimePickerDialog;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.pushmessage.adapter.PushAreaAdapter;
import com.nordatec.dsat.mvp.pushmessage.adapter.PushTimeAdapter;
import com.nordatec.dsat.util.ProgressUtil;
import com.nordatec.dsat.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Push Message
 */
public class PushMessageFragment extends BaseFragment implements
        PushMessageContract.PushMessageBaseView, View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "PushMessageFragment";
    private PushMessageContract.PushMessageBasePresenter presenter;

    /**
     * Index 0 is Sunday through index 6, Saturday. The same index is passed to setDayEnabled and
     * read from the array given to setDaysSelected.
     */
    private TextView[] dayArray = new TextView[7];

    private TextView addTimeView;
    private MyListView timeListView;
    private PushTimeAdapter timeAdapter;

    private SeekBar frequencySeekBar;
    /**
     * Index i stands for (i+1)*15 minutes, so 15, 30, 45 and 60. The seek bar progress uses these
     * same minute values.
     */
    private TextView[] frequencyArray = new TextView[4];

    private MyListView areaListView;
    private PushAreaAdapter areaAdapter;

    private PushTimePickerDialog startTimeDialog;
    private PushTimePickerDialog endTimeDialog;
    /**
     * 0 means no range is being picked. showTimePicker sets TYPE_SELECT_START_TIME or
     * TYPE_SELECT_END_TIME, and onTimePicked resets the field to 0 once the end time arrives.
     */
    private int pickerType=0;
    /**
     * Keeps the chosen start text between the start dialog and the end dialog.
     */
    private String startTime="";

    private AlertDialog loadingDialog;


    private static final int TYPE_SELECT_START_TIME = 1;
    private static final int TYPE_SELECT_END_TIME = 2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_push_message;
    }

    @Override
    public void releaseViews() {
        DebugLog.info(TAG,"releaseView");
        // The presenter is null when afterViewCreated has not run, so detaching is skipped.
        if(presenter != null){
            presenter.detachView();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View rootView) {
        ImageButton iv_back = rootView.findViewById(R.id.iv_toolbar_back);
        TextView tv_save = rootView.findViewById(R.id.tv_save);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        addTimeView = rootView.findViewById(R.id.tv_add_push_time);
        timeListView = rootView.findViewById(R.id.lv_push_time);
        timeListView.setFocusable(false);

        addTimeView.setOnClickListener(this);
        // Both adapters start with empty lists and are filled later through showPushTimes and
        // showAreas.
        timeAdapter = new PushTimeAdapter(new ArrayList<>(), getContext());
        timeAdapter.setListener(new PushTimeAdapter.OnTimeDeleteClickListener() {
            @Override
            public void onTimeDelete(String[] timeRange, int position) {
                DebugLog.info(TAG,"onDeleteClick   position="+position+"   isSwitch="+timeRange);
                presenter.deletePushTime(timeRange,position);
            }
        });
        timeListView.setAdapter(timeAdapter);

        // The order of these ids fixes each day's index, starting at Sunday, for dayArray and
        // toggleDay.
        int[] dayIdArray = {R.id.tv_sun_day,R.id.tv_mon_day,R.id.tv_tue_day,R.id.tv_wed_day,R.id.tv_thu_day,R.id.tv_fri_day,R.id.tv_sat_day};
        for(int i = 0,len = dayIdArray.length;i<len;i++){
            TextView tv_day = rootView.findViewById(dayIdArray[i]);
            tv_day.setOnClickListener(this);
            dayArray[i]=tv_day;
        }

        frequencySeekBar = rootView.findViewById(R.id.seek_bar_frequency);
        frequencySeekBar.setOnSeekBarChangeListener(this);

        // Position, not id name, decides the value. The views are labelled 15, 30, 45 and 60
        // minutes in this order below, matching selectFrequency(0..3).
        int[] frequencyIdArray = {R.id.tv_fifty_minute,R.id.tv_thirty_minute,R.id.tv_forty_five_minute,R.id.tv_hour};
        for(int i = 0,len = frequencyIdArray.length;i<len;i++){
            TextView tv_frequency = rootView.findViewById(frequencyIdArray[i]);
            tv_frequency.setOnClickListener(this);
            frequencyArray[i]=tv_frequency;
        }
        String minutes = getResources().getString(R.string.minutes);
        frequencyArray[0].setText("15"+minutes);
        frequencyArray[1].setText("30"+minutes);
        frequencyArray[2].setText("45"+minutes);
        frequencyArray[3].setText("60"+minutes);

        areaListView = rootView.findViewById(R.id.lv_push_area);
        areaListView.setFocusable(false);
        areaAdapter = new PushAreaAdapter(new ArrayList<>(),getContext());
        areaAdapter.setListener(new PushAreaAdapter.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(int position, boolean isSwitch) {
                DebugLog.info(TAG,"switch   position="+position+"   isSwitch="+isSwitch);
                presenter.setAreaEnabled(position,isSwitch);
            }
        });
        areaListView.setAdapter(areaAdapter);

        initTimePickers();
        initLoadingDialog();

    }

    private void initLoadingDialog(){
        loadingDialog = ProgressUtil.createProgressDialog(getActivity());
        // The loading dialog cannot be dismissed by the user, so only hideLoading closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }


    /**
     * 初始化时间选择对话框
     */
    private void initTimePickers(){
        // Both pickers open at the time of day when the screen was built. They are created once
        // and reused for every range.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        startTimeDialog = new PushTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                DebugLog.info(TAG,"onTimeSet hour="+hourOfDay+"  minute="+minute);
                // Zero-pads hour and minute into HH:mm. For example, 9 and 5 give "09:05", and 14
                // and 30 give "14:30".
                StringBuilder sb = new StringBuilder("");
                if(hourOfDay<10){
                    sb.append("0").append(hourOfDay);
                }else {
                    sb.append(hourOfDay);
                }
                if(minute<10){
                    sb.append(":0").append(minute);
                }else {
                    sb.append(":").append(minute);
                }

                onTimePicked(sb.toString());
            }
        }, hour, minute, false);

        // This dialog formats the same way. Both dialogs route through onTimePicked, which uses
        // pickerType rather than the dialog to tell start from end.
        endTimeDialog = new PushTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                StringBuilder sb = new StringBuilder("");
                if(hourOfDay<10){
                    sb.append("0").append(hourOfDay);
                }else {
                    sb.append(hourOfDay);
                }
                if(minute<10){
                    sb.append(":0").append(minute);
                }else {
                    sb.append(":").append(minute);
                }

                onTimePicked(sb.toString());
            }
        }, hour, minute, false);

        endTimeDialog.setTitleText(getResources().getString(R.string.push_message_select_end_time));
        startTimeDialog.setTitleText(getResources().getString(R.string.push_message_select_start_time));
    }

    private void toggleDay(int index){
        // Flips the day's selected state on screen and reports the new state with the day index.
        boolean isSelected = !dayArray[index].isSelected();
        dayArray[index].setSelected(isSelected);
        presenter.setDayEnabled(index,isSelected);
    }

    private void selectFrequency(int index){
        // Does nothing when this frequency is already selected. Otherwise it clears the other
        // labels, moves the seek bar, selects this label and notifies the presenter. For example,
        // index 2 sets progress 45 and setFrequency(45).
        if(!frequencyArray[index].isSelected()) {
            clearFrequencySelection();
            int progress = (index+1)*15;
            frequencySeekBar.setProgress(progress);
            frequencyArray[index].setSelected(true);
            presenter.setFrequency(progress);
        }
    }

    private void clearFrequencySelection(){
        for(TextView tv:frequencyArray){
            tv.setSelected(false);
        }
    }

    /**
     * Left empty: the frequency is only chosen when dragging stops, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DebugLog.info(TAG, "onSeekBar start value=" + seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress= seekBar.getProgress();
        DebugLog.info(TAG, "onSeekBar stop value=" + progress);
        // Snaps the released position to the nearest step. Below 22 gives index 0 (15 minutes),
        // below 37 gives 1 (30), below 52 gives 2 (45), and anything else gives 3 (60). For
        // example, a release at 40 snaps to 45 minutes.
        int selection = 3;
        if(progress<22){
            selection =(0);
        }else if(progress<37){
            selection =(1);
        }else if(progress<52){
            selection =(2);
        }
        selectFrequencyOnStop(selection);
    }

    /**
     * Unlike selectFrequency, this also handles an already selected step. It moves the thumb back
     * to that step's value, so a drag from 30 to 33 returns to 30 without calling the presenter
     * again.
     */
    private void selectFrequencyOnStop(int index){
        if(!frequencyArray[index].isSelected()) {
            clearFrequencySelection();
            int progress = (index+1)*15;
            frequencySeekBar.setProgress(progress);
            frequencyArray[index].setSelected(true);
            presenter.setFrequency(progress);
        }else {
            frequencySeekBar.setProgress((index+1)*15);
        }
    }

    private void onTimePicked(String timeText){
        DebugLog.info(TAG, "selectTime=" + timeText+"   type"+pickerType);
        // A start time is stored and the end dialog is opened right away. An end time resets
        // pickerType and sends {start, end} to the presenter. In any other state the picked time
        // is ignored.
        if(pickerType == TYPE_SELECT_START_TIME ){
            this.startTime = timeText;
            showTimePicker(TYPE_SELECT_END_TIME);
        }else if(pickerType == TYPE_SELECT_END_TIME){
            pickerType = 0;
            String[] timeSelected = new String[]{startTime,timeText};
            presenter.addPushTime(timeSelected);
        }
    }

    private void showTimePicker(int type){
        DebugLog.info(TAG, "showDatePicker="+type);
        // The type is set before the dialog is shown, so that onTimePicked can tell which time was
        // picked.
        pickerType = type;
        if(type == TYPE_SELECT_START_TIME){
            startTimeDialog.show();
        }else {
            endTimeDialog.show();
        }
    }

    @Override
    public void afterViewCreated() {
        // A new presenter is created and attached each time the view is created. releaseViews
        // detaches it.
        presenter =  new PushMessagePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Each weekday view maps to its dayArray index 0 to 6, and each frequency view to its
        // frequencyArray index 0 to 3.
        switch (v.getId()){
            case R.id.iv_toolbar_back:
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_save:

                presenter.saveSettings();
                break;
            case R.id.tv_add_push_time:
                showTimePicker(TYPE_SELECT_START_TIME);
                break;
            case R.id.tv_sun_day:
                toggleDay(0);
                break;
            case R.id.tv_mon_day:
                toggleDay(1);
                break;
            case R.id.tv_tue_day:
                toggleDay(2);
                break;
            case R.id.tv_wed_day:
                toggleDay(3);
                break;
            case R.id.tv_thu_day:
                toggleDay(4);
                break;
            case R.id.tv_fri_day:
                toggleDay(5);
                break;
            case R.id.tv_sat_day:
                toggleDay(6);
                break;
            case R.id.tv_fifty_minute:
                selectFrequency(0);
                break;
            case R.id.tv_thirty_minute:
                selectFrequency(1);
                break;
            case R.id.tv_forty_five_minute:
                selectFrequency(2);
                break;
            case R.id.tv_hour:
                selectFrequency(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showAreas(List areaEntityList) {
        areaAdapter.setAreas(areaEntityList);
    }

    @Override
    public void showPushTimes(List timeEntityList) {
        timeAdapter.setTimes(timeEntityList);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void setFrequencyProgress(int minutes) {
        frequencySeekBar.setProgress(minutes);
        // Converts minutes to a label index by integer division. For example, 45 gives 2 and 20
        // gives 0. Values outside 15 to 74, such as 0 or 90, select no label. Labels that are
        // already selected are not cleared here.
        int selection = (minutes / 15)-1;
        if(selection>=0&& selection<=3){
            frequencyArray[selection].setSelected(true);
        }
    }

    @Override
    public void showLoading() {
        // Guards against a missing dialog and against showing it twice.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void setDaysSelected(boolean[] array) {
        // The array is applied only when it has exactly seven entries. Any other length is ignored
        // and leaves the days unchanged.
        if(array.length == dayArray.length){
            for(int i = 0,len = array.length;i<len;i++){
                dayArray[i].setSelected(array[i]);
            }
        }

    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog only when it exists and is currently showing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
