/*
 * Runs the screen for a bus ride in progress. It reads the route and boarding details from the
 * launching Intent, reports boarding to the presenter and asks it to load the route's stations.
 * Station lists, the current position, plate lists, faulty plates and countdown ticks arrive
 * through the EventBus onEvent handlers, which update the list adapter, the next-stop text and the
 * stops-left count. Broadcasts with the action "ROUTETAKEACTIVITYADPTER" open passenger-flow
 * dialogs or change the destination stop. stationIndex (current stop) and lastIndex (destination
 * stop) are shared by the counting, arrival prompt, map launch and reminder code, and initViews
 * registers the EventBus subscription and receiver that onDestroy removes.
 */
package com.nordatec.dsat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IRouteTakeInfoView;
import com.nordatec.dsat.adapter.RouteTakeAdapter;
import com.nordatec.dsat.adapter.RouteTakePlateSpinnerAdapter;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.dialog.RouteCollectDialog;
import com.nordatec.dsat.entity.PassengerFlowData;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.firebase.BusRemindManager;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.FloatWindowHelper;
import com.nordatec.dsat.presenter.RouteTakeActivityPresenter;
import com.nordatec.dsat.presenter.events.GoogleMapEvent;
import com.nordatec.dsat.presenter.events.RouteTakeActivityBadCarEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityBleEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityIntEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityMlistEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityStringEvents;
import com.nordatec.dsat.presenter.events.SetIntTypeEvent;
import com.nordatec.dsat.util.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IRouteTakeInfoView, whose setCollected callback sets the favourite button from the
 * stored state.
 */
public class RouteTakeActivity extends BaseActivity implements IRouteTakeInfoView {
    private TextView startSiteText = null;//起点站
    private TextView titleText = null;//线路名称
    private TextView endSiteText = null;//终点站
    private TextView mdText = null;//目的站

    private TextView nextStopText = null;//下一站
    private TextView delayTimeText = null;//延时更新时间
    private Spinner plateSpinner = null;//车牌号
    private TextView stationCountText;
    private ImageButton delayRefreshButton = null;
    private RelativeLayout changeLayout;//选定乘车线路切换tab
    private TextView changeBtnText;//切换tab文字
    private RelativeLayout optLayout;//收藏线路layout
    private RelativeLayout delayLayout;//延时更新layout
    private ImageButton optButton;//收藏线路button
    private RelativeLayout warnLayout;
    private ImageButton warnButton;
    private RelativeLayout mapLayout;

    private TextView stopInfoText;//站点
    private RouteTakeAdapter routeAdapter;
    private DialogProgressbar progressDialog;
    private RouteCollectDialog routeCollectDialog;

    private ListView stationListView;

    private String routeName = "";//线路名称
    private String firstName = "";//起点站
    private String lastName = "";//终点站
    private String busPlate = "";//上车车牌号

    /**
     * Only two event names are handled. "lists" is the first load and builds the adapter through
     * onRouteListLoaded, but only for a non-empty list. "nlists" replaces the list and status on
     * later refreshes and only touches an adapter that already exists.
     */
    public void onEvent(RouteTakeActivityMlistEvents event) {
        switch (event.getName()) {
            case "nlists"://刷新
                this.stationList = event.getList();
                listStatus = event.getCode();
                if (routeAdapter != null) {
                    // The event code is kept in listStatus and handed to the adapter as its
                    // selected-stop value.
                    routeAdapter.setSelectedStop(listStatus);
                    routeAdapter.notifyDataSetChanged();
                }
                break;
            case "lists"://第一次加载
                this.stationList = event.getList();
                listStatus = event.getCode();
                if (stationList != null && !stationList.isEmpty())
                    onRouteListLoaded();
                break;
        }
    }

    /**
     * Moves the current position to the event's index. When the flag is set, the list also scrolls
     * to that row. At the final station (for example index 9 of 10 rows) the next-stop text is
     * cleared, because no row follows.
     */
    public void onEvent(RouteTakeActivityIntEvents event) {
        selectStation(event.getIndex());
        if (event.isFlag()) {
            if (event.getIndex() == stationList.size() - 1)
                nextStopText.setText("");
            stationListView.setSelection(event.getIndex());
        }

    }

