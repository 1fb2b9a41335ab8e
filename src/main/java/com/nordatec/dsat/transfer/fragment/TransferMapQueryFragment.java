/*
 * Runs the point-to-point transfer screen, where the user picks a start and an end point and then
 * asks for bus routes or a walking route between them. A point can be chosen from typed-search
 * results supplied by the presenter, from the map, collection and history child fragments, or from
 * the hedge-center lists. It is held in startPoi/endPoi together with the start/end selected
 * flags. lastSelectType decides whether location updates keep refilling a field, and
 * skipResultUpdate decides whether incoming search results are shown. onCreateView must run the
 * init methods in their fixed order, because bindListeners creates the presenter that later steps
 * call. Map markers, record refreshes and result details are sent to other screens as EventBus
 * events.
 */
package com.nordatec.dsat.transfer.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MiddleWebFragment;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.activity.TicketPriceActivity;
import com.nordatec.dsat.adapter.HedgePoiAdapter;
import com.nordatec.dsat.adapter.HedgePoiChildAdapter;
import com.nordatec.dsat.adapter.InputQueryAdapter;
import com.nordatec.dsat.adapter.TransferResultListAdapter;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.dialog.TransferPoiSearchPopwidow;
import com.nordatec.dsat.entity.HedgePoiInfoCache;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.AddMarkerEvent;
import com.nordatec.dsat.entity.events.ClearPoiMarkerEvent;
import com.nordatec.dsat.entity.events.ClearSelectMarkerEvent;
import com.nordatec.dsat.entity.events.PoiSettingByMapEvent;
import com.nordatec.dsat.entity.events.RealTimeTransferChangeEvent;
import com.nordatec.dsat.entity.events.ShowHedgePoiEvent;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.entity.events.ShowTransferDetailEvent;
import com.nordatec.dsat.entity.events.TransferPageLightEvent;
import com.nordatec.dsat.entity.events.TransferWalkResultEvent;
import com.nordatec.dsat.entity.events.UpdateRecordEvent;
import com.nordatec.dsat.entity.hedge.RegionInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteList;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.entity.transfer.TransferWalkResult;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.GpsHelper;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.other.MyDatePickerDialog;
import com.nordatec.dsat.other.MyTimePickerDialog;
import com.nordatec.dsat.transfer.fragment.history.HistoryRecordFragment;
import com.nordatec.dsat.transfer.fragment.record.PoiRecordFragment;
import com.nordatec.dsat.util.DateUtil;
import com.nordatec.dsat.util.GetLocationListUtil;
import com.nordatec.dsat.util.InputUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.MutilNameUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;
import com.nordatec.dsat.util.PermissionUtil;
import com.nordatec.dsat.util.ProgressUtil;
import com.nordatec.dsat.util.RealmManager;
import com.nordatec.dsat.util.ShareUtil;
import com.nordatec.dsat.util.TransferPointComparator;
import com.nordatec.dsat.view.MyExpandableListView;
import com.nordatec.dsat.view.MyListView;

import de.greenrobot.event.EventBus;

import io.realm.RealmList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 换乘页
 */
@Deprecated
public class TransferMapQueryFragment extends Fragment implements View.OnClickListener, TransferMapConstract.TransferMapBaseView {

    private static final String LOG_TAG = "TransferMapQueryFragment";
    private ImageButton backButton;
    private Button goBackMapButton;
    private ImageButton transferButton;
    private TextView titleView;
    private EditText startInput;
    private EditText endInput;
    private ImageButton searchButton;
    private ImageButton exchangeButton;

    private LinearLayout shareLayout;
    private ImageView startCollectionIcon;
    private ImageView endCollectionIcon;
    /**
     * Shared store for collections and search history; it is closed in onDestroyView, so no Realm
     * call may run after the view is destroyed.
     */
    private RealmManager realmManager;
    private SettingPreferencesHelper settingPreferencesHelper;
    /**
     * Index into transferTypes that is sent to the presenter as the route preference. It is
     * restored from saved settings by restoreSpinnerType and changed through the type popup.
     */
    private int spinnerType = 0;
    /**
     * Set by sortByDistance and handed to InputQueryAdapter. It is 0 when distances are measured
     * from the current location (also when the start came from it), 1 when they are measured from
     * a start chosen some other way, and -1 when no distances were set.
     */
    private int sortMode;
    /**
     * Index into each POI name list that picks the display language. It is read once in initView,
     * before the adapters that need it are built.
     */
    private int localeIndex;
    /**
     * Time part returned by DateUtil.formatDisplayTimes. It is empty when the user chose "depart
     * now" and is sent only with loadNotRealtimeRoute.
     */
    private String departTime = "";
    private TransferPointComparator pointComparator;
    /**
     * Selected query mode: 0 asks for bus routes and 1 asks for a walking route. It also indexes
     * transferModeButtons, so the button order in initView must match.
     */
    private int transferMode = 0;
    private String[] transferTypes;
    private TextView queryTimeView;
    private TextView queryResultHintView;
    private TextView noTransferResultView;
    private TextView walkTransferInfoView;
    private TextView walkErrorView;
    private TextView walkOnlyMessageView;
    //出发时间
    private TextView departTimeView;
    private LinearLayout departTimeLayout;
    private LinearLayout transferTypeLayout;
    private RelativeLayout walkErrorLayout;
    // 换乘结果
    private TransferResultListAdapter transferResultAdapter;
    private View transferResultLayout;
    private TextView transferTypeView;
    private ListView transferResultList;
    /**
     * Mode buttons in transferMode order (bus, then walk); exactly one is kept selected by
     * switchTransferMode.
     */
    private Button[] transferModeButtons;
    private TransferPoiSearchPopwidow poiSearchPopup;
    // 进度弹窗
    private AlertDialog progressDialog;
    //下面是poi search的内容
    private RelativeLayout choosePoiLayout;
    private MiddleWebFragment middleWebFragment;


    private View queryLayout;
    private ListView queryInfoList;
    private TextView noFindHintView;//提示内容

    //hedge center内容
    private RelativeLayout hedgeCenterLayout;
    private HedgePoiChildAdapter hedgeChildAdapter;
    private MyExpandableListView hedgeExpandableList;

    private MyListView hedgeInputList;
    private TextView hedgeResultHint;
    private TextView hedgeNoResultHint;
    private View hedgeLayout;
    private HedgePoiInfoCache hedgeInfoCache;

    private Button choosePoiButton;//点选POI
    private Button myCollectionButton;//我的收藏
    private Button searchHistoryButton;//搜索历史
    private Button hedgeCenterButton;//对冲中心
    //用于界面选中状态下的
    private int tabIndex = 0;
    /**
     * Child fragments for tabs 0–2 (map, collection, history). The hedge tab 3 has no fragment of
     * its own, so changeTab shows index 0 for it.
     */
    private Fragment[] tabFragments;

    //最后一个选择
    private int lastSelectType = 0;
    private Button[] tabButtons;


    // 0起点，1终点，-1已选定，控制输入框焦点改变时的业务逻辑
    private int poiFocusType = 1;

    // 0起点，1终点
    private int selectedPoiType = 1;
    /**
     * While it is 1, showQueryResults drops incoming search results. Focusing or editing a field
     * sets it to 0, and tab changes, clearPoiSelection and resetSelectionState set it back to 1.
     */
    private int skipResultUpdate = 1;
    // 是否打开对冲模式
    private boolean hedgeMode = false;
    /**
     * True only while startPoi was chosen explicitly or filled from a location; editing the field
     * so it no longer matches clears both this flag and startPoi.
     */
    private boolean startSelected = false;
    private boolean endSelected = false;

    //出发之Buffer
    private StringBuffer departTimeBuffer;
    private MyDatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;
    private TransferCollectionInfo startPoi;
    /**
     * Latest location pushed by the presenter through showLocation. It is the distance reference
     * when no start is chosen and the default start after resetEndStart.
     */
    private TransferCollectionInfo currentLocation;
    //end
    private TransferCollectionInfo endPoi;
    // 搜索列表适配器
    private InputQueryAdapter inputQueryAdapter;
    private View includeButtonLayout;
    private View rootView;
    private MenuPopWindow menuPopWindow;
    //是否显示地图上的Marker
    private boolean markersEnabled = true;

    /**
     * Created at the end of bindListeners, so it is null in any code that runs earlier during
     * onCreateView.
     */
    private TransferMapConstract.TransferMapBasePresenter presenter;


    /**
     * 计算点到某点的距离
     *
     * @param location
     * @param transferCollectionInfo
     * @return
     */
    private int distanceToPoi(Location location, TransferCollectionInfo transferCollectionInfo) {
        // Y holds the latitude and X the longitude. The result is truncated to whole metres, for
        // example 152.7 m becomes 152.
        Location destination = new Location("WGS-84");
        destination.setLatitude(transferCollectionInfo.getY());
        destination.setLongitude(transferCollectionInfo.getX());
        float distance = location.distanceTo(destination);//单位m
        return (int) distance;
    }

