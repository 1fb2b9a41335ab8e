/*
 * Shows a list of bus stops, each expandable into its routes, above a map panel that can be
 * hidden, shown in part or opened wide, plus record and history tabs shown in a fragment
 * container. Two presenters drive the list: StaWaitPresenterTest handles focus, expansion,
 * favourites and route clicks, and StaWaitingPresenter handles wait calls, beacons and the nearest
 * stop. The adapter only exists once showStopState runs, so most list work returns early until
 * then. EventBus events, screen arguments and map-marker taps all pick a stop through the shared
 * staCode field. A bound beacon service feeds beacon lists to the base presenter, and a share
 * popup exports a screenshot built from three views.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IStaWaitingUI;
import com.nordatec.dsat.adapter.StaInfoExAdapter;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.dialog.CancelWaitDialog;
import com.nordatec.dsat.dialog.LoadingDialog;
import com.nordatec.dsat.dialog.SharePopWindow;
import com.nordatec.dsat.dialog.StaCollectDialog;
import com.nordatec.dsat.dialog.WaitCallDialog;
import com.nordatec.dsat.dialog.WebImageDialog;
import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.ShowStationEvent;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.events.ChangeMapStatusEvent;
import com.nordatec.dsat.entity.events.CollectionChangeEvent;
import com.nordatec.dsat.entity.events.RefreshStaWaitingPageEvent;
import com.nordatec.dsat.entity.events.SearchStaEvent;
import com.nordatec.dsat.entity.events.SelectStaMarkerEvent;
import com.nordatec.dsat.entity.events.StaRecordUpdateEvent;
import com.nordatec.dsat.entity.events.StaWaitingChangeEvent;
import com.nordatec.dsat.entity.events.StationRecordEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.mvp.stasearch.StaSearchActivity;
import com.nordatec.dsat.mvp.stawaiting.StaWaitingContract;
import com.nordatec.dsat.mvp.stawaiting.StaWaitingPresenter;
import com.nordatec.dsat.other.FloatWindowHelper;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.other.StaInfoExListView;
import com.nordatec.dsat.presenter.StaWaitPresenterTest;
import com.nordatec.dsat.presenter.impl.IStaWaitPresenterTest;
import com.nordatec.dsat.service.BeaconScannerService;
import com.nordatec.dsat.stawait.collection.StaCollectFragment;
import com.nordatec.dsat.util.BitmapUtil;
import com.nordatec.dsat.util.DensityUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.ShareUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * 等车页面fragment
 */
public class StaWatingFragment extends Fragment implements View.OnClickListener, IStaWaitingUI, StaWaitingContract.StaWaitingBaseView, BeaconScannerService.OnStationBeaconListener, WaitCallBusKits.OnCancelWaitListener {

    private static final String TAG = StaWatingFragment.class.getSimpleName();
    // 图层容器
    private FrameLayout mapContainer;
    /**
     * The up and down buttons step the map through currentState; down is disabled in state 0 and
     * up in state 1, so each button is off when its move has nowhere to go.
     */
    private ImageButton btnBottomUp;
    private ImageButton btnBottomDown;
    private RelativeLayout allLayout;
    private LinearLayout searchLayout;
    private LinearLayout recordLayout;
    /**
     * Expandable list whose groups are StaInfo stops and whose children are the RouteInfo entries
     * of that stop.
     */
    private StaInfoExListView staInfoListView;
    /**
     * Null until showStopState builds it, and rebuilt on every later call; refreshStationList,
     * expandStation, onResume and the wait-call callbacks check for null first.
     */
    private StaInfoExAdapter adapter;
    /**
     * Created in initListener and destroyed in onDestroyView; the adapter callbacks and list
     * listeners call it without a null check, so they rely on initListener having run.
     */
    private IStaWaitPresenterTest presenter;
    /**
     * Attached in onViewCreated and detached in onDestroyView; handles wait-call add, cancel and
     * state updates, beacons and the nearest-stop reset.
     */
    private StaWaitingContract.StaWaitingBasePresenter basePresenter;
    /**
     * Index 0 is the record tab and index 1 the history tab; toggleTab sends the same index in
     * StaRecordUpdateEvent, so the order must match what the receivers expect.
     */
    private LinearLayout[] tabLayouts;
    private FrameLayout fragmentContainer;
    private View rootView;
    /**
     * Code of the stop whose group should stay open; an empty string means none. Events, arguments
     * and group clicks write it, and refreshStationList reads it to expand the matching group
     * after each list refresh.
     */
    private String staCode = "";
    private StaCollectDialog collectDialog;
    private SettingPreferencesHelper settingsHelper;
    private TextView searchTv;
    private TextView shareTv;
    /**
     * Saved to settings by applyMapState and read back the first time the fragment is shown, so
     * the map layout survives restarts.
     */
    private int currentState = 1; // 0表示地图展开，1表示地图隐藏，2表示地图部分显示
    /**
     * One dialog instance is reused for every showLoading and hideLoading pair.
     */
    private LoadingDialog loadingDialog = LoadingDialog.newInstance();
    /**
     * Makes onHiddenChanged restore the saved map state only on the first time the fragment
     * becomes visible.
     */
    private boolean firstShow = true;
    private View noDataView;
    /**
     * Non-null only while the service is connected; onDestroyView uses this to decide whether to
     * remove the listener and unbind.
     */
    private BeaconScannerService beaconService;
    //分享弹框
    private SharePopWindow sharePopWindow;