    public void onEvent(RouteTakeActivityBadCarEvents event) {
        // badCarList is kept as well as handed to the adapter, because buildPassengerFlowList
        // later marks these plates as faulty.
        badCarList = event.getCars();
        routeAdapter.setUsedPlates(badCarList);
    }

    /**
     * Rebuilds two parallel lists from the device list. plateNumbers holds the raw plates, and
     * plateList holds the spinner labels, each prefixed with the license_bus string. Position i
     * refers to the same plate in both, so the spinner position indexes plateNumbers.
     */
    public void onEvent(RouteTakeActivityBleEvents event) {
        switch (event.getAddress()) {
            case "plist":
                plateList.clear();
                plateNumbers.clear();
                for (int i = 0; i < event.getDevices().size(); i++) {
                    plateNumbers.add(event.getDevices().get(i));
                    plateList.add(getResources().getString(R.string.license_bus) + event.getDevices().get(i));
                }
                plateSpinnerAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Receives countdown ticks for the delayed refresh. A value of "0" means the countdown has
     * finished: the button is re-enabled, delayEnabled is restored, the text resets to "5" and
     * "delaytimestop" is posted. Any other value keeps the button disabled and shows the seconds
     * left.
     */
    public void onEvent(RouteTakeActivityStringEvents event) {
        switch (event.getType()) {
            case "delaytimerep":
                if (event.getValue().equals("0")) {
                    delayRefreshButton.setEnabled(true);
                    delayEnabled = true;
                    delayTimeText.setText("5");
                    EventBus.getDefault().post(new RouteTakeActivityStringEvents("delaytimestop", "delaytimestop"));
                } else {
                    delayRefreshButton.setEnabled(false);
                    delayTimeText.setText(event.getValue());
                }
                break;
        }
    }

    private boolean firstLoad = true;//到站提示尚未显示
    private boolean delayEnabled = true;//是否已经延时更新完成
    private boolean optEnabled = false;//是否为已选定乘车线路

    /**
     * stationIndex is the stationList row of the current stop and lastIndex the row of the
     * destination. Their difference is the stop count shown on screen.
     */
    private int stationIndex = 0;
    private int lastIndex = 0;
    private String stationName;
    private String stationCode = "";//上车站code
    private String routeType = "";//线路类型
    private RouteTakePlateSpinnerAdapter plateSpinnerAdapter;
    /**
     * Spinner labels that run parallel to plateNumbers. They are cleared and refilled in place, so
     * the spinner adapter keeps the same list object.
     */
    private ArrayList plateList = new ArrayList();

    /**
     * Ensures the receiver is registered at most once and unregistered only after it was
     * registered.
     */
    private boolean receiverRegistered = false;

    private List plateNumbers = new ArrayList();
    private List badCarList = new ArrayList();
    private RouteTakeActivityPresenter presenter = null;

    /**
     * Rows are HashMaps read by the keys "stacode", "stationcode", "stopname", "stopnum",
     * "nowstation" and "routetype".
     */
    private ArrayList stationList = new ArrayList();
    private String listStatus = "";
    private String routeDirection = "";
    private String routeCode = "";
    /**
     * Raw plate of the bus picked in the spinner. It is used for reminder subscriptions and
     * get-off reports.
     */
    private String selectedPlate = "";

    /**
     * Besides needing the toggle on, this returns when no plate has been chosen yet. Otherwise it
     * forwards the stop, route, direction and plate together with the platform and the device
     * model, brand and display build strings.
     */
    private void subscribeBusRemind(String selectPlate, String routeCode, String direction, String stopNum, String stationCode) {

        // 只有被用户订阅（按钮打开）时，才会订阅
        if(!warnButton.isSelected()){
            return;
        }
        if(TextUtils.isEmpty(selectPlate)){
            return;
        }

        BusRemindManager.subscribeArriveBus(stationCode, routeCode, stopNum
                , direction, selectPlate, GuideApplication.platform, Build.MODEL, Build.BRAND, Build.DISPLAY,  GuideApplication.getInstance().getApplicationContext());
    }

    /**
     * Proceeds only while the toggle is off. The click listener clears the toggle before calling,
     * so the call goes through. No plate is needed to unsubscribe.
     */
    private void unsubscribeBusRemind(String routeCode, String direction, String stopNum, String stationCode) {
        if (warnButton.isSelected()) {
            return;
        }
        BusRemindManager.unSubscribeArriveBus(stationCode, routeCode, stopNum, direction, GuideApplication.platform);
    }

    /**
     * Re-subscribes for the current destination row (lastIndex) after the plate or destination
     * changes. The check in subscribeBusRemind still skips the call when selectedPlate is empty.
     */
    private void refreshBusRemindState() {
        // 只有被用户订阅（按钮打开）时，才会订阅
        if(!warnButton.isSelected()){
            return;
        }

        DebugLog.info("BusRemind", "change subscribe");
        String stopNum = String.valueOf(((HashMap) stationList.get(lastIndex)).get("stopnum"));
        String stationCode = String.valueOf(((HashMap) stationList.get(lastIndex)).get("stationcode"));
        subscribeBusRemind(selectedPlate, routeCode, routeDirection, stopNum, stationCode);
    }

    /**
     * Finds the boarding stop by comparing stationCode with each row's "stacode". When several
     * rows match, the last one wins; when none matches, stationIndex keeps its earlier value. The
     * destination then defaults to the final row. Example: with 12 rows and boarding at row 3,
     * lastIndex becomes 11 and the count shows 8.
     */
    private void onRouteListLoaded() {
        for (int i = 0; i < stationList.size(); i++) {
            if (stationCode.equals(String.valueOf(((HashMap) stationList.get(i)).get("stacode"))))
                stationIndex = i;
        }
        EventBus.getDefault().post(new SetIntTypeEvent(stationIndex, "dataroutetake"));
        // The route type is taken from the first row only. It is later passed to the
        // passenger-flow dialog and the map event.
        routeType = String.valueOf(((HashMap) stationList.get(0)).get("routetype"));
        lastIndex = stationList.size() - 1;
        updateStopCountText();
        routeAdapter = new RouteTakeAdapter(this, stationList, listStatus);
        stationListView.setAdapter(routeAdapter);
        progressDialog.dismiss();
    }

    /**
     * Shows the arrival window, appending stationName unless it is null, empty or the text
     * "NULL"/"null". The text "null" appears when String.valueOf read a missing "stopname" value.
     * Both branches report get-off with the current stationCode.
     */
    private void showArrivalWindow(String stationName) {
        if (stationName == null || stationName.equals("") || stationName.equals("NULL") || stationName.equals("null")) {
            FloatWindowHelper.show(getResources().getString(R.string.take_bus_arrivel_prefix), 1, this);
            presenter.reportGetOff(routeName, routeDirection, selectedPlate, stationCode);
            return;
        }
        FloatWindowHelper.show(getResources().getString(R.string.take_bus_arrivel_prefix) + stationName, 1, this);
        presenter.reportGetOff(routeName, routeDirection, selectedPlate, stationCode);
    }

    /**
     * Uses the plural label when lastIndex - stationIndex is greater than 1 and the singular label
     * otherwise. Example: 7 - 4 = 3 gives plural, 5 - 4 = 1 gives singular.
     */
    private void updateStopCountText() {
        if (lastIndex - stationIndex > 1) {
            stopInfoText.setText(getResources().getString(R.string.sta_info_list_stops, ""));
        } else {
            stopInfoText.setText(getResources().getString(R.string.sta_info_list_stop, ""));
        }
        stationCountText.setText(String.valueOf(lastIndex - stationIndex));
    }

    /**
     * An out-of-range index skips the position update but still refreshes the adapter. Each update
     * resets the spinner and selectedPlate to the first plate.
     */
    private void selectStation(int index) {
        if (stationList != null && index < stationList.size()) {
            plateSpinner.setSelection(0, true);
            if (plateNumbers != null && plateNumbers.size() > 0) {
                selectedPlate = (String) plateNumbers.get(0);
            }
            // "nowstation" equal to "nowsta2" is one of the conditions for the arrival prompt
            // below.
            String nowStation = String.valueOf(((HashMap) stationList.get(index)).get("nowstation"));
            if (index < stationList.size() - 1) {
                int nextIndex = index + 1;
                String nextStopName = String.valueOf(((HashMap) stationList.get(nextIndex)).get("stopname"));
                nextStopText.setText(nextStopName);
                // 下一站为目的站时只提示一次到站
                if (nextIndex == lastIndex && nowStation.equals("nowsta2") && firstLoad) {
                    showArrivalWindow(stationName);
                    firstLoad = false;
                }
            }
            stationIndex = index;
            updateStopCountText();
            // Index 0 is excluded, so being at the first stop never forces the zero count.
            if (lastIndex == index && index != 0) {
                stationCountText.setText("0");
                stopInfoText.setText(getResources().getString(R.string.sta_info_list_stop, ""));
            }
        }
        if (routeAdapter != null) {
            routeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onRouteUncollected clears the favourite toggle and removes the route. onRouteCollected sets the
     * toggle and saves the route. The toggle changes only in these callbacks.
     */
    private void initRouteCollectDialog() {
        // Built once and reused by showRecordDialog. Both callbacks ignore their arguments and act
        // on this screen's routeCode and routeDirection.
        routeCollectDialog = new RouteCollectDialog(this);
        routeCollectDialog.setClickListener(new RouteCollectDialog.OnDialogClickListener() {
            @Override
            public void onRouteUncollected(RouteSearchInfo routeSearchInfo, String string) {
                optButton.setSelected(false);
                presenter.removeCollectedRoute(routeCode, routeDirection);
            }

            @Override
            public void onRouteCollected(RouteSearchInfo routeSearchInfo, String string) {
                optButton.setSelected(true);
                presenter.saveCollectedRoute(routeCode, routeDirection, routeName);

            }

            @Override
            public void onDynamicRouteCollected(RouteCollectDynamicData i) {

            }
        });
    }

    /**
     * The order matters. EventBus is registered first so that events posted in reply to the loads
     * at the end can reach the onEvent handlers. The presenter exists before reportGetOn, and the
     * views are bound before any listener or text is set. The click listener fields are already
     * assigned when this runs, because field initialisers run at construction.
     */
    private void initViews() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null == presenter) {
            presenter = new RouteTakeActivityPresenter(this, this);
        }
        routeName = intent.getStringExtra("routename");
        // The extra key "fistname" is read exactly as written; the sender has to use the same key.
        firstName = intent.getStringExtra("fistname");
        lastName = intent.getStringExtra("lastname");
        busPlate = intent.getStringExtra("busplate");
        stationCode = intent.getStringExtra("stacode");
        routeDirection = intent.getStringExtra("routedir");
        routeCode = intent.getStringExtra("routecode");

        // Reports boarding with the plate from the Intent, before any spinner selection has been
        // made.
        presenter.reportGetOn(routeName, stationCode, routeDirection, busPlate);
        stationListView = (ListView) findViewById(R.id.routelistview);
        stationCountText = (TextView) findViewById(R.id.manystation);
        stopInfoText = findViewById(R.id.stationtab);
        plateSpinner = (Spinner) findViewById(R.id.onbusplate);
        startSiteText = (TextView) findViewById(R.id.startSite);
        endSiteText = (TextView) findViewById(R.id.endSite);
        titleText = (TextView) findViewById(R.id.titile_tv);
        nextStopText = (TextView) findViewById(R.id.textView2);
        mdText = (TextView) findViewById(R.id.mdText);
        delayTimeText = (TextView) findViewById(R.id.delaytimeresp);
        delayTimeText.setText("5");
        changeLayout = findViewById(R.id.btn_change);
        changeBtnText = findViewById(R.id.btn_changebtn);
        optLayout = findViewById(R.id.reopt_routebus);
        delayLayout = findViewById(R.id.reregitdate);
        delayLayout.setOnClickListener(delayClickListener);
        delayRefreshButton = findViewById(R.id.regitdate);
        delayRefreshButton.setEnabled(true);
        optLayout.setOnClickListener(optToggleListener);
        optButton = findViewById(R.id.isopt_routebus);
        warnLayout = findViewById(R.id.relative_warn);
        warnLayout.setOnClickListener(warnClickListener);
        // The selected state of warnLayout only styles the row. warnButton's selected state is the
        // real reminder toggle, and it starts off below.
        warnLayout.setSelected(true);
        warnButton = findViewById(R.id.Btn_warn);
        changeBtnText.setOnClickListener(optChangeListener);
        changeLayout.setOnClickListener(optChangeListener);
        mapLayout = findViewById(R.id.map_rl);
        mapLayout.setOnClickListener(mapClickListener);
        titleText.setText(routeName);
        startSiteText.setText(firstName);
        endSiteText.setText(lastName);
        mdText.setText(lastName);
        ImageButton backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog = new DialogProgressbar(this);
        firstLoad=true;
        warnButton.setSelected(false);
        plateSpinnerAdapter = new RouteTakePlateSpinnerAdapter(this, plateList);
        plateSpinner.setAdapter(plateSpinnerAdapter);
        plateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guarded because the spinner can report a position before plateNumbers is filled.
                // The raw plate is posted with the type "dataroutetake", stored and used to
                // refresh any active reminder.
                if (plateNumbers.size() > position) {
                    busPlate = String.valueOf(plateNumbers.get(position));
                    EventBus.getDefault().post(new RouteTakeActivityStringEvents(busPlate, "dataroutetake"));
                    selectedPlate = busPlate;
                    DebugLog.info("BusRemind", "click bus item");
                    refreshBusRemindState();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        registerBusReceiver();

        presenter.checkCollectedRoute(routeCode, routeDirection);
        presenter.loadRoute(routeCode, routeDirection);
    }

    /**
     * Passes the state the user asks for, which is the opposite of the current one. The button
     * itself changes only in the dialog callbacks.
     */
    View.OnClickListener optToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRecordDialog(!optButton.isSelected());
        }
    };

    /**
     * Ignored until stations are loaded, because it reads the lastIndex row. The toggle is flipped
     * before the call since subscribe requires it on and unsubscribe requires it off.
     */
    View.OnClickListener warnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stationList == null || stationList.isEmpty()) {
                return;
            }
            if (warnButton.isSelected()) {
                warnButton.setSelected(false);
                unsubscribeBusRemind(routeCode, routeDirection
                        , String.valueOf(((HashMap) stationList.get(lastIndex)).get("stopnum")), String.valueOf(((HashMap) stationList.get(lastIndex)).get("stationcode"))
                );
            } else {
                warnButton.setSelected(true);
                DebugLog.info("BusRemind", "click knock");
                subscribeBusRemind(selectedPlate, routeCode, routeDirection
                        , String.valueOf(((HashMap) stationList.get(lastIndex)).get("stopnum")), String.valueOf(((HashMap) stationList.get(lastIndex)).get("stationcode"))
                );
            }
        }
    };

    View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouteTakeActivity.this, RouteMapActivity.class);
            // The locale's underscore is replaced by a hyphen, so "pt_PT" becomes "pt-PT". The
            // start and end codes come from the presenter.
            String webUrl = "https://bis.dsat.gov.mo/macauweb/map.html?routeName=" + routeName
                    + "&routeCode=" + routeCode
                    + "&direction=" + routeDirection
                    + "&language=" + GuideApplication.locale.replace("_", "-")
                    + "&locateStartCode=" + presenter.getCurrentStationCode()
                    + "&locateEndCode=" + presenter.getAimStationCode();
            intent.putExtra("web_url", webUrl);
            startActivity(intent);
            GoogleMapEvent mapEvent = new GoogleMapEvent(routeCode, routeDirection, routeName, routeType);
            // The event is sticky so that a subscriber registering after the map screen opens
            // still receives it. It is posted only once stations exist, using the "stacode" values
            // of the current and destination rows.
            if (stationList != null && stationList.size() > 0) {
                mapEvent.setStartStationCode(String.valueOf(((HashMap) stationList.get(stationIndex)).get("stacode")));
                mapEvent.setEndStationCode(String.valueOf(((HashMap) stationList.get(lastIndex)).get("stacode")));
                EventBus.getDefault().postSticky(mapEvent);
            }
        }
    };

    /**
     * delayEnabled stays false from a tap until the "0" countdown event arrives. Taps in between
     * only show the waiting toast.
     */
    View.OnClickListener delayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (delayEnabled) {
                delayEnabled = false;
                EventBus.getDefault().post(new RouteTakeActivityStringEvents("delaytimestart", "delaytimestart"));
            } else {
                Toast.makeText(RouteTakeActivity.this, getResources().getString(R.string.waiting), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Toggles between two list modes. From the selected mode it posts lastIndex with
     * "noptroutetake" and sets the blue background; otherwise it posts stationIndex with
     * "optroutetake" and sets the gray background. A destination change through the broadcast
     * returns to the first state.
     */
    View.OnClickListener optChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (optEnabled) {
                EventBus.getDefault().post(new SetIntTypeEvent(lastIndex, "noptroutetake"));
                optEnabled = false;
                changeBtnText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shape_change_end_blue_bg));
            } else {
                EventBus.getDefault().post(new SetIntTypeEvent(stationIndex, "optroutetake"));
                optEnabled = true;
                changeBtnText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shape_change_end_gray_bg));
            }
            if (routeAdapter != null)
                routeAdapter.notifyDataSetChanged();
        }
    };



    /**
     * Returns null for null plates. Otherwise it returns one entry per non-empty plate, taking the
     * flow and bus type at the same position when those arrays are long enough. Example: plates
     * ["A", "", "B"] with inFlow ["3"] give A with flow 3 and B with no flow. inFlow must not be
     * null.
     */
    private List<PassengerFlowData> buildPassengerFlowList(String[] plates, String[] inFlow,
                                                           String[] barrier, String[] outBusType) {
        if (plates == null) {
            return null;
        }
        List<PassengerFlowData> passengerFlowDataList = new ArrayList<>();
        int inFlowLength = inFlow.length;
        for (int i = 0; i < plates.length; i++) {
            PassengerFlowData passengerFlowData = new PassengerFlowData();
            if (TextUtils.isEmpty(plates[i])) {
                continue;
            }
            passengerFlowData.setPlate(plates[i]);
            if (i < inFlowLength) {
                passengerFlowData.setFlow(inFlow[i]);
            }
            if (outBusType != null && i < outBusType.length) {
                passengerFlowData.setBusType(outBusType[i]);
            }
            // A plate listed in badCarList is marked as a faulty car.
            if (badCarList != null && !badCarList.isEmpty()) {
                for (String plate : (List<String>) badCarList) {
                    if (plates[i].equals(plate)) {
                        passengerFlowData.setBadCar(true);
                    }
                }
            }
            // Requires a non-null barrier array. An empty array leaves every entry unmarked;
            // otherwise an entry is marked when its plate appears anywhere in the array.
            if (barrier.length > 0 && new ArrayList<>(Arrays.asList(barrier)).contains(plates[i])) {
                passengerFlowData.setBarrier(true);
            } else {
                passengerFlowData.setBarrier(false);
            }
            passengerFlowDataList.add(passengerFlowData);
        }

        return passengerFlowDataList;
    }

    /**
     * No dialog is shown when no entry was built, for example when every plate is empty.
     */
    private void showPassengerFlowDialog(String[] plates, String[] inFlow,
                                         String[] barrier, String[] outBusType) {
        List<PassengerFlowData> passengerFlowDataList = buildPassengerFlowList(plates, inFlow,
                barrier, outBusType);
        if (passengerFlowDataList == null || passengerFlowDataList.isEmpty()) {
            return;
        }
        DialogUtil.showBusPlateDialog(RouteTakeActivity.this,
                passengerFlowDataList,
                routeType,
                null);
    }

    /**
     * collected is the state being confirmed, and it selects the add or cancel text. The window
     * flag and size are applied after show(). The width is two thirds of the screen, so 1080 px
     * gives 720 px.
     */
    private void showRecordDialog(boolean collected) {
        String dialogText = getResources().getString(collected ? R.string.ensure_add_record : R.string.ensure_cancel_record);
        routeCollectDialog.bindSearch(dialogText, null, "", collected);
        routeCollectDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        routeCollectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        routeCollectDialog.getWindow().setLayout((int) (metrics.widthPixels * 2 / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called with the stored favourite state after checkCollectedRoute.
     */
    @Override
    public void setCollected(boolean collected) {
        optButton.setSelected(collected);
    }

    /**
     * The layout must be set before initViews looks up views. The collect dialog is created
     * afterwards and is used only when the favourite row is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routetake_two);
        initStatusBar(false);
        initViews();
        initRouteCollectDialog();
    }

    /**
     * Releases the presenter and removes the EventBus subscription and the receiver registered in
     * initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
        presenter = null;
        unregisterBusReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
     * apps are not delivered to it.
     */
    public void registerBusReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("ROUTETAKEACTIVITYADPTER");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(busReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(busReceiver, filter);
            }
        }
    }

    private void unregisterBusReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(busReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Dispatches on the "Transtype" extra and ignores intents without extras or topic. Topics
     * ending in "1" read outbound flow and bus types; the others read inbound ones.
     */
    private BroadcastReceiver busReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() == null) {
                return;
            }
            String topic = intent.getExtras().getString("Transtype");
            if (TextUtils.isEmpty(topic)) {
                return;
            }
            switch (topic) {
                case "people_icon":
                case "platestext":
                    String[] tempPlates = intent.getExtras().getStringArray("tempplates");
                    String inFlow = intent.getExtras().getString("inflow");
                    String[] barrier = intent.getExtras().getStringArray("barrier");
                    String[] inBusType = intent.getExtras().getStringArray("inBusType");
                    // Nothing is shown unless the first plate is non-empty.
                    if (tempPlates == null || tempPlates.length <= 0 || TextUtils.isEmpty(tempPlates[0])) {
                        return;
                    }
                    String[] passengerFlow;
                    if (!TextUtils.isEmpty(inFlow)) {
                        // The limit of -1 keeps trailing empty fields, so "3,,5," splits into
                        // ["3", "", "5", ""]. Without a flow string the array holds one null per
                        // plate.
                        passengerFlow = inFlow.split(",", -1);
                    } else {
                        passengerFlow = new String[tempPlates.length];
                    }
                    showPassengerFlowDialog(tempPlates, passengerFlow, barrier, inBusType);
                    break;
                case "people_icon1":
                case "platestext1":
                    String[] tempPlates1 = intent.getExtras().getStringArray("tempplates");
                    String outFlow = intent.getExtras().getString("outflow");
                    String[] barrier1 = intent.getExtras().getStringArray("barrier");
                    String[] outBusType = intent.getExtras().getStringArray("outBusType");
                    if (tempPlates1 == null || tempPlates1.length <= 0 || TextUtils.isEmpty(tempPlates1[0])) {
                        return;
                    }
                    String[] passengerFlow1;
                    if (!TextUtils.isEmpty(outFlow)) {
                        passengerFlow1 = outFlow.split(",", -1);
                    } else {
                        passengerFlow1 = new String[tempPlates1.length];
                    }
                    showPassengerFlowDialog(tempPlates1, passengerFlow1, barrier1, outBusType);
                    break;
                // Changes the destination to a validated row index. The arrival prompt is
                // re-armed, the list mode goes back to the unselected state, and stationCode and
                // stationName switch to the new destination row.
                case "position_icon":
                case "site_name":
                    int aimStation = intent.getExtras().getInt("aimstation");
                    if (stationList == null || aimStation < 0 || aimStation >= stationList.size()) {
                        return;
                    }
                    firstLoad = true;
                    optEnabled = false;
                    changeBtnText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shape_change_end_blue_bg));
                    lastIndex = aimStation;
                    // From here on, reportGetOff sends the destination's code as stationCode.
                    stationCode = String.valueOf(((HashMap) stationList.get(lastIndex)).get("stacode"));
                    updateStopCountText();
                    stationName = String.valueOf(((HashMap) stationList.get(lastIndex)).get("stopname"));
                    mdText.setText(stationName);
                    EventBus.getDefault().post(new SetIntTypeEvent(lastIndex, "aimroutetake"));
                    DebugLog.info("RouteTakeActivity", "topic=" + topic + "    staCode" + ((HashMap) stationList.get(lastIndex)).get("stationcode"));
                    // Moves any active reminder subscription to the new destination row.
                    refreshBusRemindState();

                    break;
            }
        }
    };


}