    private String getTransferErrorMessage(String errorCode) {
        // Maps a server or local code to a message. "-2" is the code this fragment produces itself
        // when the progress dialog is cancelled. Any code not listed falls through to the same
        // text as "-1".
        switch (errorCode) {
            case "-1": {
                return getContext().getResources().getString(R.string.transfer_result_err1);
            }
            case "-2": {
                return getContext().getResources().getString(R.string.transfer_result_err8);
            }
            case "-3": {
                return getContext().getResources().getString(R.string.transfer_result_err9);
            }
            case "405": {
                return getContext().getResources().getString(R.string.transfer_result_err3);
            }
            case "407": {
                return getContext().getResources().getString(R.string.transfer_result_err2);
            }
            case "410": {
                return getContext().getResources().getString(R.string.transfer_result_err4);
            }
            case "411": {
                return getContext().getResources().getString(R.string.transfer_result_err5);
            }
            case "412": {
                return getContext().getResources().getString(R.string.transfer_result_err6);
            }
            case "999": {
                return getContext().getResources().getString(R.string.transfer_result_err7);
            }
        }
        return getContext().getResources().getString(R.string.transfer_result_err1);
    }

    private void checkGpsOnStart() {
        // The GPS dialog is offered only when location permission is already granted but the
        // provider is off; without permission nothing is shown.
        if (PermissionUtil.checkLocationGranted(getActivity())) {
            if (!GpsHelper.isGpsEnabled(getActivity())) {
                showGpsDialog();
            }
        }
    }

    /**
     * 点击出发点或者终点
     *
     * @param transferFromType 开始还是结束
     * @param editText
     */
    private void onPoiFocusChanged(int transferFromType, EditText editText) {
        // Setting this to 0 lets search results for this field reach the list again. Both the
        // selection target and the focus target follow the focused field.
        skipResultUpdate = 0;
        selectedPoiType = transferFromType;
        poiFocusType = selectedPoiType;
        String poiEditString = editText.getText().toString();
        // If the emptied field is the one bound to the location, the binding is dropped, so the
        // next location update does not refill a field the user just cleared.
        if (lastSelectType == transferFromType) {
            if ("".equals(poiEditString)) {
                //解决在终点禁选时的逻辑
                lastSelectType = -1;
            }
        }
        // Tells the map which field a map tap will now fill, then clears any list left over from
        // the other field.
        EventBus.getDefault().post(new PoiSettingByMapEvent(selectedPoiType));
        clearQueryList();
    }

    private String getPoiDisplayName(RealmList<String> nameList, int position) {
        String baseName = nameList.get(localeIndex);
        // A positive position is appended to the localized name, for example position 2 gives
        // "Name2". Callers set position to 0 before display so no suffix appears.
        return position > 0 ? baseName + position : baseName;
    }

    private void notifyMiddleWebTab(int selectedPoiType) {
        if (middleWebFragment != null) {
            // The web map numbers the fields from 1 (start 1, end 2), so the 0/1 field index is
            // shifted by one.
            middleWebFragment.updateMarkerType(selectedPoiType + 1);
        }
    }