    /**
     * initView must run before initListener, because initListener sets click listeners on views
     * and on the tabLayouts array that initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sta_wating_fragment, container, false);
        rootView = view;
        initView(view);
        initListener();
        return view;
    }

    /**
     * Registers this fragment as a beacon listener only when the binder is a BeaconScannerBinder;
     * any other binder is ignored and beaconService stays null.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof BeaconScannerService.BeaconScannerBinder) {
                beaconService = ((BeaconScannerService.BeaconScannerBinder) service).getService();
                beaconService.addListener(StaWatingFragment.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference here means onDestroyView will neither remove the listener nor
            // call unbindService for this connection.
            beaconService = null;
        }
    };

    /**
     * Each step here has a matching teardown in onDestroyView: detachView, unbindService and
     * removeCancelListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        basePresenter = new StaWaitingPresenter();
        basePresenter.attachView(this);
        Intent intent = new Intent(requireContext(), BeaconScannerService.class);
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        WaitCallBusKits.getInstance().addCancelListener(this);
    }

    /**
     * Called with a fresh StaInfoState. It builds a new adapter, wires the favourite, wait-call
     * and tap-card callbacks, then installs group and child click listeners on the list.
     */
    @Override
    public void showStopState(StaInfoState sta) {
        Activity activity = getActivity();
        int languageType = LocaleManagerUtil.getLanguageIndex(activity);
        adapter = new StaInfoExAdapter(activity, sta, languageType, new StaInfoExAdapter.CallBack() {
                     @Override
                     public void onFocusChanged(FocusRouteInfo routeInfo, boolean isExist) {
                         presenter.onFocusRoute(routeInfo, isExist);
                     }
                 }
        );

        // 设置 Collect Button 的点击监听
        adapter.setCollectListener(new StaInfoExAdapter.OnCollectBtnClickListener() {
            @Override
            public void onCollect(int position, StaInfo staInfo, boolean isCollected) {
                // The flag is inverted, so a stop that is already collected opens the dialog in
                // remove mode and an uncollected one opens it in add mode.
                boolean isAdd = !isCollected;
                showCollectDialog(staInfo, position, isAdd);
            }
        });

        adapter.setWaitCallListener(new StaInfoExAdapter.OnWaitCallClickListener() {
            @Override
            public void onWaitCall(String routeCode, String direction, String stationCode, String busStopCode) {
                // Blocks a new wait call once the active count reaches the configured limit; for
                // example, with a limit of 3 and 3 active calls a toast is shown and no dialog
                // opens.
                if (WaitCallBusKits.getInstance().getWaitCalls().size() >= WaitCallBusKits.getInstance().getLimitConfig().getReportLimit()) {
                    Toast.makeText(requireContext(), getString(R.string.arrive_maximum_wait_call_limit_remind), Toast.LENGTH_SHORT).show();
                    return;
                }
                WaitCallDialog waitCallDialog = WaitCallDialog.newInstance();
                // Only the dialog's confirm button sends the add request. Closing the dialog any
                // other way sends nothing.
                waitCallDialog.setOnClickConfirmButtonListener(() -> confirmWaitCall(stationCode, routeCode, direction, busStopCode, waitCallDialog));
                waitCallDialog.show(getChildFragmentManager(), "WaitCallDialog");
            }

            @Override
            public void onWaitCancel(String routeCode, String direction, String stationCode, String busStopCode) {
                CancelWaitDialog cancelWaitDialog = CancelWaitDialog.newInstance();
                cancelWaitDialog.setOnClickConfirmButtonListener(() -> confirmCancel(stationCode, routeCode, direction, busStopCode, cancelWaitDialog));
                cancelWaitDialog.show(getChildFragmentManager(), "CancelWaitDialog");
            }

            private void confirmCancel(String stationCode, String routeCode, String direction, String busStopCode, CancelWaitDialog dialog) {
                // The cancel request goes out before the dialog is dismissed.
                // dismissAllowingStateLoss avoids an exception if the host state has already been
                // saved.
                basePresenter.cancelWaitCall(stationCode, routeCode, direction, busStopCode, 4);
                dialog.dismissAllowingStateLoss();
            }

            private void confirmWaitCall(String stationCode, String routeCode, String direction, String busStopCode, WaitCallDialog dialog) {
                basePresenter.addWaitCall(stationCode, routeCode, direction, busStopCode);
                dialog.dismissAllowingStateLoss();
            }
        });

        adapter.setTabCardListener(new StaInfoExAdapter.OnTabCardClickListener() {
            @Override
            public void onTabCardClick(String routeCode, String routeName, String direction, String stationCode, String stationName, String laneName, String organCode, String isBusDiversion) {
                // Opens the tap-card screen with full route details; the extra keys, including the
                // lowercase organcode, are the names the receiving activity has to read.
                Intent intent = new Intent(requireContext(), TapCardActivity.class);
                intent.putExtra("routeCode", routeCode);
                intent.putExtra("routeName", routeName);
                intent.putExtra("direction", direction);
                intent.putExtra("stationCode", stationCode);
                intent.putExtra("stationName", stationName);
                intent.putExtra("laneName", laneName);
                intent.putExtra("organcode", organCode);
                intent.putExtra("isBusDiversion", isBusDiversion);
                intent.putExtra("showType", "1");
                startActivity(intent);
            }

            @Override
            public void onTabCardStation(String stationCode, String stationName, String laneName) {
                // The stop-only version sends no route, direction or organ extras, only the stop
                // and lane, with the same showType.
                Intent intent = new Intent(requireContext(), TapCardActivity.class);
                intent.putExtra("stationCode", stationCode);
                intent.putExtra("stationName", stationName);
                intent.putExtra("laneName", laneName);
                intent.putExtra("showType", "1");
                startActivity(intent);
            }
        });

        adapter.setActivity(getActivity());
        staInfoListView.setAdapter(adapter);
        staInfoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Looks up the stop by group position in the adapter's current list, so the
                // position must come from that same list.
                StaInfo staInfo = adapter.getStaInfoState().getStaInfoList().get(groupPosition);
                // Gives accordion behaviour: opening a group closes every other open group, and
                // closing the open group clears staCode.
                if (staInfoListView.isGroupExpanded(groupPosition)) {  //第一个参数 int  groupPosition 这个参数表示组的位置
                    staInfoListView.collapseGroup(groupPosition);
                    presenter.setStaExpanded(staInfo, false);
                    staCode = "";
                } else {
                    presenter.setStaExpanded(staInfo, true);
                    // This path stores getStationCode, while refreshStationList compares staCode
                    // with getStaCode.
                    staCode = staInfo.getStationCode();
                    staInfoListView.expandGroup(groupPosition);
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        //判断 当前展开的组，不是其他组
                        if (i != groupPosition) {
                            //如果 其他组  展开，则折叠
                            if (staInfoListView.isGroupExpanded(i)) {
                                staInfoListView.collapseGroup(i);
                            }
                        }
                    }
                }
                // Returning true marks the click as handled, so the list does not toggle the group
                // a second time on top of the manual expand or collapse above.
                return true;
            }
        });

        staInfoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child click passes the stop's code to onRouteClick only when the route has a
                // non-zero wait-call state; otherwise it passes an empty string. The global
                // currentStaCode is set in both cases.
                StaInfo staInfo = adapter.getStaInfoState().getStaInfoList().get(groupPosition);
                if (staInfo != null) {
                    RouteInfo routeInfo = staInfo.getRouteStaticinfo().get(childPosition);
                    String staCode = "";
                    if (routeInfo.getWaitCallState() != 0) {
                        staCode = staInfo.getStaCode();
                    }
                    GuideApplication.getInstance().currentStaCode = staInfo.getStaCode();
                    presenter.onRouteClick(staCode, routeInfo);
                }
                return true;
            }
        });
    }

    /**
     * Registering with EventBus here is what lets the onEventMainThread handlers below receive
     * posts until onDestroyView unregisters them.
     */
    private void initListener() {
        btnBottomDown.setOnClickListener(this);
        btnBottomUp.setOnClickListener(this);
        for (LinearLayout linearLayout : tabLayouts) {
            linearLayout.setOnClickListener(this);
        }
        searchTv.setOnClickListener(this);
        presenter = new StaWaitPresenterTest(getActivity(), this);
        EventBus.getDefault().register(this);
    }

    /**
     * Finds the views, adds the map and favourites child fragments in a single transaction, adds
     * the no-data footer, prepares the favourites dialog and applies any stop passed in the
     * arguments.
     */
    private void initView(View view) {
        mapContainer = (FrameLayout) view.findViewById(R.id.map_view);
        btnBottomUp = (ImageButton) view.findViewById(R.id.iv_btn_bottom_up);
        btnBottomDown = (ImageButton) view.findViewById(R.id.iv_btn_bottom_down);
        btnBottomDown.setEnabled(true);
        btnBottomUp.setEnabled(true);
        allLayout = (RelativeLayout) view.findViewById(R.id.ll_all);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchTv = (TextView) view.findViewById(R.id.sta_search_tv);
        shareTv = view.findViewById(R.id.shareTv);
        recordLayout = (LinearLayout) view.findViewById(R.id.ll_record);
        LinearLayout btnRecord = (LinearLayout) view.findViewById(R.id.ll_btn_record);
        LinearLayout btnHistory = (LinearLayout) view.findViewById(R.id.ll_btn_history);
        view.findViewById(R.id.ll_btn_share).setOnClickListener(this);
        // The fragment container starts hidden; showStation or toggleTab make it visible.
        tabLayouts = new LinearLayout[]{btnRecord, btnHistory};
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.GONE);

        // The map fragment gets the same arguments as this fragment, so it receives the same lat,
        // lon and staCode values.
        BaseSuperMapFragment mapFragment = new BaseSuperMapFragment();
        mapFragment.setArguments(getArguments());

        StaCollectFragment staCollectFragment = new StaCollectFragment();

        // setMaxLifecycle with RESUMED lets the map fragment reach the resumed state together with
        // its parent.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.map_view, mapFragment)
                .add(R.id.fragment_container, staCollectFragment)
                .setMaxLifecycle(mapFragment, Lifecycle.State.RESUMED)
                .show(mapFragment)
                .show(staCollectFragment)
                .commit();

        staInfoListView = (StaInfoExListView) view.findViewById(R.id.sta_info_lv);

        // 添加无数据View
        noDataView = getLayoutInflater().inflate(R.layout.no_sta_data_view, staInfoListView, false); // 使用LayoutInflater加载界面
        staInfoListView.addFooterView(noDataView); // 将界面添加到ListView的末尾
        // Starts invisible so the footer keeps its space. refreshStationList switches it to GONE when
        // there are groups and VISIBLE when there are none.
        noDataView.setVisibility(View.INVISIBLE);
        // Removing the group indicator and dividers leaves the look of the rows to the adapter's
        // views.
        staInfoListView.setGroupIndicator(null);
        staInfoListView.setDivider(null);

        // 创建 CollectDialog
        collectDialog = new StaCollectDialog(getActivity());
        // 设置 Dialog 的回调监听
        collectDialog.setOnDialogClickListener(new StaCollectDialog.OnDialogClickListener<StaInfo>() {
            @Override
            public void onEnsure(StaInfo sta, int pos) {
                presenter.handleCollectConfirm(sta, pos);
            }

            @Override
            public void onCancel(StaInfo sta, int pos) {
                presenter.handleCollectCancel(sta, pos);
            }
        });
        settingsHelper = new SettingPreferencesHelper(getActivity());
        // 监听收藏路线模块点击
        view.findViewById(R.id.ll_btn_route_collect).setOnClickListener(this);

        // If the adapter has not been built yet, expandStaCode returns at once. The staCode stored
        // by showStation is what refreshStationList later uses to expand the matching group.
        Bundle bundle = getArguments();
        // Missing keys fall back to empty strings, and showStation treats any empty value as "no
        // stop chosen".
        if (bundle != null) {
            String lat = bundle.getString("lat", "");
            String lon = bundle.getString("lon", "");
            String staCode = bundle.getString("staCode", "");
            showStation(lat, lon, staCode);
        }

    }

    /**
     * With lat, lon and staCode all non-empty it hides the tabs and targets that stop. If any of
     * them is empty it selects the record tab, shows its container and posts
     * StaRecordUpdateEvent(0); for example lat "" with staCode "S1" opens the record tab.
     */
    private final void showStation(String lat, String lon, String staCode) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(staCode)) {
            clearTabSelection();
            hideFragmentContainer();
            this.staCode = staCode;
            expandStaCode(staCode);
        } else {
            clearTabSelection();
            tabLayouts[0].setSelected(true);
            showFragmentContainer();
            EventBus.getDefault().post(new StaRecordUpdateEvent(0));
        }
    }

    @Override
    public void dismissDialog() {
    }

    /**
     * Runs after the list data changes. It sets the footer from the group count, collapses every
     * group, then opens the first group whose sta code equals staCode. For example, staCode "S2"
     * at group 2 expands group 2, scrolls it to the top and marks it expanded.
     */
    @Override
    public void refreshStationList() {
        if (adapter == null) {
            return;
        }
        // 检查是否需要显示无数据View
        if (adapter.getGroupCount() > 0) {
            // 有数据，隐藏无数据View
            noDataView.setVisibility(View.GONE);
        } else {
            // 没有数据，显示无数据View
            noDataView.setVisibility(View.VISIBLE);
        }
        // Collapsing everything first means that after the refresh at most the one matching group
        // is open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (staInfoListView.isGroupExpanded(i)) {
                staInfoListView.collapseGroup(i);
            }
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getStaInfoState().getStaInfoList().get(i).getStaCode().equals(staCode)) {
                staInfoListView.expandGroup(i);
                staInfoListView.smoothScrollToPositionFromTop(i, 0);
                presenter.setStaExpanded(adapter.getStaInfoState().getStaInfoList().get(i), true);
                break;
            }
        }
        // The nearest station is reset and the states applied to the current list before the final
        // notify, so the rows redraw with the new states.
        basePresenter.resetNearestStation();
        basePresenter.updateWaitCallState(adapter.getStaInfoState().getStaInfoList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes wait-call states on the current list but does not call notifyDataSetChanged
     * itself.
     */
    @Override
    public void onWaitCallRemoved(WaitCallInfo waitCall) {
        if (null != adapter) {
            basePresenter.updateWaitCallState(adapter.getStaInfoState().getStaInfoList());
        }
    }

    @Override
    public void onWaitCallExpired(WaitCallInfo waitCall) {
    }

    /**
     * Null or empty route names are ignored. Otherwise it shows a floating message made of a
     * prefix string, the route name and a postfix string, then asks the presenter to clear focus
     * on that route.
     */
    @Override
    public void showBusArrival(String routeName, int groupPosition, int childPosition) {
        if (null != routeName && !routeName.equals("")) {
            String msg = getContext().getResources().getString(R.string.bus_arrival_msg_prefix) +
                    routeName +
                    getActivity().getResources().getString(R.string.bus_arrival_msg_postfix);
            FloatWindowHelper.show(msg, 0, getActivity());

            notifyArrival(groupPosition, childPosition, routeName);
        }
    }

    /**
     * The route name from showBusArrival reaches clearRouteFocus through the routeCode parameter.
     */
    private void notifyArrival(int groupPosition, int childPosition, String routeCode) {
        presenter.clearRouteFocus(groupPosition, childPosition, routeCode);
    }

    private void clearTabSelection() {
        for (LinearLayout linearLayout : tabLayouts) {
            linearLayout.setSelected(false);
        }
    }

    /**
     * Matches groups by getStaCode, the code carried by search, record and screen-change events.
     */
    private void expandStaCode(String station) {
        expandStation(station, false);
    }

    /**
     * With isStation true it compares getStationCode, the code used by map markers; otherwise it
     * compares getStaCode. The loop does not stop at the first match: each matching group is
     * expanded, scrolled to and selected, and every other group is collapsed.
     */
    private void expandStation(String sta, boolean isStation) {
        DebugLog.debug(TAG, "staCode: " + sta);
        if (null == adapter) {
            return;
        }
        for (int i = 0; i < adapter.getStaInfoState().getStaInfoList().size(); i++) {
            StaInfo staInfo = adapter.getStaInfoState().getStaInfoList().get(i);
            String staInfoStaCode = "";
            if (isStation) {
                staInfoStaCode = staInfo.getStationCode();
            } else {
                staInfoStaCode = staInfo.getStaCode();
            }
            DebugLog.debug(TAG, "itemList staCode: " + staInfoStaCode);
            if (staInfoStaCode.equals(sta)) {

                staInfoListView.expandGroup(i);
                staInfoListView.smoothScrollToPositionFromTop(i, 0);
                presenter.selectStation(staInfo, true);
                DebugLog.debug(TAG, "expandSta2: " + staInfoStaCode);
            } else {
                staInfoListView.collapseGroup(i);
            }
        }
    }

    /**
     * Sizes the map from the measured heights; if the search bar or the whole layout still
     * measures 0, nothing changes and the state is not saved. State 0: height = total − 35dp −
     * search − record, e.g. 2000 − 105 (density 3) − 150 − 200 = 1545 px. State 2: 40% of the
     * total, e.g. 800 px. State 1 hides the map.
     */
    private void applyMapState(int state) {
        int afterHeight = allLayout.getMeasuredHeight();
        int gap = searchLayout.getMeasuredHeight();
        int recordHeight = recordLayout.getMeasuredHeight();
        if (gap > 0 && afterHeight > 0) {
            float scale = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams lp;
            switch (state) {
                case 0:
                    mapContainer.setVisibility(View.VISIBLE);
                    int height = (int) (afterHeight - scale * 35.0F - gap - recordHeight);
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    mapContainer.setLayoutParams(lp);
                    EventBus.getDefault().post(new ChangeMapStatusEvent());
                    break;
                case 1:
                    mapContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    mapContainer.setVisibility(View.VISIBLE);
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.4 * afterHeight));
                    mapContainer.setLayoutParams(lp);
                    EventBus.getDefault().post(new ChangeMapStatusEvent());
                    break;
            }

            // Saved only on the measured path, and also for values other than 0, 1 or 2, which
            // change nothing on screen.
            settingsHelper.setStaWaitStatus(state);
        }
    }

    /**
     * Undoes the setup from onViewCreated and initListener. Unbinding is skipped if the service
     * never connected or has already disconnected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WaitCallBusKits.getInstance().removeCancelListener(this);
        if (beaconService != null) {
            beaconService.removeListener(this);
            requireContext().unbindService(serviceConnection);
        }
        basePresenter.detachView();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning to the screen recomputes the nearest stop and the wait-call states for the current
     * list, but only once an adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            basePresenter.resetNearestStation();
            basePresenter.updateWaitCallState(adapter.getStaInfoState().getStaInfoList());
        }
    }

    /**
     * On the first show it restores the saved map state and disables the matching button (down for
     * 0, up for 1, neither for 2). The posted delay then gives the layout time to be measured
     * before applyMapState reads heights.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && firstShow) {
            firstShow = false;
            int state = settingsHelper.getStaWaitStatus();
            currentState = state;
            // Update state
            if (state == 0) {
                btnBottomDown.setEnabled(false);
            } else if (state == 1) {
                btnBottomUp.setEnabled(false);
            }
            postMapState(state);
        }
        // Each time the fragment becomes visible it posts ShowStationEvent and resets the nearest
        // station, so the list reflects changes made while it was hidden.
        if (!hidden) { // 如果Fragment被显示，则调用回调
            EventBus.getDefault().post(new ShowStationEvent());
            basePresenter.resetNearestStation();
            if (null != adapter) {
                basePresenter.updateWaitCallState(adapter.getStaInfoState().getStaInfoList());
            }
        }
    }

    /**
     * The map buttons form a small state machine: down goes 1→2 and any other state →0; up goes
     * 0→2 and any other state →1. For example, pressing down twice from 1 goes 1→2→0, ending with
     * down disabled.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sta_search_tv) {
            Intent intent = new Intent(getActivity(), StaSearchActivity.class);
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else {
            switch (v.getId()) {
                case R.id.iv_btn_bottom_down:
                    if (currentState == 1) {
                        // If currentState is 1, switch to state 2.
                        postMapState(2);
                        currentState = 2;
                        btnBottomUp.setEnabled(true);
                    } else {
                        // If currentState is anything else, switch to state 0.
                        postMapState(0);
                        currentState = 0;
                        btnBottomDown.setEnabled(false);
                    }
                    break;
                case R.id.iv_btn_bottom_up:
                    if (currentState == 0) {
                        // If currentState is 0, switch to state 2.
                        postMapState(2);
                        currentState = 2;
                        btnBottomDown.setEnabled(true);
                    } else {
                        // If currentState is anything else, switch to state 1.
                        postMapState(1);
                        currentState = 1;
                        btnBottomUp.setEnabled(false);
                    }
                    break;
                case R.id.ll_btn_record:
                    toggleTab(0);
                    break;
                case R.id.ll_btn_history:
                    toggleTab(1);
                    break;
                case R.id.ll_btn_route_collect:
                    EventBus.getDefault().post(new CollectionChangeEvent());
                    break;
                // Sets the global share content and type that other code reads, highlights the
                // share button, then builds a new popup; the dismiss listener restores the
                // button's normal look.
                case R.id.ll_btn_share:
                    //分享功能
                    Globaldata.shareContent = "巴士报站-站点分享";
                    Globaldata.shareType = "4";
                    //更改图标为选中状态
                    shareTv.setTextColor(getResources().getColor(R.color.black_share));
                    shareTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_share_small_sel), null, null, null);
                    sharePopWindow = new SharePopWindow(getActivity());
                    sharePopWindow.setShareListener(new SharePopWindow.IOnShareListener() {
                        @Override

                        public void onTwitterShare() {
                            Intent shareIntent = null;
                            try {
                                File file3 = createShareImage(MainBlindActivity.instance.topBar, rootView, MainBlindActivity.instance.bottomBar);
                                Globaldata.shareDesApp = "5";
                                final Intent intent = new TweetComposer.Builder(getActivity())
                                        .text("巴士报站")//若想在图片附加一段文字，可以用这个方法
                                        .url(new URL("https://play.google.com/store/apps/details?id=mo.gov.dsat.bis"))
                                        .image(Uri.fromFile(file3))//添加图片的另一个办法
                                        .createIntent();//组装对象
                                shareIntent = intent;

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.dTag("TAG2", e.toString());
                                return;
                            }
                            getActivity().startActivityForResult(shareIntent, 900);
                        }

                        @Override
                        public void onFacebookShare() {
                            //调用FaceBook分享功能
                            if (ShareUtil.isAppInstalled(getActivity(), "com.facebook.katana")) {
                                if (MainBlindActivity.instance.shareDialog != null) {
                                    Globaldata.shareDesApp = "2";
                                    Bitmap bitmap = null;
                                    bitmap = BitmapUtil.mergeBitmapsVertically(ShareUtil.captureViewBitmap(getActivity(), MainBlindActivity.instance.topBar), ShareUtil.captureViewBitmap(getActivity(), rootView), ShareUtil.captureViewBitmap(getActivity(), MainBlindActivity.instance.bottomBar));
                                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                                    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                                    MainBlindActivity.instance.shareDialog.show(content);
                                    sharePopWindow.closePopup();
                                }


                            } else {
                                Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onWechatShare() {
                            ToastUtils.showShort(R.string.no_share);
                        }

                        @Override
                        public void onInstagramShare() {
                            //Ins分享
                            File file = createShareImage(MainBlindActivity.instance.topBar, rootView, MainBlindActivity.instance.bottomBar);
                            if (ShareUtil.isAppInstalled(getActivity(), "com.instagram.android")) {
                                Globaldata.shareDesApp = "3";
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.instagram.android");
                                shareIntent.setType("image/*");
                                Bitmap bitmap = BitmapUtil.mergeBitmapsVertically(ShareUtil.captureViewBitmap(getActivity(), MainBlindActivity.instance.topBar), ShareUtil.captureViewBitmap(getActivity(), rootView), ShareUtil.captureViewBitmap(getActivity(), MainBlindActivity.instance.bottomBar));
                                Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                getActivity().startActivityForResult(shareIntent, 1000);

                            } else {
                                Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onWhatsAppShare() {
                            //whatsapp分享
                            if (ShareUtil.isAppInstalled(getActivity(), "com.whatsapp")) {
                                File file1 = createShareImage(MainBlindActivity.instance.topBar, rootView, MainBlindActivity.instance.bottomBar);
                                Globaldata.shareDesApp = "4";
                                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                whatsappIntent.setType("image/*");
                                whatsappIntent.setPackage("com.whatsapp");
                                Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file1);
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                getActivity().startActivityForResult(whatsappIntent, 800);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Anchors the popup on the fragment container, offset by 8dp and 150dp
                    // converted to pixels for the current density.
                    sharePopWindow.showAt(fragmentContainer, DensityUtil.dp2px(getActivity(), 8.0F), DensityUtil.dp2px(getActivity(), 150.0F));
                    sharePopWindow.setOnDismissListener(() -> resetShareButton());
                    break;
            }

        }
    }

    /**
     * Waits 150 ms on the root layout so the measured heights that applyMapState needs are in
     * place, above all right after the fragment first appears.
     */
    private void postMapState(int state) {
        allLayout.postDelayed(() -> applyMapState(state), 150);
    }

    /**
     * Binds title, stop, mode and position before showing. The window is sized after show(), at
     * two thirds of the screen width (e.g. 1080 → 720 px). Clearing FLAG_ALT_FOCUSABLE_IM lets the
     * dialog's window interact with the input method.
     */
    private void showCollectDialog(StaInfo staInfo, int pos, boolean isAdd) {
        // 设置 Dialog 的标题、内容和按钮文本
        String dialogTitle =
                isAdd ? getResources().getString(R.string.ensure_add_record) : getResources().getString(R.string.ensure_cancel_record);
        collectDialog.bind(dialogTitle, staInfo, isAdd, pos);

        collectDialog.show();
        // 设置 Dialog 的宽度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        collectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        collectDialog.getWindow().setLayout(2 * width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showFragmentContainer() {
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Selecting an unselected tab makes it the only selected tab, shows the container and posts
     * its index. Tapping the selected tab again deselects all tabs and hides the container.
     */
    private void toggleTab(final int index) {
        if (!tabLayouts[index].isSelected()) {
            clearTabSelection();
            tabLayouts[index].setSelected(true);
            showFragmentContainer();
            // 发布事件，携带要传递的数据
            EventBus.getDefault().post(new StaRecordUpdateEvent(index));
        } else {
            clearTabSelection();
            hideFragmentContainer();
        }
    }

    private void hideFragmentContainer() {
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Shown through the child fragment manager under a fixed tag; hideLoading and hideProgress
     * both close it with a minimum delay.
     */
    @Override
    public void showLoading() {
        loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissWithMinimumDelay();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void hideProgress() {
        loadingDialog.dismissWithMinimumDelay();
    }

    /**
     * The passed list is not read; the adapter is only told to redraw its current data.
     */
    @Override
    public void showWaitingList(List infos) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyListChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the bound beacon service with each new beacon list, which is passed on to the base
     * presenter.
     */
    @Override
    public void onBeaconsChanged(List infos) {
        basePresenter.setBeacons(infos);
    }

    /**
     * Opens the URL in a WebImageDialog sized after show() to five sixths of the screen width,
     * e.g. 1080 → 900 px.
     */
    @Override
    public void showMessage(String url) {
        DebugLog.info(TAG, "javascriptInterface  url=" + url);
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
        Dialog dialog = new WebImageDialog(getActivity(), url);
        dialog.show();
        dialog.getWindow().setLayout(5 * dm1.widthPixels / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Undoes the highlight set when the share button was tapped, and runs each time the popup is
     * dismissed.
     */
    private void resetShareButton() {
        shareTv.setTextColor(getResources().getColor(R.color.grey_share));
        shareTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_share_small_nor), null, null, null);

    }

    /**
     * Merges screenshots of the three views from top to bottom and writes them as a PNG in DCIM,
     * named with the current time in milliseconds. It returns null when the merge returns null. A
     * createNewFile failure is only logged, and the save is still attempted.
     */
    private File createShareImage(View v1, View v2, View v3) {
        Bitmap bitmap = BitmapUtil.mergeBitmapsVertically(ShareUtil.captureViewBitmap(getActivity(), v1), ShareUtil.captureViewBitmap(getActivity(), v2), ShareUtil.captureViewBitmap(getActivity(), v3));
        if (null != bitmap) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "share_pic_" + System.currentTimeMillis() + ".PNG";
            File file2 = new File(path);
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BitmapUtil.saveBitmapSafely(file2, getActivity(), bitmap);
            return file2;
        }
        return null;
    }

    /**
     * EventBus calls these onEventMainThread handlers on the main thread; this one deselects both
     * tabs and hides their container.
     */
    public void onEventMainThread(RefreshStaWaitingPageEvent event) {
        clearTabSelection();
        hideFragmentContainer();
    }

    /***
     * 选择markder，显示相关线路
     */
    public void onEventMainThread(SelectStaMarkerEvent event) {
        // Marker taps carry a station code, so the match uses getStationCode; staCode is also
        // stored so a later refresh keeps that group open.
        staCode = event.getStaCode();
        expandStation(event.getStaCode(), true);
    }

    /**
     * Hides the tabs, expands the searched stop by its sta code and then hands the full search
     * result to the presenter.
     */
    public void onEventMainThread(SearchStaEvent event) {
        clearTabSelection();
        hideFragmentContainer();
        staCode = event.getStaSearchResult().getStacode();
        expandStaCode(staCode);
        presenter.onSearchResult(event.getStaSearchResult());
    }

    /**
     * Opening a stop from the records list hides the tabs and expands that stop's group by its sta
     * code.
     */
    public void onEventMainThread(StationRecordEvent event) {
        clearTabSelection();
        hideFragmentContainer();
        staCode = event.getStationInfo().getStaCode();
        expandStaCode(staCode);
    }

    /**
     * 监听站点ID变化
     */
    public void onEventMainThread(StaWaitingChangeEvent event) {
        // Applies the same rules as the screen arguments: with all three values present it targets
        // the stop, otherwise it opens the record tab.
        showStation(event.getLat(), event.getLon(), event.getStaCode());
    }
}