    private void showPoiQueryPanel() {
        // Leaves the hedge panel and restores the normal query header, with the title, transfer
        // icon and the POI chooser visible.
        endInput.clearFocus();
        titleView.setText(getActivity().getResources().getString(R.string.point_to_point_query));
        backButton.setVisibility(View.GONE);// 返回箭头
        transferButton.setVisibility(View.VISIBLE);// 换乘图标
        goBackMapButton.setVisibility(View.GONE);// 对冲中心返回地图按钮
        choosePoiLayout.setVisibility(View.VISIBLE);
        hedgeLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    private void hideQueryList() {
        // Acts only when the query list is hidden, so repeated result deliveries do not reset the
        // tab highlighting each time.
        if (queryLayout.getVisibility() != View.VISIBLE) {
            if (!hedgeMode) {
                // Outside hedge mode all tab buttons are deselected while the list covers them; in
                // hedge mode the hedge tab keeps its highlight.
                for (Button button : tabButtons) {
                    if (button.isSelected()) {
                        button.setSelected(false);
                    }
                }
            }
            tabIndex = -1;
            noFindHintView.setText("");
            noFindHintView.setVisibility(View.GONE);
            queryInfoList.setAdapter(null);
            queryLayout.setVisibility(View.VISIBLE);
            queryResultHintView.setVisibility(View.GONE);
        }
    }

    private void initToolbar(View myView) {
        pointComparator = new TransferPointComparator();
        backButton = (ImageButton) myView.findViewById(R.id.back_btn);// 返回箭头
        goBackMapButton = (Button) myView.findViewById(R.id.btn_go_back_map);// 返回地图按钮
        transferButton = (ImageButton) myView.findViewById(R.id.btn_transfer);// 换乘图标
        titleView = (TextView) myView.findViewById(R.id.titile_tv);//标题
        titleView.setText(getString(R.string.point_to_point_query));
        // The dialog exists before the presenter is created. This is fine because the cancel
        // listener can fire only after the user sees the dialog, and by then bindListeners has
        // run.
        progressDialog = ProgressUtil.createProgressDialog(getActivity());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling aborts pending requests and reports code "-2" on the panel that
                // matches the current mode: the route list for bus, the walk error box for
                // walking.
                presenter.cancelRequests();
                if (transferMode == 0) {
                    showRouteResults(null, "-2");
                } else {
                    showError("-2");
                }
            }
        });
        menuPopWindow = new MenuPopWindow(getActivity());
        goBackMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtil.hideKeyboard(getActivity(), getActivity());
                showPoiQueryPanel();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the results view to the input view. Markers are enabled again,
                // inputs are unlocked, and both bus and walk result widgets are hidden.
                // TransferWalkResultEvent(true) and TransferPageLightEvent(1) tell the other
                // screens the search view is back.
                markersEnabled = true;
                titleView.setText(getActivity().getResources().getString(R.string.point_to_point_query));
                backButton.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                transferButton.setVisibility(View.VISIBLE);
                exchangeButton.setEnabled(true);
                searchButton.setEnabled(true);
                departTimeLayout.setVisibility(View.VISIBLE);
                departTimeLayout.setEnabled(true);
                transferTypeLayout.setVisibility(View.VISIBLE);
                walkOnlyMessageView.setVisibility(View.GONE);
                walkTransferInfoView.setVisibility(View.GONE);
                includeButtonLayout.setVisibility(View.VISIBLE);
                walkErrorLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new TransferWalkResultEvent(true));
                // In hedge mode the exchange button stays hidden, matching switchHedgeMode.
                if (!hedgeMode) {
                    exchangeButton.setVisibility(View.VISIBLE);
                }
                searchButton.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                endCollectionIcon.setEnabled(true);
                startCollectionIcon.setEnabled(true);
                startInput.setEnabled(true);
                endInput.setEnabled(true);
                choosePoiLayout.setVisibility(View.VISIBLE);
                transferResultLayout.setVisibility(View.GONE);
                transferResultList.smoothScrollToPosition(0);
                EventBus.getDefault().post(new TransferPageLightEvent(1));
            }
        });
        // The pinned-menu check runs once. It decides both the icon and whether a tap opens the
        // menu or closes the activity, so the two always agree.
        final boolean show = MenuUtil.isPinnedMenu(MenuInfo.POINT_TO_POINT);
        if (show) {
            transferButton.setImageResource(R.drawable.route_icon);
        } else {
            transferButton.setImageResource(R.drawable.btn_back);
        }
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (show) {
                    if (menuPopWindow != null) {
                        menuPopWindow.showMenu(transferButton, false);
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        // Date and time dialogs are chained: picking a date opens the time dialog, and both offer
        // a neutral "depart now" button.
        departTimeBuffer = new StringBuffer("");
        long timeStamp = new Date().getTime();
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        int year = calendar.get(Calendar.YEAR);//年
        int month = calendar.get(Calendar.MONTH);//月
        int day = calendar.get(Calendar.DAY_OF_MONTH);//日
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picker starts at today's date and the current time, using the Calendar values read
        // just above.
        datePickerDialog = new MyDatePickerDialog(getHostActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The buffer is reset here because this listener always runs before the time
                // listener appends to it.
                departTimeBuffer.setLength(0);
                departTimeBuffer.append(year);
                // DatePicker months start at 0, so 1 is added and single digits are zero-padded.
                // Month index 2 is written as "-03" and day 7 as "-07".
                if (month + 1 < 10) {
                    departTimeBuffer.append("-").append("0").append(month + 1);
                } else {
                    departTimeBuffer.append("-").append(month + 1);
                }
                if (day < 10) {
                    departTimeBuffer.append("-").append("0").append(day);
                } else {
                    departTimeBuffer.append("-").append(day);
                }
                timePickerDialog.show();
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMinDate(timeStamp);//最小时间
        // 183 days × 86,400,000 ms per day = 15,811,200,000 ms after now.
        datePicker.setMaxDate(timeStamp + 15811200000L);//最大时间，183天后
        //设置立即出行按钮
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.depart_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info("SelectTime", "depart date now");
                // "Depart now" clears both the date and the time and marks the query as real time;
                // see setDepartTime.
                setDepartTime("", "", true);
            }
        });
        timePickerDialog = new MyTimePickerDialog(getHostActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Appends " HH:mm" to the date already in the buffer, zero-padded. Hour 9 and
                // minute 5 add " 09:05".
                if (hour < 10) {
                    departTimeBuffer.append(" ").append("0").append(hour);
                } else {
                    departTimeBuffer.append(" ").append(hour);
                }
                if (minute < 10) {
                    departTimeBuffer.append(":").append("0").append(minute);
                } else {
                    departTimeBuffer.append(":").append(minute);
                }
                DebugLog.info("SelectTime", "time=" + departTimeBuffer.toString());
                // A time picked on today's date can already be in the past. Such a time is
                // rejected with a toast, and the shown departure time stays as it was.
                if (DateUtil.isFutureTime(departTimeBuffer.toString())) {
                    applyParsedDepartTime();
                } else {
                    showToast(getHostActivity().getResources().getString(R.string.please_select_validate_push_time));
                }
            }
        }, hour, minute, false);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.depart_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info("SelectTime", "depart time now");
                setDepartTime("", "", true);
            }
        });
    }

    private void initHedgeList(View myView) {
        hedgeExpandableList = (MyExpandableListView) myView.findViewById(R.id.lv_hedge_poi);
        hedgeInputList = (MyListView) myView.findViewById(R.id.lv_hedge_poi_by_input);
        hedgeResultHint = (TextView) myView.findViewById(R.id.tv_hedge_result_hint);
        hedgeNoResultHint = (TextView) myView.findViewById(R.id.tv_hedge_no_find_hint);
        hedgeLayout = myView.findViewById(R.id.layout_show_hedge_poi);
        // Starts with no items. showPoiList fills it later with the POIs that match the typed
        // text.
        hedgeChildAdapter = new HedgePoiChildAdapter(null, getHostActivity());
        hedgeChildAdapter.setIndex(localeIndex);
        hedgeInputList.setAdapter(hedgeChildAdapter);
        hedgeInputList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> hedgeAdapter, View view, int position, long id) {
                // Rows that are not TransferCollectionInfo are ignored; a matching row switches
                // back to the query panel and selects it as the current field's point.
                if (hedgeChildAdapter.getItem(position) instanceof TransferCollectionInfo) {
                    showPoiQueryPanel();
                    selectPoi((TransferCollectionInfo) hedgeChildAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * view 点击监听事件
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        choosePoiButton.setOnClickListener(this);
        myCollectionButton.setOnClickListener(this);
        searchHistoryButton.setOnClickListener(this);
        hedgeCenterButton.setOnClickListener(this);
        startCollectionIcon.setOnClickListener(this);
        endCollectionIcon.setOnClickListener(this);
        departTimeLayout.setOnClickListener(this);
        startInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The fields are read each time text changes, so the watcher always sees the
                // current start state rather than the state at setup.
                handlePoiInput(0, editable.toString(), startPoi, startSelected, startInput);
            }
        });
        endInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In hedge mode the end field filters the hedge POI list; otherwise it runs the
                // general POI search.
                if (hedgeMode) {
                    handleHedgeInput(editable.toString(), endPoi, endSelected, endInput);
                } else {
                    handlePoiInput(1, editable.toString(), endPoi, endSelected, endInput);
                }
            }
        });
        startInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DebugLog.info(LOG_TAG, "startPoi==" + b);
                if (b) {
                    // Focusing the start field while the hedge panel is open goes back to the
                    // query panel first, because hedge lists only fill the end point.
                    if (hedgeMode && hedgeLayout.getVisibility() == View.VISIBLE) {
                        showPoiQueryPanel();
                    }
                    onPoiFocusChanged(0, startInput);
                }
            }
        });
        endInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DebugLog.info(LOG_TAG, "endPoi==" + b);
                if (b) {
                    // The selection target is switched before the hedge panel opens, so a hedge
                    // pick fills the end point.
                    onPoiFocusChanged(1, endInput);
                    if (hedgeMode) {
                        showHedgePanel();
                    }
                }
            }
        });
        queryInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is taken from inputQueryAdapter, which showQueryResults replaces on
                // every result set, so positions always match the visible list.
                TransferCollectionInfo poiInfo = (TransferCollectionInfo) inputQueryAdapter.getItem(i);
                selectPoi(poiInfo);
            }
        });
        // The presenter is created and started last, after every listener exists, since its
        // callbacks update these views.
        presenter = new TransferMapPresenter(this);
        presenter.start();
    }

    private void initQueryViews(View myView) {
        choosePoiLayout = (RelativeLayout) myView.findViewById(R.id.layout_choose_poi);
        transferResultLayout = myView.findViewById(R.id.layout_show_transfer);
        queryTimeView = (TextView) myView.findViewById(R.id.tv_query_time);
        transferTypeView = (TextView) myView.findViewById(R.id.tv_spinner_type);
        transferResultList = (ListView) myView.findViewById(R.id.lv_transfer_result);
        noTransferResultView = (TextView) myView.findViewById(R.id.tv_no_transfer_result);
        transferTypes = getResources().getStringArray(R.array.transferType);
        poiSearchPopup = new TransferPoiSearchPopwidow(getActivity());
        poiSearchPopup.setOnItemClickListener(new TransferPoiSearchPopwidow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a route type re-runs the route query at once with the new index.
                spinnerType = position;
                transferTypeView.setText(transferTypes[position]);
                requestTransferRoutes();
            }
        });

        transferTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poiSearchPopup != null) {
                    poiSearchPopup.setTransferType(spinnerType);
                    poiSearchPopup.showPopupWindow(transferTypeView);
                }
            }
        });
        settingPreferencesHelper = new SettingPreferencesHelper(getActivity());
        // Needs transferTypes, transferTypeView and the settings helper to be set up first; the
        // stored type must be a valid index into transferTypes.
        restoreSpinnerType();
        // Selects the map tab 300 ms after setup, after the child fragments added in initView have
        // been committed.
        choosePoiLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeTab(0);
            }
        }, 300);
    }

    private void openRouteInfo(TransferRouteStep routeStep) {
        RouteInfo simpleRouteInfo = new RouteInfo();
        simpleRouteInfo.setDir(routeStep.getDir());
        simpleRouteInfo.setRouteName(routeStep.getRoutename());
        simpleRouteInfo.setRouteCode(routeStep.getRoutecode());
        Intent intent = new Intent();
        intent.setClass(getActivity(), SimpleRouteInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The route is posted as a sticky event before the activity starts, so the new activity
        // can read it when it registers on the bus.
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(simpleRouteInfo));
        getActivity().startActivity(intent);
    }

    private void openTicketPrice(TransferRouteStep routeStep) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", routeStep.getRouteurl());
        intent.setClass(getHostActivity(), TicketPriceActivity.class);
        getHostActivity().startActivity(intent);
    }

    private void handleHedgeInput(String content, TransferCollectionInfo poiInfo, boolean select, EditText editText) {
        // Only typing counts: text set by code after clearFocus (for example by selectEndPoi)
        // fails this check and changes nothing.
        if (!editText.hasFocus()) {
            return;
        }
        // An emptied field drops the end point, shows the hedge category list again and clears the
        // end marker on the map.
        if (content.length() == 0) {
            showHedgeHint();
            skipResultUpdate = 0;
            endSelected = false;
            endPoi = null;
            notifyMiddleWebTab(1);
            updateButtonsEnabled();
            EventBus.getDefault().post(new ClearSelectMarkerEvent(1));
            return;
        }
        if (poiInfo != null) {
            String displayName = getPoiDisplayName(poiInfo.getNameList(), poiInfo.getPosition());
            // Hedge names are compared without a station-code prefix. Any edit that differs from
            // the chosen name drops the selection and filters again.
            boolean isTheSameContent = content.equals(displayName);
            if (!isTheSameContent) {
                endSelected = false;
                endPoi = null;
                notifyMiddleWebTab(1);
                updateButtonsEnabled();
                presenter.filterPoiByName(content);
            }
        } else {
            // With no chosen point, the filter runs only while the field is not marked as
            // selected.
            if (!select) {
                presenter.filterPoiByName(content);
            }
        }
    }

    private void handlePoiInput(int transFromType, String content, TransferCollectionInfo poiInfo, boolean select, EditText editText) {
        // Programmatic text changes made while the field has no focus are ignored, so filling a
        // chosen name does not start a new search.
        if (!editText.hasFocus()) {
            return;
        }
        if (content.length() == 0) {
            // -1 keeps the current mode's default tab and leaves the keyboard open, because the
            // user is still typing.
            changeTab(-1);
            skipResultUpdate = 0;
            if (transFromType == 0) {
                startSelected = false;
                startPoi = null;
            } else if (transFromType == 1) {
                endSelected = false;
                endPoi = null;
            }
            if (lastSelectType == transFromType) {
                //解决在终点禁选时的逻辑
                lastSelectType = -1;
            }
            notifyMiddleWebTab(transFromType);
            updateButtonsEnabled();// 如果输入的poi不全，表示需要重新选择
            return;
        }
        // 需要过滤
        if (poiInfo != null) {
            String displayName = getPoiDisplayName(poiInfo.getNameList(), poiInfo.getPosition());
            // Station points are shown as "code-name", so the prefix is added before comparing
            // with the field text.
            if (poiInfo.isStationPoi()) {
                displayName = poiInfo.getStaCode() + "-" + displayName;
            }
            boolean isTheSameContent = content.equals(displayName);
            // Any change to the text after a selection drops that point, then schedules a new
            // search for the new text.
            if (!isTheSameContent) {
                //如果不一样 需要置空
                if (transFromType == 0) {
                    startSelected = false;
                    startPoi = null;
                } else if (transFromType == 1) {
                    endSelected = false;
                    endPoi = null;
                }
                //解决在终点禁选时的逻辑
                if (lastSelectType == transFromType) {
                    lastSelectType = -1;
                }
                updateButtonsEnabled();// 如果输入的poi不全，表示需要重新选择
                presenter.scheduleSearch(content);
            }
        } else {
            if (content.length() > 0) {
                // A field bound to the current location does not search on its own text.
                if (lastSelectType != transFromType) {//解决终点选择选择禁选的逻辑
                    if (!select) {//如果不是选择
                        presenter.scheduleSearch(content);
                    }
                }
            }
        }
    }

    private List sortByDistance(List datas) {
        if (datas == null) {
            return datas;
        }
        // Sets each item's distance without reordering; showQueryResults sorts later with
        // pointComparator. For the start field the reference is the current location.
        if (selectedPoiType == 0) {
            if (currentLocation != null) {
                Location location = new Location("");
                location.setLatitude(currentLocation.getY());
                location.setLongitude(currentLocation.getX());
                for (Object data : datas) {
                    TransferCollectionInfo info = (TransferCollectionInfo) data;
                    info.setDistance(distanceToPoi(location, info));
                }
                sortMode = 0;
                return datas;
            }
        } else if (selectedPoiType == 1) {
            // For the end field the reference is the current location while no start exists;
            // otherwise it is the start, but only when the start was chosen.
            if (currentLocation != null && startPoi == null) {
                Location location = new Location("");
                location.setLatitude(currentLocation.getY());
                location.setLongitude(currentLocation.getX());
                for (Object data : datas) {
                    TransferCollectionInfo info = (TransferCollectionInfo) data;
                    info.setDistance(distanceToPoi(location, info));
                }
                sortMode = 0;
                return datas;
            } else {
                if (startPoi != null && startSelected) {
                    // A start filled from the current location (lastSelectType 0) is reported as
                    // mode 0, the same as measuring from the location itself.
                    if (lastSelectType == 0) {
                        sortMode = 0;
                    } else {
                        sortMode = 1;
                    }
                    Location location = new Location("");
                    location.setLatitude(startPoi.getY());
                    location.setLongitude(startPoi.getX());
                    for (Object data : datas) {
                        TransferCollectionInfo info = (TransferCollectionInfo) data;
                        info.setDistance(distanceToPoi(location, info));
                    }
                    return datas;
                }
            }
        }
        // Reached when no reference point exists; distances stay as they were and the adapter gets
        // -1.
        sortMode = -1;
        return datas;
    }

    private void attachSubAreaPois() {
        if (hedgeInfoCache.getRegionInfoList() == null) {
            return;
        }
        for (RegionInfo region : hedgeInfoCache.getRegionInfoList()) {
            // Each region receives the POIs whose region id equals its own, taken from the already
            // sorted and numbered list, so numbering stays global.
            region.setHedgeInfoList(filterRegionPois(hedgeInfoCache.getPoiList(), region.getRegionId()));
        }
    }

    /**
     * 处理选择时间
     */
    private void applyParsedDepartTime() {
        // Only a two-part result is used: part 0 is the label shown, part 1 is the time sent with
        // the query. Any other result leaves the previous values in place.
        String[] dateInfos = DateUtil.formatDisplayTimes(departTimeBuffer.toString());
        if (dateInfos != null && dateInfos.length == 2) {
            DebugLog.info("SelectTime", "parseDateInfo=" + dateInfos[0] + "  time=" + dateInfos[1]);
            setDepartTime(dateInfos[0], dateInfos[1], false);
        }
    }

    private void removeChildFragments() {
        // Lists every tab fragment for removal in a single transaction.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment childFragment : tabFragments) {
            transaction.remove(childFragment);
        }
    }

    @Override
    public void showRouteResults(List routeList, String errorCode) {
        // This static flag is set by setDepartTime: true when a specific future time was picked,
        // false for "depart now". It chooses the header text and whether the departure row is
        // shown, disabled.
        if (GuideApplication.debugEnabled) {
            queryTimeView.setText(getContext().getResources().getString(R.string.suggest_solution) + getContext().getResources().getString(R.string.not_real_time_hint));
            queryTimeView.setBackgroundResource(R.color.transfer_hint_text_bg);
            departTimeLayout.setEnabled(false);
            departTimeLayout.setVisibility(View.VISIBLE);
        } else {
            queryTimeView.setText(getContext().getResources().getString(R.string.suggest_solution) + getContext().getResources().getString(R.string.query_time_first) + DateUtil.currentHourMinute() + ")");
            queryTimeView.setBackgroundResource(R.color.white_content);
            departTimeLayout.setVisibility(View.GONE);
        }
        // A null list means failure, and errorCode picks the message; a cancelled request arrives
        // here as "-2".
        if (routeList == null) {
            noTransferResultView.setText(getTransferErrorMessage(errorCode));
            transferResultList.setVisibility(View.GONE);
            noTransferResultView.setVisibility(View.VISIBLE);
        } else {
            transferResultList.setVisibility(View.VISIBLE);
            noTransferResultView.setVisibility(View.GONE);
            // The adapter and its click listener are built once; later results only replace its
            // data.
            if (transferResultAdapter == null) {
                transferResultAdapter = new TransferResultListAdapter(routeList, getActivity());
                transferResultAdapter.setListener(new TransferResultListAdapter.OnViewClickListener() {
                    @Override
                    public void onStepClick(TransferRouteStep routeStep, int pos) {
                        // Step taps follow the same flag: ticket price page with a chosen
                        // departure time, route details otherwise.
                        if (GuideApplication.debugEnabled) {
                            openTicketPrice(routeStep);
                        } else {
                            openRouteInfo(routeStep);
                        }
                    }

                    @Override
                    public void onRouteClick(TransferRouteList transerRoute, int pos) {
                        final boolean show1 = MenuUtil.isPinnedMenu(MenuInfo.POINT_TO_POINT);
                        // The route's one-based position is formatted with localeIndex and sent
                        // with both points and the pinned-menu state to the detail screen.
                        EventBus.getDefault().post(new ShowTransferDetailEvent(transerRoute, startPoi, endPoi, MutilNameUtil.toChineseNumeral(pos + 1, localeIndex), show1));
                    }
                });
                transferResultList.setAdapter(transferResultAdapter);
            } else {
                transferResultAdapter.updateData(routeList);
            }
        }
    }

    @Override
    public void showPoiResults(List datas) {
        // Distances and sortMode must be set before display, because the adapter receives sortMode
        // and the list is sorted by the comparator.
        List<TransferCollectionInfo> filters = sortByDistance(datas);
        showQueryResults(LocaleManagerUtil.getLanguageIndex(getActivity()), filters);
    }

    @Override
    public void showPoiList(List data, String keyCode) {
        // An empty hedge filter result shows the category list again instead of an empty list.
        if (data.size() == 0) {
            showHedgeHint();
        } else {
            hedgeExpandableList.setVisibility(View.GONE);
            hedgeInputList.setVisibility(View.VISIBLE);
            hedgeChildAdapter.setItems(data);
            hedgeResultHint.setText(getString(R.string.about_result1) + keyCode + getString(R.string.about_result2));
        }
    }

    /**
     * 查询换乘路线
     */
    private void requestTransferRoutes() {
        // With a chosen departure time the timed route query is used and departTime is passed;
        // otherwise the point search runs without a time.
        if (GuideApplication.debugEnabled) {
            presenter.loadNotRealtimeRoute(startPoi, endPoi, spinnerType, departTime);
        } else {
            presenter.loadPointSearch(startPoi, endPoi, spinnerType);
        }
    }

    private void logSelectChange() {
    }

    private void resetSelectionState() {
        // Back to the defaults: the end field is the target and incoming search results are
        // dropped until a field is edited.
        selectedPoiType = 1;
        skipResultUpdate = 1;
        poiFocusType = 1;
    }

    private boolean selectEndPoi(TransferCollectionInfo poiInfo) {
        // A point equal to the start is refused with a toast, and false tells the caller to stop.
        if (isSameAsOther(poiInfo, 1)) {
            showToast(getResources().getString(R.string.start_and_end_not_same));
            return false;
        }
        // An explicit choice ends any location binding, so later location updates cannot overwrite
        // either field.
        if (lastSelectType != -1) {
            //解决在终点禁选时的逻辑
            lastSelectType = -1;
        }
        endPoi = poiInfo;
        endSelected = true;
        // Focus is cleared before setText, so the end watcher ignores the new text and does not
        // start a search.
        endInput.clearFocus();
        String displayName = getPoiDisplayName(poiInfo.getNameList(), poiInfo.getPosition());
        if (poiInfo.isStationPoi() && !"".equals(poiInfo.getStaCode())) {
            displayName = poiInfo.getStaCode() + "-" + displayName;
        }
        endInput.setText(displayName);
        // The cursor goes to the end of the shown text, station prefix included.
        endInput.setSelection(displayName.length());
        return true;
    }

    private void fillEndText() {
        fillPoiText(endPoi, endInput);
    }

    private void fillPoiText(TransferCollectionInfo poiInfo, EditText editText) {
        // Applies the same "code-name" rule for station points as selectStartPoi and selectEndPoi,
        // but the cursor position uses the name without the prefix.
        String displayName = getPoiDisplayName(poiInfo.getNameList(), poiInfo.getPosition());
        if (poiInfo.isStationPoi() && !"".equals(poiInfo.getStaCode())) {
            editText.setText(poiInfo.getStaCode() + "-" + displayName);
        } else {
            editText.setText(displayName);
        }
        editText.setSelection(displayName.length());
    }

    private boolean selectStartPoi(TransferCollectionInfo poiInfo) {
        if (isSameAsOther(poiInfo, 0)) {
            showToast(getResources().getString(R.string.start_and_end_not_same));
            return false;
        }
        if (lastSelectType != -1) {
            //解决在终点禁选时的逻辑
            lastSelectType = -1;

        }
        startPoi = poiInfo;
        startSelected = true;
        startInput.clearFocus();
        String displayName = getPoiDisplayName(poiInfo.getNameList(), poiInfo.getPosition());
        if (poiInfo.isStationPoi() && !"".equals(poiInfo.getStaCode())) {
            startInput.setText(poiInfo.getStaCode() + "-" + displayName);
        } else {
            startInput.setText(displayName);
        }
        startInput.setSelection(displayName.length());
        // Hedge POIs are numbered by distance from the start, so a new start needs the cache
        // sorted again.
        if (hedgeMode) {
            //如果打开了对冲中心，需要更新poilist
            loadHedgeCache();
        }
        return true;
    }

    private void fillStartText() {
        fillPoiText(startPoi, startInput);
    }

    private void showHedgeHint() {
        hedgeExpandableList.setVisibility(View.VISIBLE);
        hedgeInputList.setVisibility(View.GONE);
        hedgeResultHint.setText(getString(R.string.about_result1) + getString(R.string.hedge_center_keyword_hint) + getString(R.string.about_result2));
    }

    private void showDepartTimePicker() {
        // Only the date dialog is shown here; it opens the time dialog itself once a date is set.
        datePickerDialog.show();
    }

    private void showGpsDialog() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setTitle("").setMessage(getResources().getString(R.string.please_open_gps))
                .setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        GpsHelper.openGpsSettings(getActivity());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    private void loadHedgeCache() {
        // The presenter supplies the cache. Its POIs are sorted by distance from the start (or the
        // current location), numbered, and then shared out to their regions.
        hedgeInfoCache = presenter.getHedgeCache();
        if (hedgeInfoCache != null) {
            if (hedgeInfoCache != null && hedgeInfoCache.getPoiList() != null) {
                sortAndNumber(hedgeInfoCache.getPoiList());
                attachSubAreaPois();
            }
        }
    }

    /**
     * 点击起点或终点的收藏图标
     *
     * @param poiType
     */
    private void updateRecordOnSelect(int poiType) {
        if (poiType == 0) {
            if (startPoi == null) {
                return;
            }
            // Name index 1 is checked against the "my location" text. Such a point is stored as a
            // new entry built from the current location, with no change to the icon state.
            if (getResources().getString(R.string.my_location_zh_cn).equals(startPoi.getNameList().get(1))) {
                TransferCollectionInfo collection = buildCurrentLocationPoi();
                realmManager.insertCollection(collection);
                EventBus.getDefault().post(new UpdateRecordEvent(1));
                return;
            }
            // A point picked by map tap is stored as a new entry at the same coordinates, with
            // generic location names.
            if (getResources().getString(R.string.current_select_point).equals(startPoi.getNameList().get(1))) {
                TransferCollectionInfo collection = buildPoiAt(startPoi.getX(), startPoi.getY());
                realmManager.insertCollection(collection);
                EventBus.getDefault().post(new UpdateRecordEvent(1));
                return;
            }
            // A selected icon means the point is stored, so a tap removes it. When the icon is
            // unselected, a tap stores the point.
            if (startCollectionIcon.isSelected()) {
                realmManager.deleteCollection(startPoi);
                startCollectionIcon.setSelected(false);
            } else {
                realmManager.insertCollection(startPoi);
                startCollectionIcon.setSelected(true);
            }
        } else {
            if (endPoi == null) {
                return;
            }
            // Same handling as the start branch, applied to the end point and its icon.
            if (getResources().getString(R.string.my_location_zh_cn).equals(endPoi.getNameList().get(1))) {
                TransferCollectionInfo collection = buildCurrentLocationPoi();
                realmManager.insertCollection(collection);
                EventBus.getDefault().post(new UpdateRecordEvent(1));
                return;
            }
            if (getResources().getString(R.string.current_select_point).equals(endPoi.getNameList().get(1))) {
                TransferCollectionInfo collection = buildPoiAt(endPoi.getX(), endPoi.getY());
                realmManager.insertCollection(collection);
                EventBus.getDefault().post(new UpdateRecordEvent(1));
                return;
            }
            if (endCollectionIcon.isSelected()) {
                realmManager.deleteCollection(endPoi);
                endCollectionIcon.setSelected(false);
            } else {
                realmManager.insertCollection(endPoi);
                endCollectionIcon.setSelected(true);
            }
        }
        // 1 is the collection tab index, the same value changeTab posts for that tab, so the
        // collection list reloads.
        EventBus.getDefault().post(new UpdateRecordEvent(1));
    }

    private void showHedgePanel() {
        hedgeLayout.setVisibility(View.VISIBLE);
        transferButton.setVisibility(View.GONE);// 换乘图标
        backButton.setVisibility(View.GONE);// 返回箭头
        goBackMapButton.setVisibility(View.VISIBLE);
        choosePoiLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.hedge_center));
        // Without cached regions the panel shows only the "no result" hint.
        if (hedgeInfoCache == null || hedgeInfoCache.getRegionInfoList() == null) {
            hedgeNoResultHint.setVisibility(View.VISIBLE);
            hedgeResultHint.setVisibility(View.GONE);
            hedgeExpandableList.setVisibility(View.GONE);
            return;
        }
        hedgeNoResultHint.setVisibility(View.GONE);
        hedgeResultHint.setVisibility(View.VISIBLE);
        hedgeExpandableList.setVisibility(View.VISIBLE);
        hedgeInputList.setVisibility(View.GONE);
        hedgeResultHint.setText(getString(R.string.about_result1) + getString(R.string.hedge_center_keyword_hint) + getString(R.string.about_result2));
        // A new adapter is built on every open, so it reflects the latest cache and localeIndex.
        HedgePoiAdapter mAdapter = new HedgePoiAdapter(hedgeInfoCache.getRegionInfoList(), getHostActivity());
        mAdapter.setLanguage(localeIndex);
        mAdapter.setOnPoiClickListener(new HedgePoiAdapter.OnPoiClickListener() {
            @Override
            public void onPoiClick(TransferCollectionInfo poiInfo) {
                showPoiQueryPanel();
                selectPoi(poiInfo);
            }
        });
        hedgeExpandableList.setAdapter(mAdapter);
    }

    private void initView(View myView) {
        endInput = (EditText) myView.findViewById(R.id.et_input_end_poi);
        startInput = (EditText) myView.findViewById(R.id.et_input_start_poi);
        searchButton = (ImageButton) myView.findViewById(R.id.iv_btn_search);
        exchangeButton = (ImageButton) myView.findViewById(R.id.iv_btn_exchange);
        shareLayout = (LinearLayout) myView.findViewById(R.id.share_ll);
        searchButton.setEnabled(false);
        exchangeButton.setEnabled(false);
        searchButton.setVisibility(View.VISIBLE);
        exchangeButton.setVisibility(View.VISIBLE);
        startCollectionIcon = (ImageView) myView.findViewById(R.id.iv_collection_start);
        endCollectionIcon = (ImageView) myView.findViewById(R.id.iv_collection_end);
        hedgeCenterLayout = (RelativeLayout) myView.findViewById(R.id.rl_hedge_center);
        hedgeCenterLayout.setVisibility(View.GONE);
        middleWebFragment = new MiddleWebFragment();
        PoiRecordFragment poiRecordFragment = new PoiRecordFragment();
        HistoryRecordFragment historyRecordFragment = new HistoryRecordFragment();
        // All three child fragments share one container. Only the map fragment starts visible, and
        // changeTab later toggles visibility instead of replacing them.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, middleWebFragment).add(R.id.fragment_container, poiRecordFragment).add(R.id.fragment_container, historyRecordFragment).hide(poiRecordFragment).hide(historyRecordFragment).show(middleWebFragment).commit();
        tabFragments = new Fragment[]{middleWebFragment, poiRecordFragment, historyRecordFragment};
        choosePoiButton = (Button) myView.findViewById(R.id.btn_choose_poi);//点选POI
        myCollectionButton = (Button) myView.findViewById(R.id.btn_my_collection);//我的收藏
        searchHistoryButton = (Button) myView.findViewById(R.id.btn_search_history);//搜索历史
        includeButtonLayout = myView.findViewById(R.id.include_layout_btn);
        hedgeCenterButton = (Button) myView.findViewById(R.id.btn_hedge_center);//对冲中心
        // The order is the tab index used by changeTab and onClick: 0 map, 1 collection, 2
        // history, 3 hedge.
        tabButtons = new Button[]{choosePoiButton, myCollectionButton, searchHistoryButton, hedgeCenterButton};
        tabButtons[tabIndex].setSelected(true);
        noFindHintView = (TextView) myView.findViewById(R.id.tv_nofind_hint);
        queryResultHintView = (TextView) myView.findViewById(R.id.tv_query_result_hint);
        queryInfoList = (ListView) myView.findViewById(R.id.lv_query_info);
        queryLayout = myView.findViewById(R.id.layout_query);
        departTimeLayout = (LinearLayout) myView.findViewById(R.id.ll_departure_time);
        departTimeView = (TextView) myView.findViewById(R.id.tv_departure_time);
        transferModeButtons = new Button[]{(Button) myView.findViewById(R.id.btn_transfer_bus), (Button) myView.findViewById(R.id.btn_Transfer_walk)};
        transferModeButtons[transferMode].setSelected(true);
        for (Button modeButton : transferModeButtons) {
            modeButton.setOnClickListener(this);
        }
        transferTypeLayout = (LinearLayout) myView.findViewById(R.id.ll_transfer_type);//换乘方式
        walkErrorLayout = (RelativeLayout) myView.findViewById(R.id.rl_walk_query_error);//步行换乘error
        walkErrorView = (TextView) myView.findViewById(R.id.tv_walk_query_error);
        walkOnlyMessageView = (TextView) myView.findViewById(R.id.tv_only_walk_message);
        walkTransferInfoView = (TextView) myView.findViewById(R.id.tv_walk_transfer_info);
        walkOnlyMessageView.setVisibility(View.GONE);
        walkTransferInfoView.setVisibility(View.GONE);
        walkErrorLayout.setVisibility(View.GONE);
        // Must be read before bindListeners and initHedgeList, which build name-dependent views.
        localeIndex = LocaleManagerUtil.getLanguageIndex(getActivity());

        realmManager = RealmManager.getInstance();
        bindListeners();
    }

    private void updatePoiIcon(ImageView imageView, TransferCollectionInfo poiInfo) {
        if (poiInfo == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Selected when any stored collection matches the point. The loop stops at the first
        // match, and an empty store leaves it unselected.
        List queryAll = realmManager.getCollections();
        if (queryAll != null && queryAll.size() != 0) {
            for (int i = 0; i < queryAll.size(); i++) {
                boolean isSamePoi = isSamePoi(poiInfo, (TransferCollectionInfo) queryAll.get(i));
                if (isSamePoi) {
                    imageView.setSelected(true);
                    break;
                } else {
                    imageView.setSelected(false);
                }
            }
        } else {
            imageView.setSelected(false);
        }
    }

    /**
     * 选择某个点之后 更新UI
     *
     * @param input
     * @param poiIcon
     * @param selectType
     * @param poiInfo
     */
    private void applyPoiSelection(EditText input, ImageView poiIcon, int selectType, TransferCollectionInfo poiInfo) {
        poiIcon.setVisibility(View.VISIBLE);
        // recordType 1 means the point came from the collection tab, so it is already stored and
        // no lookup is needed.
        if (selectType == 1) {
            poiIcon.setSelected(true);
        } else {
            updatePoiIcon(poiIcon, poiInfo);
        }
        input.clearFocus();
        // Sets the marker for the field chosen by selectedPoiType, then marks the selection as
        // finished (-1) so changeTab does not ask the map for another pick.
        EventBus.getDefault().post(new AddMarkerEvent(poiInfo, selectedPoiType));
        poiFocusType = -1;
        changeTab(0);
        updateButtonsEnabled();
    }

    private void enterRouteSolutionMode() {
        // Walking result layout: inputs and controls are locked, and the walk summary line
        // replaces the departure and type rows until the back button is pressed.
        exchangeButton.setEnabled(false);
        searchButton.setEnabled(false);// 按钮置灰，不可按
        exchangeButton.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);
        transferButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        endCollectionIcon.setEnabled(false);
        startCollectionIcon.setEnabled(false);
        startInput.setEnabled(false);
        endInput.setEnabled(false);
        departTimeLayout.setVisibility(View.GONE);
        transferTypeLayout.setVisibility(View.GONE);
        includeButtonLayout.setVisibility(View.GONE);
        walkOnlyMessageView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.route_solution));
    }

    private void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }

    private void selectPoi(TransferCollectionInfo poiInfo) {
        InputUtil.hideKeyboard(getActivity(), getActivity());
        // A map-tap point is written to history as a new generic-location entry; any other point
        // is written as it is.
        if (getResources().getString(R.string.current_select_point).equals(poiInfo.getNameList().get(1))) {
            TransferCollectionInfo collection = buildPoiAt(poiInfo.getX(), poiInfo.getY());
            realmManager.insertHistory(collection);
        } else {
            realmManager.insertHistory(poiInfo);
        }
        if (middleWebFragment != null) {
            // Marker status is 1 for start and 2 for end, matching the values used in
            // showRecordPoi.
            poiInfo.setStatus(selectedPoiType + 1);
            middleWebFragment.addMarker(poiInfo, selectedPoiType, false);
        }
        // Position 0 removes any numeric suffix from the name shown in the field.
        poiInfo.setPosition(0);
        if (selectedPoiType == 0) {
            if (!selectStartPoi(poiInfo)) {
                return;
            }
            startCollectionIcon.setVisibility(View.VISIBLE);
            startInput.clearFocus();
            updatePoiIcon(startCollectionIcon, poiInfo);
        } else {
            if (!selectEndPoi(poiInfo)) {
                return;
            }
            endCollectionIcon.setVisibility(View.VISIBLE);
            endInput.clearFocus();
            updatePoiIcon(endCollectionIcon, poiInfo);
        }
        queryLayout.setVisibility(View.GONE);
        poiFocusType = -1;
        // In hedge mode the hedge tab stays active; otherwise the map tab comes back.
        if (!hedgeMode) {
            changeTab(0);
        }
        updateButtonsEnabled();
    }

    private void showQueryResults(int currentLanguageIndex, List data) {
        // Dropped while updates are off, and also when the target field is already empty, so late
        // results for cleared text are never shown.
        if (skipResultUpdate == 1) {
            return;
        }
        // 当前输入的是起点还是终点
        String content = "";
        if (selectedPoiType == 0) {
            content = startInput.getText().toString();
        } else {
            content = endInput.getText().toString();
        }
        if ("".equals(content)) {
            return;
        }
        hideQueryList();
        // A null result shows "no POI" with the typed text and no list.
        if (data == null) {
            queryInfoList.setAdapter(null);
            queryInfoList.setVisibility(View.GONE);
            noFindHintView.setText(getContext().getResources().getString(R.string.no_poi_info1) + content + getContext().getResources().getString(R.string.no_poi_info2));
            queryResultHintView.setVisibility(View.GONE);
            noFindHintView.setVisibility(View.VISIBLE);
            return;
        }
        Collections.sort(data, pointComparator);
        queryInfoList.setVisibility(View.VISIBLE);
        queryResultHintView.setText(getContext().getResources().getString(R.string.about_result1) + content + getContext().getResources().getString(R.string.about_result2));
        queryResultHintView.setVisibility(View.VISIBLE);
        noFindHintView.setVisibility(View.GONE);
        // A new adapter each time, carrying the sortMode set by sortByDistance for this result
        // set.
        inputQueryAdapter = new InputQueryAdapter(data, getActivity(), sortMode, currentLanguageIndex);
        queryInfoList.setAdapter(inputQueryAdapter);
    }

    private void swapStartEnd() {
        //起点终点交换
        TransferCollectionInfo startTransferCollectionInfo = startPoi;
        startPoi = endPoi;
        endPoi = startTransferCollectionInfo;
        //起点终点  判断交换
        if (lastSelectType == 0) {
            lastSelectType = 1;
        } else if (lastSelectType == 1) {
            lastSelectType = 0;
        }
        //赋值
        if (startPoi != null) {
            startSelected = true;
            fillStartText();
        } else {
            startSelected = false;
            startInput.setText("");
        }
        if (endPoi != null) {
            endSelected = true;
            fillEndText();
        } else {
            endSelected = false;
            endInput.setText("");
        }
        // Both icons are checked again against the store, since each field now holds the other
        // point.
        updatePoiIcon(startCollectionIcon, startPoi);
        updatePoiIcon(endCollectionIcon, endPoi);
        if (middleWebFragment != null) {
            middleWebFragment.refreshMarkers();
        }
    }

    private void setDepartTime(String dateInfo, String time, boolean forceNow) {
        String displayValue = dateInfo;
        if (forceNow) {
            displayValue = getHostActivity().getResources().getString(R.string.current_time_label);
        }
        departTimeView.setText(displayValue);
        departTime = time;
        // Stores whether a specific time is in use. requestTransferRoutes and showRouteResults
        // read this flag, then the real-time state is rebroadcast.
        GuideApplication.debugEnabled = !forceNow;
        notifyRealTimeChange();
    }

    private void switchHedgeMode(int selectedTab) {
        // Acts only when hedge mode actually changes. Entering or leaving resets the start to the
        // current location, clears the end, and returns to the end-field defaults.
        if (selectedTab == 3) {
            if (!hedgeMode) {
                hedgeMode = true;
                exchangeButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowHedgePoiEvent(0, hedgeMode));
                resetEndStart();
                resetSelectionState();
                PageAccessRecordUtil.uploadPageAccess("11");
            }
        } else if (hedgeMode) {
            hedgeMode = false;
            exchangeButton.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowHedgePoiEvent(0, hedgeMode));
            resetEndStart();
            resetSelectionState();
        }
    }

    private void enterTransferMode() {
        exchangeButton.setEnabled(false);
        searchButton.setEnabled(false);// 按钮置灰，不可按
        exchangeButton.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);
        transferButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        endCollectionIcon.setEnabled(false);
        startCollectionIcon.setEnabled(false);
        startInput.setEnabled(false);
        endInput.setEnabled(false);
        choosePoiLayout.setVisibility(View.GONE);
        transferResultLayout.setVisibility(View.VISIBLE);// 显示换乘结果
        transferResultList.setVisibility(View.GONE);
        transferTypeLayout.setVisibility(View.GONE);
        queryTimeView.setText("");
        noTransferResultView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.route_solution));
    }

    private void changeTab(int selectedTab) {
        // For a real tab change, both fields lose focus and the keyboard closes; -1 means "stay in
        // the current mode's default tab" and skips this.
        if (selectedTab != -1) {
            endInput.clearFocus();
            startInput.clearFocus();
            InputUtil.hideKeyboard(getActivity(), getActivity());
        }
        int changedTab = selectedTab;
        if (changedTab == -1) {
            if (hedgeMode) {
                changedTab = 3;
            } else {
                changedTab = 0;
            }
        }
        queryLayout.setVisibility(View.GONE);
        for (Button button : tabButtons) {
            button.setSelected(false);
        }
        tabButtons[changedTab].setSelected(true);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment tabFragment : tabFragments) {
            transaction.hide(tabFragment);
        }
        // Only a real tab change drops pending search results and refreshes that tab's records.
        // When a field still awaits a point (poiFocusType not -1), the map or hedge tab is told
        // which field to fill.
        if (tabIndex != changedTab) { // 如果标签位置没有改变的情况，不做操作
            skipResultUpdate = 1;
            EventBus.getDefault().post(new UpdateRecordEvent(changedTab));
            // 通知地图更新起点终点
            if ((changedTab == 0 || changedTab == 3) && poiFocusType != -1) {
                EventBus.getDefault().post(new PoiSettingByMapEvent(selectedPoiType));
            }
        }
        tabIndex = changedTab;
        // Tab 3 has no fragment, so the map fragment is shown for it.
        if (changedTab > tabFragments.length - 1) {
            transaction.show(tabFragments[0]).commit();
        } else {
            transaction.show(tabFragments[changedTab]).commit();
        }
    }

    private void updateSuggestHint() {
        // Header for walking results: suggested solution plus the current hour and minute.
        walkOnlyMessageView.setText(getViewResources().getString(R.string.suggest_solution) + getViewResources().getString(R.string.query_time_first) + DateUtil.currentHourMinute() + ")");
        walkOnlyMessageView.setBackgroundResource(R.color.white_content);
    }

    private void switchTransferMode(int modeIndex) {
        // Deselects every mode button first, so exactly one button is selected after the switch.
        clearTransferModeSelection();
        transferMode = modeIndex;
        transferModeButtons[modeIndex].setSelected(true);
        notifyRealTimeChange();
    }

    private void notifyRealTimeChange() {
        // The event carries true only for walking mode.
        EventBus.getDefault().post(new RealTimeTransferChangeEvent(transferMode == 1));
    }

    private void restoreSpinnerType() {
        spinnerType = settingPreferencesHelper.getTransferType();
        transferTypeView.setText(transferTypes[spinnerType]);
    }

    private boolean isSamePoi(TransferCollectionInfo left, TransferCollectionInfo right) {
        // Points match only when both coordinates have the same decimal text, which means exact
        // double equality; 113.54 and 113.540001 are different points.
        String leftX = String.valueOf(left.getX());
        String leftY = String.valueOf(left.getY());
        String rightX = String.valueOf(right.getX());
        String rightY = String.valueOf(right.getY());
        String leftName = left.getNameList().get(1);
        // A point named as "my location" (name index 1) never matches, so it is never marked as
        // collected and never rejected as equal.
        if (getResources().getString(R.string.my_location_zh_cn).equals(leftName)) {
            return false;
        }
        return leftX.equals(rightX) && leftY.equals(rightY);
    }

    private void updateButtonsEnabled() {
        // Exchange needs at least one point; search needs both.
        if (startPoi == null && endPoi == null) {
            exchangeButton.setEnabled(false);
        } else {
            exchangeButton.setEnabled(true);
        }
        if (startPoi != null && endPoi != null) {
            searchButton.setEnabled(true);
        } else {
            searchButton.setEnabled(false);// 如果输入的poi不全，表示需要重新选择
        }
    }

    private boolean isSameAsOther(TransferCollectionInfo info, int selectType) {
        boolean isSameTransfer;
        if (selectType == 0) {
            // The other field counts only when it holds a point and its text is not empty.
            isSameTransfer = endPoi != null && !"".equals(endInput.getText().toString()) && isSamePoi(info, endPoi);
        } else {
            isSameTransfer = startPoi != null && !"".equals(startInput.getText().toString()) && isSamePoi(info, startPoi);
        }
        return isSameTransfer;
    }

    private void clearQueryList() {
        // Empties the list contents only while the list is visible.
        if (queryLayout.getVisibility() == View.VISIBLE) {
            noFindHintView.setText("");
            noFindHintView.setVisibility(View.GONE);
            queryInfoList.setAdapter(null);
            queryResultHintView.setVisibility(View.GONE);
        }
    }

    private void resetEndStart() {
        // Unless the start is already bound to the location, it is rebound to currentLocation when
        // one is known and cleared otherwise; the collection icon is reset either way.
        if (lastSelectType != 0) {
            //起点设为我的位置
            lastSelectType = 0;
            if (currentLocation != null) {
                startSelected = true;
                startPoi = currentLocation;
                startCollectionIcon.setVisibility(View.VISIBLE);
                startInput.setText(startPoi.getNameList().get(localeIndex));
            } else {
                startSelected = false;
                startPoi = null;
                startCollectionIcon.setVisibility(View.GONE);
                startInput.setText("");
            }
            startCollectionIcon.setSelected(false);
        }
        // A location-bound start gets its marker again, unless markers are off while results are
        // shown.
        if (lastSelectType == 0) {
            if (startPoi != null) {
                if (markersEnabled) {
                    //我的位置变化， Marker也变化，默认为Start
                    EventBus.getDefault().post(new AddMarkerEvent(startPoi, 0, true));
                }
            }
        }
        // The end is always cleared here.
        endSelected = false;
        endPoi = null;
        endCollectionIcon.setVisibility(View.GONE);
        endInput.setText("");
        updateButtonsEnabled();
    }

    private void clearTransferModeSelection() {
        for (Button modeButton : transferModeButtons) {
            if (modeButton.isSelected()) {
                modeButton.setSelected(false);
            }
        }
    }

    private void sortAndNumber(List data) {
        // The start is the distance reference, with the current location as fallback; if neither
        // exists, the list keeps its order and numbering.
        TransferCollectionInfo referencePoi = startPoi != null ? startPoi : currentLocation;
        if (referencePoi == null) {
            return;
        }
        Location sourceLocation = new Location("");
        sourceLocation.setLatitude(referencePoi.getY());
        sourceLocation.setLongitude(referencePoi.getX());
        for (Object data2 : data) {
            TransferCollectionInfo info = (TransferCollectionInfo) data2;
            info.setDistance(distanceToPoi(sourceLocation, info));
        }
        Collections.sort(data, pointComparator);
        // Numbers start at 1 in the sorted order, so three points get indices 1, 2 and 3.
        for (int i = 0; i < data.size(); i++) {
            ((TransferCollectionInfo) data.get(i)).setIndex(i + 1);
        }
    }

    private List filterRegionPois(List data, String regionId) {
        if (data == null) {
            return null;
        }
        List subAreaList = new ArrayList();
        for (Object data2 : data) {
            TransferCollectionInfo info = (TransferCollectionInfo) data2;
            // An empty region id matches no POI, so such a region gets an empty list.
            if (!"".equals(regionId) && regionId.equals(info.getRegionId())) {
                subAreaList.add(info);
            }
        }
        return subAreaList;
    }

    private TransferCollectionInfo buildCurrentLocationPoi() {
        // Builds a point at the current location with generic location names and position 0;
        // currentLocation must not be null.
        TransferCollectionInfo collection = new TransferCollectionInfo();
        collection.setY(currentLocation.getY());
        collection.setX(currentLocation.getX());
        collection.setPosition(0);
        RealmList<String> nameList = GetLocationListUtil.getLocationNames();
        collection.setNameList(nameList);
        collection.setName(GetLocationListUtil.joinNames(nameList));
        return collection;
    }

    private TransferCollectionInfo buildPoiAt(double x, double y) {
        // Same as buildCurrentLocationPoi, but at the given coordinates; x is the longitude and y
        // the latitude.
        TransferCollectionInfo collection = new TransferCollectionInfo();
        collection.setY(y);
        collection.setX(x);
        collection.setPosition(0);
        RealmList<String> nameList = GetLocationListUtil.getLocationNames();
        collection.setNameList(nameList);
        collection.setName(GetLocationListUtil.joinNames(nameList));
        return collection;
    }


    @Override
    public void reloadMap() {
        logSelectChange();
        // Returns to the map tab and checks GPS again.
        changeTab(0);
        checkGpsOnStart();
    }

    @Override
    public void showRecordPoi(TransferCollectionInfo poiInfo, int recordType) {
        // Records go to the start only while the start field is the focus target; otherwise,
        // including after a finished selection (-1), they fill the end.
        if (poiFocusType == 0) {
            if (selectStartPoi(poiInfo)) {
                if (middleWebFragment != null) {
                    poiInfo.setStatus(1);
                    middleWebFragment.addMarker(poiInfo, 0, false);
                }
                applyPoiSelection(startInput, startCollectionIcon, recordType, poiInfo);
            }
        } else {
            if (selectEndPoi(poiInfo)) {
                if (middleWebFragment != null) {
                    poiInfo.setStatus(2);
                    middleWebFragment.addMarker(poiInfo, 1, false);
                }
                applyPoiSelection(endInput, endCollectionIcon, recordType, poiInfo);
            }
        }
    }

    @Override
    public void clearPoiSelection() {
        // Drops pending search results and removes focus from both fields.
        skipResultUpdate = 1;
        startInput.clearFocus();
        endInput.clearFocus();
    }

    @Override
    public void setHedgeActive(boolean actived) {
        if (actived) {
            hedgeCenterLayout.setVisibility(View.VISIBLE);
        } else {
            hedgeCenterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshCollect() {
        // Re-checks both icons against the store, for example after records changed on another
        // tab.
        if (startPoi != null) {
            updatePoiIcon(startCollectionIcon, startPoi);
        }
        if (endPoi != null) {
            updatePoiIcon(endCollectionIcon, endPoi);
        }
    }

    @Override
    public void showLocation(TransferCollectionInfo poiInfo) {
        currentLocation = poiInfo;
        //如果选择了多个点搜索的动作，需要定位刷新时时不让界面切换
        if (lastSelectType == -1) {
            return;
        }
        if (!exchangeButton.isEnabled()) {
            exchangeButton.setEnabled(true);
        }
        if (lastSelectType == 0) {
            // A bound field that already holds a chosen point is not overwritten; it is filled
            // only while empty or unselected.
            if (startPoi != null && startSelected) {
                return;
            }
            startPoi = poiInfo;
            startSelected = true;
            fillStartText();
            if (markersEnabled) {
                //我的位置变化， Marker也变化，默认为Start
                EventBus.getDefault().post(new AddMarkerEvent(startPoi, 0, true));
            }
            if (startPoi != null) {
                startCollectionIcon.setVisibility(View.VISIBLE);
            }
        } else if (lastSelectType == 1) {
            if (endPoi != null && endSelected) {
                return;
            }
            endPoi = poiInfo;
            endSelected = true;
            fillEndText();
            if (markersEnabled) {
                //我的位置变化， Marker也变化
                EventBus.getDefault().post(new AddMarkerEvent(endPoi, 1, true));
            }
            if (endPoi != null) {
                endCollectionIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPoiSetting(TransferCollectionInfo poiInfo, int poiType) {
        // Handles a point chosen on the map. It writes history the same way selectPoi does, but
        // adds no marker and leaves the tab as it is.
        if (getResources().getString(R.string.current_select_point).equals(poiInfo.getNameList().get(1))) {
            TransferCollectionInfo collection = buildPoiAt(poiInfo.getX(), poiInfo.getY());
            realmManager.insertHistory(collection);
        } else {
            realmManager.insertHistory(poiInfo);
        }
        poiInfo.setPosition(0);
        if (selectedPoiType == 0) {
            if (selectStartPoi(poiInfo)) {
                startCollectionIcon.setVisibility(View.VISIBLE);
                startInput.clearFocus();
                updatePoiIcon(startCollectionIcon, poiInfo);
                poiFocusType = -1;
                updateButtonsEnabled();
            }
        } else {
            if (selectEndPoi(poiInfo)) {
                endCollectionIcon.setVisibility(View.VISIBLE);
                endInput.clearFocus();
                updatePoiIcon(endCollectionIcon, poiInfo);
                poiFocusType = -1;
                updateButtonsEnabled();
            }
        }
    }

    @Override
    public void showWalkResult(TransferWalkResult transferWalkResult) {
        hideLoading();
        updateSuggestHint();
        walkErrorLayout.setVisibility(View.GONE);
        walkTransferInfoView.setVisibility(View.VISIBLE);
        // Metres are shown as kilometres with one decimal and an English decimal point, so 1340 m
        // becomes "1.3".
        String distanceStr = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(transferWalkResult.getTotalWalkDistance() / 1000f);
        walkTransferInfoView.setText(getViewResources().getString(R.string.transfer_walk_result_msg, String.valueOf(transferWalkResult.getTotalTime()), distanceStr));
    }

    @Override
    public void showError(String errorCode) {
        hideLoading();
        updateSuggestHint();
        walkErrorLayout.setVisibility(View.VISIBLE);
        walkErrorView.setText(getTransferErrorMessage(errorCode));
    }

    @Override
    public Context getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a showing dialog, so walk results and errors can call this without
        // checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_search: // 开始查询
                // Ids map to tab indices: each tab button first updates hedge mode, then changes
                // the tab. Hedge also reloads its cache.
                startSearch();
                break;
            case R.id.ll_departure_time:
                showDepartTimePicker();
                break;
            case R.id.iv_btn_exchange: // 交换起点和终点
                swapStartEnd();
                break;
            case R.id.btn_choose_poi:
                switchHedgeMode(0);
                changeTab(0);
                break;
            case R.id.btn_my_collection:
                switchHedgeMode(1);
                changeTab(1);
                break;
            case R.id.btn_search_history:
                switchHedgeMode(2);
                changeTab(2);
                break;
            case R.id.btn_hedge_center:
                switchHedgeMode(3);
                changeTab(3);
                loadHedgeCache();
                break;
            case R.id.iv_collection_start:
                updateRecordOnSelect(0);
                break;
            case R.id.iv_collection_end:
                updateRecordOnSelect(1);
                break;
            case R.id.share_ll:
                // Shares from the root view, with the start icon as the anchor.
                ShareUtil.showSharePopup(getActivity(), startCollectionIcon, rootView, "", "", "", 12, 132);
                break;
            case R.id.btn_transfer_bus:
                switchTransferMode(0);
                break;
            case R.id.btn_Transfer_walk:
                switchTransferMode(1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer_map, container, false);
        // initToolbar must run first, since initView's listeners and the presenter use the dialog
        // and header views it sets up. initHedgeList needs localeIndex from initView.
        initToolbar(rootView);
        initView(rootView);
        initHedgeList(rootView);
        initQueryViews(rootView);
        initDatePicker();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed before Realm closes, so no pending callback writes to a
        // closed store.
        presenter.destroy();
        if (realmManager != null) {
            realmManager.close();
        }
        removeChildFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startSearch() {
        InputUtil.hideKeyboard(getHostActivity(), getActivity());
        showPoiQueryPanel();
        EventBus.getDefault().post(new ClearPoiMarkerEvent());
        EventBus.getDefault().post(new TransferPageLightEvent(0));
        // Markers are turned off for the results view; the back button turns them on again.
        markersEnabled = false;
        if (transferMode == 0) {
            // The saved route type is reloaded before the bus query, so a type chosen in an
            // earlier search but not saved is replaced.
            restoreSpinnerType();
            enterTransferMode();
            requestTransferRoutes();
        } else {
            enterRouteSolutionMode();
            // The walk query shows a loading dialog; showWalkResult or showError hides it again.
            showLoading();
            presenter.loadWalkRoute(startPoi, endPoi);
        }
    }
}
