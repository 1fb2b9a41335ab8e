/*
 * Runs the main screen: a bottom tab bar switches among fragments for all routes, the station
 * board, two configurable menu tabs and a transfer detail page, under a top bar with weather, a
 * scrolling system message and a station refresh countdown. onCreate builds views, presenters, the
 * menu list and fragments in a fixed order, then binds a beacon scanning service, requests a push
 * token and registers wait-call listeners. Tab state lives in currentTab and previousTab. showTab
 * hides every fragment and shows the chosen one, then sets titles, grayscale filters, statistics
 * uploads and web reload events. EventBus events and new intents from other screens drive tab
 * changes and message visibility through that same path.
 */
package com.nordatec.dsat.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IMainUI;
import com.nordatec.dsat.boarding.BoardingCodeHintDialog;
import com.nordatec.dsat.boarding.BoardingCodeInitDialog;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;
import com.nordatec.dsat.dialog.TextRemindDialog;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WeatherInfo;
import com.nordatec.dsat.entity.events.KeyBoardEvent;
import com.nordatec.dsat.entity.events.LanguageChangeEvent;
import com.nordatec.dsat.entity.events.MsgVisableChangeEvent;
import com.nordatec.dsat.entity.events.RefreshStaDymanicEvent;
import com.nordatec.dsat.entity.events.RefreshStaWaitingPageEvent;
import com.nordatec.dsat.entity.events.ReloadWebViewEvent;
import com.nordatec.dsat.entity.events.ShowAllRouteEvent;
import com.nordatec.dsat.entity.events.ShowTransferDetailEvent;
import com.nordatec.dsat.entity.events.StaWaitingChangeEvent;
import com.nordatec.dsat.entity.events.TransferPageLightEvent;
import com.nordatec.dsat.firebase.BusRemindManager;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.model.GetUDIDModel;
import com.nordatec.dsat.model.LocationService;
import com.nordatec.dsat.model.MsgGetModel;
import com.nordatec.dsat.model.impl.ILocationServiceModel;
import com.nordatec.dsat.model.impl.IMsgGetModel;
import com.nordatec.dsat.model.impl.IUDIDGetModel;
import com.nordatec.dsat.mvp.home.HomeContract;
import com.nordatec.dsat.mvp.home.HomePresenter;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;
import com.nordatec.dsat.other.HomeMenuPopWindow;
import com.nordatec.dsat.other.StationPopWindow;
import com.nordatec.dsat.other.image.ImageHelper;
import com.nordatec.dsat.other.network.NetRequest;
import com.nordatec.dsat.presenter.MainPresenter;
import com.nordatec.dsat.presenter.events.LocationStateEvent;
import com.nordatec.dsat.presenter.events.SelectWaitingStaEvent;
import com.nordatec.dsat.presenter.impl.IMainPresenter;
import com.nordatec.dsat.service.BeaconScannerService;
import com.nordatec.dsat.transfer.fragment.detail.TransferDetailFragment;
import com.nordatec.dsat.util.BoardingCodeUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;
import com.nordatec.dsat.util.PermissionUtil;
import com.nordatec.dsat.util.ProxyNetworkUtils;
import com.nordatec.dsat.util.ShareUtil;
import com.nordatec.dsat.util.WelcomeInfoSPUtil;
import com.nordatec.dsat.util.WelcomeJumpUtil;
import com.tencent.mmkv.MMKV;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the main UI for the main presenter, the home view for the home presenter, the click
 * handler for the boarding code buttons and a listener for expiring wait calls. Tab indexes used
 * throughout: 0 all routes, 1 station board, 2 and 3 the two configurable menu tabs, and 4 the
 * slot that holds the transfer detail fragment in the fragments array.
 */
public class MainBlindActivity extends BaseActivity implements IMainUI, HomeContract.HomeBaseView, View.OnClickListener, WaitCallBusKits.OnCancelWaitListener {
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static MainBlindActivity instance;
    public View topBar;
    public View bottomBarLayout;
    public View bottomBar;
    public ShareDialog shareDialog;
    /**
     * Becomes true once a non-empty message has been shown. After the first call, showMessage
     * opens the banner only while this is still false. initRefresh resets it.
     */
    boolean hasShownMessage = false;
    private Context context;
    private TextView titleText; //标题栏文字
    private LinearLayout refreshLayout;  //电子站牌的刷新布局
    private ImageButton refreshButton;   //刷新按钮
    private TextView refreshCountText; //刷新倒计时
    /**
     * countdownHandler reposts countdownRunnable every second. refreshHandler is a MainHandler
     * that receives message 1 on each tick and calls tickRefreshCountdown on the UI thread.
     */
    private Handler countdownHandler;
    private Runnable countdownRunnable;
    private Handler refreshHandler;
    private RelativeLayout msgLayout; //系统消息布局
    private TextView msgText; //系统消息内容
    private ImageButton closeButton;  //关闭按钮
    private ImageButton transferButton, adviseButton; //跳转按钮
    private LinearLayout weatherLayout;
    //天气+badweather布局
    private ImageView weatherImage; //头部天气图片
    private TextView weatherText; //天气温度
    private ImageButton boardingCodeButton; //上车码
    private HomeMenuPopWindow homeMenuWindow;
    private CallbackManager callbackManager;
    private IMsgGetModel msgGetModel;
    private IUDIDGetModel udidModel;
    private ILocationServiceModel locationModel;
    private IMainPresenter presenter;
    private StationPopWindow stationWindow;
    /**
     * Both are chosen in setupMenuTab from menu entries 3 and 4. They stay null when fewer than
     * six menu entries load.
     */
    private Fragment middleFragment, fourthFragment; //自定义菜单1、2

    /**
     * Set when the service binds and cleared on disconnect, so the permission callback starts a
     * scan only while the service is bound.
     */
    private BeaconScannerService beaconService;
    /**
     * The binder type is checked before casting. Scanning starts at once only if Bluetooth
     * permission is already held; otherwise onRequestPermissionsResult starts it after the grant.
     */
    private final ServiceConnection beaconConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof BeaconScannerService.BeaconScannerBinder) {
                beaconService = ((BeaconScannerService.BeaconScannerBinder) service).getService();
                if (PermissionUtil.hasBluetoothPermissions(MainBlindActivity.this)) {
                    beaconService.startScan();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            beaconService = null;
        }
    };

    private int currentTab; //当前tab
    /**
     * showTab copies currentTab here at its end, so between calls both fields hold the tab on
     * screen. setMsgVisibility and the gray check in showBoardingCodeDialog read it as the shown
     * tab.
     */
    private int previousTab; //上一个选中的tab
    /**
     * Set only by ShowTransferDetailEvent. While it is 1, showing the point-to-point tab shows the
     * transfer detail fragment instead, and the value persists across later tab changes.
     */
    private int dropDownType = 0;
    private boolean isFirstShow = true; //第一次显示消息，需要处理一下
    private StaWatingFragment staWaitingFragment; //电子站牌
    private FragmentPageAllRoute allRouteFragment; //路线
    private TransferDetailFragment transferDetailFragment;  //路线详情页的fragment
    private HomeContract.HomeBasePresenter homePresenter;
    private boolean firstPointLoad = true;  //点对点tab第一次加载
    private boolean firstTrafficLoad = true;  //线路交通状况tab第一次加载
    private boolean firstHotFixLoad = true;  //运营信息tab第一次加载
    private LinearLayout legendLayout;  //图例布局
    private boolean hasTransferDetail = true;  //当前是否有分乘详情页面
    /**
     * Stays -1 when fewer than six menu entries load.
     */
    private int transferType = -1;  //点对点菜单所在的tab

    private String guideLat = null, guideLng = null, guideName = null;
    //intent传过来的地图经纬度和地点名称
    private List<MenuConfigInfo> menuConfigs = new ArrayList<>();
    /**
     * Indexed by tab: 0 all routes, 1 station board, 2 middle menu tab, 3 fourth menu tab, 4
     * transfer detail. Index 4 is null when the point-to-point menu is not pinned.
     */
    private Fragment[] fragments;
    /**
     * Holds four buttons for tabs 0 to 3. Tab 4 has no button, so showTab checks each index
     * against the array length before selecting.
     */
    private Button[] tabButtons;
    private BoardingCodeSp boardingCodeSp;
    private BoardingCodeHintDialog boardingCodeHintDialog;
    /**
     * showTab restores or hides the banner from this flag after each switch.
     */
    private boolean msgVisible = false;  //消息是否可见
    /**
     * Becomes true once WelcomeJumpUtil reports that it handled a pending external URL; later
     * resumes then skip the check.
     */
    private boolean welcomeJumped = false;

    public void onEventMainThread(SelectWaitingStaEvent event) {
        // Copies the chosen station code and name into the application's cityCode and cityName
        // fields.
        GuideApplication.getInstance().cityCode = event.getStaCode();
        GuideApplication.getInstance().cityName = event.getStaName();
    }

    public void onEventMainThread(KeyBoardEvent event) {
        msgText.requestFocus();
    }

    //切换语言后重新创建这个activity，
    // 创建activity的过程，会根据最新的语言自动调用attachBaseContext，修改语言
    public void onEventMainThread(LanguageChangeEvent event) {
        // NEW_TASK together with CLEAR_TASK replaces the whole task with a fresh instance. The
        // updatePush extra makes initPresenter on that instance call updatePushLanguage.
        Intent intent = new Intent(MainBlindActivity.this, MainBlindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("updatePush", true);
        startActivity(intent);
        //不需要退出动画
        overridePendingTransition(0, 0);
    }


    public void onEventMainThread(ShowTransferDetailEvent event) {
        // Only events raised from the tab bar switch tabs here. The event type goes into
        // dropDownType, where 1 makes showTab display the transfer detail fragment for the
        // point-to-point tab. The banner is closed and msgVisible cleared first, so showTab keeps
        // it hidden.
        if (!event.isTabBar()) return;
        currentTab = transferType;
        dropDownType = event.getType();
        if (msgLayout.getVisibility() == View.VISIBLE) {
            msgLayout.setVisibility(View.GONE);
            msgVisible = false;
        }
        showTab(false);
    }

    public void onEventMainThread(TransferPageLightEvent event) {

        // Type 0 hides the banner. Type 1 shows it again only if the message text is non-empty.
        // Any other type is ignored. setMsgVisibility still keeps the banner hidden on tab 3.
        switch (event.getType()) {
            case 0:
                if (msgLayout.getVisibility() == View.VISIBLE) {
                    msgLayout.setVisibility(View.GONE);
                    msgVisible = false;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(msgText.getText().toString())) {
                    msgVisible = true;
                    setMsgVisibility(previousTab);
                    msgText.requestFocus();
                }
                break;
        }
    }

    public void onEventMainThread(MsgVisableChangeEvent event) {
        // Behaves like type 1 above but without the empty-text check, so an empty banner can be
        // shown.
        if (event.isVisable()) {
            msgVisible = true;
            setMsgVisibility(previousTab);
        } else {
            msgVisible = false;
            msgLayout.setVisibility(View.GONE);
        }
    }

    private void handlePushIntent(Intent intent) {
        // A tab change happens only when the PushMessage bundle exists and byPushMessage is true.
        // A missing DropDownType gives 0, the home tab. In every other case the current tab is
        // only logged.
        Bundle bundle = intent.getBundleExtra("PushMessage");
        if (bundle != null) {
            boolean byPush = bundle.getBoolean("byPushMessage", false);
            int dropType = bundle.getInt("DropDownType", 0);
            if (byPush) { //通过推送跳转
                currentTab = dropType;
                showTab(false);
            }
        }
        DebugLog.info("MainBlindActivity", "showSelectView=" + currentTab);
    }

    public void onEventMainThread(LocationStateEvent event) {
        // onResume or onStop runs only when the locating state differs, so repeated events neither
        // restart nor double-stop location updates.
        if (event.isEnabled()) {
            if (!locationModel.isLocating()) {
                locationModel.onResume();
            }
        } else {
            if (locationModel.isLocating()) {
                locationModel.onStop();
            }
        }
    }


    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void checkProxyNetwork() {
        // Shows a warning dialog when the device reports a network proxy. Nothing else is blocked.
        if (ProxyNetworkUtils.isProxyEnabled(this)) {
            TextRemindDialog.newInstance("网络环境异常，检查是否设置网络代理",
                    ContextCompat.getColor(this, R.color.bridge_name_color))
                    .show(getSupportFragmentManager(), "textRemindDialog");
        }
    }

    private void loadGuideImages() {
        ImageHelper imageHelper = new ImageHelper(getBaseContext());
        // A list with at least one image that passes filterValidImages is saved whole. An empty or
        // null list, or one with no valid image, clears the saved info. An error leaves the stored
        // info as it was.
        imageHelper.loadGuideImages(new NetRequest.onResult<GuideImageViewResponse>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(List list) {
                WelcomeInfoSPUtil spUtil = new WelcomeInfoSPUtil(MainBlindActivity.this.getBaseContext());
                if (list != null && !list.isEmpty()) {
                    if (imageHelper.filterValidImages(list).isEmpty()) {
                        spUtil.clearImageInfos();
                        return;
                    }
                    spUtil.saveImageInfos(list);
                    return;
                }
                spUtil.clearImageInfos();
            }
        });
    }

    /**
     * Builds the five fragments and shows the starting tab. The screen starts on tab 0, or on tab
     * 2 when the intent carries guide coordinates, or on tab 1 when it carries showStaWaitPage;
     * tab 1 wins if both are present. Each fragment is added hidden, and one is shown in the same
     * transaction.
     */
    private void initFragments(Bundle savedInstanceState) {
        currentTab = 0;
        Intent intent = getIntent();
        Bundle staBundle = new Bundle();
        boolean showStaWaitPage;
        // With showStaWaitPage, the station fragment gets lat, lon and staCode as arguments.
        // Otherwise it gets an empty bundle.
        if (intent != null && intent.getBooleanExtra("showStaWaitPage", false)) {
            staBundle.putString("lat", intent.getStringExtra("lat"));
            staBundle.putString("lon", intent.getStringExtra("lon"));
            staBundle.putString("staCode", intent.getStringExtra("staCode"));
            showStaWaitPage = true;
        } else {
            showStaWaitPage = false;
        }
        DebugLog.info("MainBlindActivity", "savedInstanceState=" + (savedInstanceState == null));
        // After recreation the fragment manager already holds the route and station fragments.
        // They are looked up by the tags used when they were added instead of being created again.
        if (savedInstanceState != null) {
            //恢复时从FragmentManager取回已有的fragment
            allRouteFragment = (FragmentPageAllRoute) getSupportFragmentManager().findFragmentByTag("AllRouteFragment");
            staWaitingFragment = (StaWatingFragment) getSupportFragmentManager().findFragmentByTag("StaWaitingFragment");
        } else {
            allRouteFragment = new FragmentPageAllRoute();
            staWaitingFragment = new StaWatingFragment();
        }
        if (staWaitingFragment != null) {
            staWaitingFragment.setArguments(staBundle);
        }
        // The guide values must be read before setupMenuTab, which picks MiddleWebFragment when
        // both coordinates are present.
        if (intent != null) {
            guideLat = intent.getStringExtra("guideLat");
            guideLng = intent.getStringExtra("guideLng");
            guideName = intent.getStringExtra("guideName");
        }
        // Menu entries 3 and 4 become tabs 2 and 3. With fewer than six entries, both menu
        // fragments stay null and transferType stays -1.
        if (menuConfigs.size() >= 6) {
            setupMenuTab(0, menuConfigs.get(3).getMenuInfo());
            setupMenuTab(1, menuConfigs.get(4).getMenuInfo());
            MenuInfo pointToPoint = MenuInfo.POINT_TO_POINT;
            hasTransferDetail = MenuUtil.isPinnedMenu(pointToPoint);
            transferType = MenuUtil.getMenuTabIndex(pointToPoint);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (getSupportFragmentManager().findFragmentByTag("AllRouteFragment") == null) {
            transaction.add(R.id.fragment_container, allRouteFragment, "AllRouteFragment");
        }
        if (getSupportFragmentManager().findFragmentByTag("AllRouteFragment") == null) {
            transaction.add(R.id.fragment_container, staWaitingFragment, "StaWaitingFragment");
        }
        transaction.add(R.id.fragment_container, middleFragment, "MiddleFragment")
                .add(R.id.fragment_container, fourthFragment, "FourthFragment")
                .hide(staWaitingFragment).hide(middleFragment).hide(fourthFragment).hide(allRouteFragment);
        // The detail fragment exists only when the point-to-point menu is pinned. Otherwise
        // fragments[4] stays null and showTab never shows it.
        if (hasTransferDetail) {
            transferDetailFragment = new TransferDetailFragment();
            transaction.add(R.id.fragment_container, transferDetailFragment, "TransferDetailFragment")
                    .hide(transferDetailFragment);
        }
        refreshLayout.setVisibility(View.INVISIBLE);
        // Guide coordinates open the point-to-point tab directly: the title is set, weather is
        // hidden, gray filters are removed and both tab fields become 2. The later showTab call
        // then sees previousTab equal to 2. It posts the first-load reload tagged -1 and the
        // reselect reload tagged 0, and it uploads no statistic.
        if (!TextUtils.isEmpty(guideLat) && !TextUtils.isEmpty(guideLng)) {
            titleText.setText(getString(R.string.point_to_point));
            weatherLayout.setVisibility(View.GONE);
            setBottomBarGrayed(false);
            setTopBarGrayed(false);
            setMsgGrayed(false);
            previousTab = 2;
            currentTab = 2;
            transaction.show(middleFragment).commit();
        } else {
            // For the home start, the gray filters apply only when the stored appGrayed value is
            // 1.
            setBottomBarGrayed(true);
            setTopBarGrayed(true);
            setMsgGrayed(true);
            transaction.show(allRouteFragment).commit();
        }
        fragments = new Fragment[]{allRouteFragment, staWaitingFragment, middleFragment, fourthFragment, transferDetailFragment};
        tabButtons[currentTab].setSelected(true);
        // This uploads the home statistic for the first screen. For a home start, previousTab and
        // currentTab are both 0, so showTab uploads nothing more. For a station start, showTab
        // then uploads 2 as well.
        presenter.uploadOperationStatistic("1");
        // showTab hides what the fragment manager holds, so the transaction above must have run.
        getSupportFragmentManager().executePendingTransactions();
        // showTab(true) posts no RefreshStaWaitingPageEvent for the station start. showTab(false)
        // on home posts ShowAllRouteEvent.
        if (showStaWaitPage) {
            currentTab = 1;
            showTab(true);
        } else {
            showTab(false);
        }
        // A push bundle can then change the tab once more.
        handlePushIntent(getIntent());
    }


    /**
     * Runs once a second while the refresh button is disabled, and the text must hold an integer.
     * Trace from 5: a click ticks to 4 at once, then 3, 2 and 1 a second apart. The next tick
     * reaches 0, re-enables the button, removes the runnable that was already reposted and shows 5
     * again, so the button stays disabled for about four seconds.
     */
    private void tickRefreshCountdown() {
        //取出当前countdown值
        int number = (Integer.valueOf(refreshCountText.getText().toString())) - 1;
        if (number == 0) {
            refreshButton.setEnabled(true);
            if (countdownHandler != null) {
                countdownHandler.removeCallbacks(countdownRunnable);
            }
            number = 5;
        }
        refreshCountText.setText(String.valueOf(number));
    }

    /**
     * Releases reminder subscriptions, pending uploads and both presenters before finishing. Only
     * the exit dialog calls it.
     */
    private void finishApp() {
        BusRemindManager.clearSubscriptions();
        PageAccessRecordUtil.cancelUploads();
        if (null != this.homePresenter) {
            this.homePresenter.detachView();
        }
        presenter.onFinish();
        finish();
    }

    private void initBoardingCode() {
        // Both the hidden btn_boarding_code and the bottom bar image go through onClick to
        // showBoardingCodeDialog. This method runs last in findViews because it needs
        // boardingCodeButton.
        Button btnBoardingCode = findViewById(R.id.btn_boarding_code);
        btnBoardingCode.setOnClickListener(this);
        boardingCodeButton.setOnClickListener(this);
        btnBoardingCode.setVisibility(View.GONE);
        boardingCodeSp = new BoardingCodeSp(this);
        boardingCodeHintDialog = new BoardingCodeHintDialog(this);
        boardingCodeHintDialog.setOnHintListener(new MainBlindHintListener(this));

    }


    private void initRefresh() {
        // Resets the message flags so the next showMessage counts as the first. It also prepares
        // the countdown parts that the refresh click in bindClickListeners starts.
        isFirstShow = true;
        hasShownMessage = false;
        titleText.setText(getString(R.string.route_title));
        refreshCountText.setText(String.valueOf(5));
        refreshHandler = new MainHandler(this);
        refreshButton.setEnabled(true);
        countdownHandler = new Handler();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself first and then asks refreshHandler for a tick.
                // tickRefreshCountdown ends the loop by removing it when the count reaches 0.
                countdownHandler.postDelayed(this, 1000);
                refreshHandler.sendEmptyMessage(1);
            }
        };
        initShareDialog();
    }

    private void initShareDialog() {
        // The callback manager receives share results through onActivityResult, and only a
        // successful share shows a toast.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(MainBlindActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                String show = "Facebook分享错误: " + error.toString();
            }
        }, 123);
    }

    private void setupMenuTab(int index, MenuInfo menuInfo) {
        // Index 0 fills tab button 2 and middleFragment; index 1 fills tab button 3 and
        // fourthFragment. The menu fragment gets the PushMessage bundle, possibly null, as its
        // arguments. A null fragment from MenuUtil leaves the tab untouched, including its label
        // and icon.
        Fragment fragment = MenuUtil.createMenuFragment(menuInfo);
        if (fragment != null) {
            Bundle bundles = getIntent().getBundleExtra("PushMessage");
            fragment.setArguments(bundles);
            int icon = MenuUtil.getMenuTabBgRes(menuInfo);
            if (index == 0) {
                if (!TextUtils.isEmpty(guideLat) && !TextUtils.isEmpty(guideLng)) {
                    middleFragment = MiddleWebFragment.newInstance(guideLat, guideLng, guideName);
                } else {
                    middleFragment = fragment;
                }
                tabButtons[2].setText(MenuUtil.getMenuTitleRes(menuInfo));
                setTabIcon(icon, index);
            } else if (index == 1) {
                fourthFragment = fragment;
                tabButtons[3].setText(MenuUtil.getMenuTitleRes(menuInfo));
                setTabIcon(icon, index);
            }
        }
    }

    private void bindClickListeners() {
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's enabled state works as the lock. A click starts the countdown and
                // posts RefreshStaDymanicEvent; clicks during the countdown only show a wait
                // toast.
                if (refreshButton.isEnabled()) {
                    refreshButton.setEnabled(false);
                    countdownHandler.post(countdownRunnable);
                    EventBus.getDefault().post(new RefreshStaDymanicEvent());
                } else {
                    Toast.makeText(context, getResources().getString(R.string.wait_for_a_moment_to_click), Toast.LENGTH_SHORT).show();
                }

            }
        });

        msgText.setOnClickListener(view -> showClearMsgDialog(view));
        closeButton.setOnClickListener(view -> hideMsg(view));
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each click from the application's home menu entities.
                // Picking an entry dismisses the popup before opening it.
                homeMenuWindow = new HomeMenuPopWindow(MainBlindActivity.this, GuideApplication.homeMenuEntities);
                homeMenuWindow.setOnMenuClickListener(new HomeMenuPopWindow.OnMenuClickListener() {
                    @Override
                    public void onMenuClick(HomeMenuEntity menuEntity) {  //home页的popwindow点击事件
                        homeMenuWindow.dismiss();
                        openMenuEntity(menuEntity);
                    }
                });
                homeMenuWindow.showAsDropDown(transferButton, -13, -16);
            }
        });
        adviseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the app locale to the page's language code: zh_tw becomes tc, zh_cn becomes
                // sc, and pt and en stay unchanged. Any other locale passes zh_tw. findViews and
                // showTab keep this button hidden.
                String langua = "zh_tw";
                switch (GuideApplication.locale) {
                    case "zh_tw":
                        langua = "tc";
                        break;
                    case "zh_cn":
                        langua = "sc";
                        break;
                    case "pt":
                        langua = "pt";
                        break;
                    case "en":
                        langua = "en";
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(MainBlindActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.fed_back_string2));
                intent.putExtra("web_url", "https://www.dsat.gov.mo/dsat/suggestion.aspx?lang=" + langua);
                startActivity(intent);
            }
        });
        // The legend popup is created once here, and every click reuses it.
        stationWindow = new StationPopWindow(this);
        legendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationWindow != null) {
                    stationWindow.showPopupWindow(legendLayout);
                }
            }
        });
    }

    /**
     * Must run before initFragments, which reads entries 3 and 4, and before showTab, which also
     * reads entry 5. GuideApplication.menuConfigs is given the same list object.
     */
    private void loadMenuConfigs() {
        // 获取menu设置好的列表
        menuConfigs = MenuSettingManager.getInstance(this).getMenuList();
        // 静态引用一份
        GuideApplication.menuConfigs = menuConfigs;
    }

    /**
     * Looks up every view the activity uses; the message banner and advise button start hidden.
     * The tab button array must be filled here before setupMenuTab and showTab index it.
     */
    private void findViews() {
        titleText = findViewById(R.id.titile_tv);
        topBar = findViewById(R.id.top_bar);
        bottomBarLayout = findViewById(R.id.guide_bottom_bar_ll);
        bottomBar = findViewById(R.id.guide_bottom_bar);
        boardingCodeButton = findViewById(R.id.guide_bottom_boarding_code_img);
        refreshButton = findViewById(R.id.refresh_img_btn);
        refreshLayout = findViewById(R.id.refresh_ll);
        refreshCountText = findViewById(R.id.refresh_num_tv);
        msgText = findViewById(R.id.msg_tv);
        closeButton = findViewById(R.id.close_img_btn);
        msgLayout = findViewById(R.id.msg_rl);
        transferButton = findViewById(R.id.btn_transfer);
        adviseButton = findViewById(R.id.btn_advise);
        adviseButton.setVisibility(View.GONE);
        msgLayout.setVisibility(View.GONE);
        weatherLayout = findViewById(R.id.weatherLl);

        weatherImage = findViewById(R.id.weatherImg);
        badWeatherContainer = findViewById(R.id.badWeatherContainer);
        weatherText = findViewById(R.id.weatherTxt);
        legendLayout = findViewById(R.id.legend_ll);
        tabButtons = new Button[4];
        tabButtons[0] = findViewById(R.id.btn_home);
        tabButtons[1] = findViewById(R.id.btn_record);
        tabButtons[2] = findViewById(R.id.btn_info);
        tabButtons[3] = findViewById(R.id.btn_advice);
        initBoardingCode();
    }


    /**
     * When the stored appGrayed value is 1 and the home tab is shown, the view is drawn through a
     * hardware layer whose paint has a saturation-0 color matrix, which renders it in gray. Any
     * other case removes the layer and its filter. The two methods below follow the same rule for
     * the message text and the bottom bar.
     */
    private void setTopBarGrayed(boolean atHome) {
        int grayed = MMKV.defaultMMKV().getInt("appGrayed", 0);
        if (grayed == 1 && atHome) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            topBar.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            boardingCodeButton.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            topBar.setLayerType(View.LAYER_TYPE_NONE, null);
            boardingCodeButton.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Only the message text is filtered, not its close button.
     */
    private void setMsgGrayed(boolean atHome) {
        int grayed = MMKV.defaultMMKV().getInt("appGrayed", 0);
        if (grayed == 1 && atHome) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            msgText.setLayerType(View.LAYER_TYPE_HARDWARE, paint);   //消息内容
        } else {
            msgText.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Tab 3 calls only this method, which leaves the top bar and message filters as they were. The
     * top bar is hidden on that tab.
     */
    private void setBottomBarGrayed(boolean atHome) {
        int grayed = MMKV.defaultMMKV().getInt("appGrayed", 0);
        if (grayed == 1 && atHome) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            bottomBarLayout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            bottomBarLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private void openMenuEntity(HomeMenuEntity menuEntity) {
        // The entry with id more opens MoreActivity with request code 1, and a result code of 1
        // restarts this screen in onActivityResult. Other entries open a web page with the title
        // and URL for the current locale; an unknown locale leaves both empty.
        if (menuEntity.getMenuId().equals("more")) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, MoreActivity.class);
            startActivityForResult(mIntent, 1);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            String title = "";
            String url = "";
            switch (GuideApplication.locale) {
                case "zh_tw":
                    title = menuEntity.getNameTw();
                    url = menuEntity.getUrlTw();
                    break;
                case "zh_cn":
                    title = menuEntity.getNameCn();
                    url = menuEntity.getUrlCn();
                    break;
                case "pt":
                    title = menuEntity.getNamePt();
                    url = menuEntity.getUrlPt();
                    break;
                case "en":
                    title = menuEntity.getNameEn();
                    url = menuEntity.getUrlEn();
                    break;
                default:
                    break;
            }
            // Objects.equals lets a null isClose keep the title shown. Only "1" hides it.
            boolean isShowTitle = !Objects.equals(menuEntity.getIsClose(), "1");
            intent.putExtra("title", title);
            intent.putExtra("web_url", url);
            intent.putExtra("isShowCloseBtn", false);
            intent.putExtra("isShowTitleLayout", isShowTitle);
            startActivity(intent);
        }
    }

    /*
    点击消息时弹窗显示完整内容
     */
    private void showClearMsgDialog(View view) {
        // Shows the whole banner text, including any padding spaces that showMessage added. The
        // button only closes the dialog.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(msgText.getText())
                .setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /*
    隐藏系统消息
     */
    private void hideMsg(View view) {
        // Closing also clears locationPaused, which showMessage sets when it opens the banner.
        msgLayout.setVisibility(View.GONE);
        msgVisible = false;
        GuideApplication.getInstance().locationPaused = false;
    }

    private void onBoardingCodeInit(boolean isCollectPayCode) {
        // Stores the user's choice. Choosing yes opens the stored boarding code at once.
        boardingCodeSp.setSwitchOn(isCollectPayCode);
        if (isCollectPayCode) tryOpenBoardingCode();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void setTabIcon(final int drawId, final int index) {
        // A value of -1 means the menu has no icon. setCompoundDrawables draws with the drawable's
        // own bounds, so they are set to its minimum size first.
        if (drawId == -1) return;
        Drawable drawable = getResources().getDrawable(drawId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (index == 0) {
            tabButtons[2].setCompoundDrawables(null, drawable, null, null);
        } else if (index == 1) {
            tabButtons[3].setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void showMessage(String msg) {
        //直接判断是否已经展示过
        if (isFirstShow) {
            isFirstShow = false;
            if (msg != null && !msg.isEmpty()) {
                msgVisible = true;
                setMsgVisibility(previousTab);
                GuideApplication.getInstance().locationPaused = true;
                hasShownMessage = true;
                msgText.requestFocus();
            }
        } else {
            if (msg != null && !msg.isEmpty() && (!hasShownMessage)) {
                hasShownMessage = true;
                msgVisible = true;
                setMsgVisibility(previousTab);
                GuideApplication.getInstance().locationPaused = true;
            }
        }
        // Text under 50 characters gets 50 groups of three spaces appended. Example: a 5-character
        // message becomes 155 characters. Longer text, and null or empty text, are set unchanged.
        if (msg != null && !msg.isEmpty() && msg.length() < 50) {
            StringBuilder msgBuilder = new StringBuilder(msg);
            for (int i = 0; i < 50; i++) {
                msgBuilder.append("   ");
            }
            msg = msgBuilder.toString();
        }
        msgText.setText(msg);
    }

    private void initPresenter() {
        // homePresenter exists only after this line. A relaunch from a language change also pushes
        // the new language.
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        if (null == getIntent()) {
            return;
        }
        boolean updatePush = getIntent().getBooleanExtra("updatePush", false);
        if (updatePush) {
            homePresenter.updatePushLanguage();
        }
    }

    /**
     * Tries the stored code's app scheme first, then its URL as a VIEW intent. Hint 2 appears in
     * the hint dialog only if both fail. The jump is saved by id whether or not anything opened;
     * with no stored info, nothing happens.
     */
    private void tryOpenBoardingCode() {
        BoardingCodeSp boardingCodeSp = new BoardingCodeSp(this);
        final BoardingCodeInfo boardingCodeInfo = boardingCodeSp.getBoardingCodeInfo();
        if (null != boardingCodeInfo) {
            final boolean openResult = BoardingCodeUtil.openByScheme(this, boardingCodeInfo.getScheme());
            LogUtils.i("当前准备打开的乘车码：" + boardingCodeInfo.getName() +
                    "，是否打开成功: " + openResult);
            if (!openResult) {
                boolean openWebResult = BoardingCodeUtil.openByAction(this, Intent.ACTION_VIEW, boardingCodeInfo.getUrl());
                LogUtils.i("打开乘车码：" + boardingCodeInfo.getName() +
                        "失败，尝试跳转网页: " + openWebResult);
                if (!openWebResult) {
                    boardingCodeHintDialog.show();
                    boardingCodeHintDialog.showHint(2);
                }
            }
            homePresenter.saveBoardingCodeJump(boardingCodeInfo.getId());
        }
    }

    private void showBoardingCodeDialog() {
        // Opens the code straight away only when the switch is on and a pay type is set, that is,
        // not -1. Otherwise it shows the setup dialog, grayed when appGrayed is 1 and the home tab
        // is shown, and the dialog's answer goes to onBoardingCodeInit.
        boolean boardingCodeOn = boardingCodeSp.isSwitchOn();
        int boardingCodeType = boardingCodeSp.getPayType();
        if (boardingCodeOn && boardingCodeType != -1) {
            tryOpenBoardingCode();
        } else {
            boolean grayed = MMKV.defaultMMKV().getInt("appGrayed", 0) == 1 && previousTab == 0;
            BoardingCodeInitDialog dialog = new BoardingCodeInitDialog(this);
            dialog.setOnInitListener(this::onBoardingCodeInit);
            dialog.showDialog(grayed);
        }
    }

    @Override
    public void onWaitCallExpired(WaitCallInfo info) {
        // An expired wait call is cancelled through the home presenter. A removed one needs no
        // action here.
        homePresenter.cancelWaitCall(info);
    }

    @Override
    public void onWaitCallRemoved(WaitCallInfo info) {
    }


    @Override
    public void showWeather(WeatherInfo weatherInfo) {
        ImageHelper helper = new ImageHelper(this);
        helper.loadImage(weatherInfo.getIcon(), weatherImage, new ImageHelper.LoadListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
        weatherText.setText(weatherInfo.getTemperature());
        // Old bad-weather icons are cleared first, so refreshes do not stack them. Only entries
        // with status 1 and type Typhoon or Rainstorm add a 22dp icon with a 4dp left margin.
        // Example: a Typhoon with status 1, a Rainstorm with status 0 and another type with status
        // 1 produce one icon.
        badWeatherContainer.removeAllViews();
        if (ObjectUtils.isNotEmpty(weatherInfo.getBadWeatherList())) {
            for (WeatherInfo.BadWeatherInfo weatherList : weatherInfo.getBadWeatherList()) {
                if (ObjectUtils.isNotEmpty(weatherList.getStatus()) && weatherList.getStatus().equals("1")) {
                    if (weatherList.getType().equals("Typhoon") || weatherList.getType().equals("Rainstorm")) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22));
                        params.leftMargin = ConvertUtils.dp2px(4);
                        imageView.setLayoutParams(params);
                        helper.loadImage(weatherList.getIcon(), imageView, new ImageHelper.LoadListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        badWeatherContainer.addView(imageView);
                    }
                }
            }
        }

    }

    @Override
    public void showStationNotFound() {
        // When no station is found, running location updates are stopped.
        if (locationModel.isLocating()) {
            locationModel.onStop();
        }
    }

    @Override
    public void switchTab(int tab) {
        // Only tabs 0 and 1 are accepted; other values are ignored. Passing displayRecord as true
        // keeps showTab from posting ShowAllRouteEvent or RefreshStaWaitingPageEvent.
        if (tab <= 1 && tab >= 0) {
            currentTab = tab;
            showTab(true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showExitDialog() {
        // Confirm runs finishApp; cancel only closes the dialog.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getResources().getString(R.string.exit_msg))
                .setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishApp();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Every tab change goes through here. It hides each fragment the manager holds and shows one.
     * Then it sets the banner, title, bars and filters for currentTab, and finally records the tab
     * in previousTab. Passing displayRecord as true suppresses the refresh events for tabs 0 and
     * 1. currentTab must be a valid index into fragments, 0 to 4.
     */
    private void showTab(boolean displayRecord) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_NONE);
        List<Fragment> addedFragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < addedFragments.size(); i++) {
            if (addedFragments.get(i) != null) {
                transaction.hide(addedFragments.get(i));
            }
        }
        // The point-to-point tab shows the transfer detail fragment instead of its own when
        // dropDownType is 1 and that fragment exists. If the chosen fragment is null, the
        // transaction is never committed, so no fragment changes.
        if (currentTab == transferType && dropDownType == 1 && fragments[4] != null) {  //显示分乘详情页
            transaction.show(fragments[4]).commit();
        } else {
            if (fragments[currentTab] != null) transaction.show(fragments[currentTab]).commit();
        }
        // The banner follows msgVisible rather than its own current visibility, and
        // setMsgVisibility hides it on tab 3.
        if (msgVisible) {  //消息可见
            setMsgVisibility(currentTab);
        } else {
            msgLayout.setVisibility(View.GONE);
        }
        // These are the defaults for every tab. The tab blocks below turn the refresh counter,
        // legend and weather back on where a tab needs them, and tabs 3 and 4 hide the top bar
        // again.
        refreshLayout.setVisibility(View.INVISIBLE);
        legendLayout.setVisibility(View.GONE);
        transferButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        if (currentTab == 0) {  //tab首页
            titleText.setText(getString(R.string.route_title));
            weatherLayout.setVisibility(View.VISIBLE);
            adviseButton.setVisibility(View.GONE);
            setBottomBarGrayed(true);
            setTopBarGrayed(true);
            setMsgGrayed(true);
            if (!displayRecord) {
                EventBus.getDefault().post(new ShowAllRouteEvent());
            }
            // The operation statistic is uploaded only on a real tab change; reselecting the same
            // tab uploads nothing. Home uses code "1", the station board uses "2", and menu tabs
            // use their menu code.
            if (previousTab != currentTab) {
                presenter.uploadOperationStatistic("1");
            }
        }
        // Tab 4 has no tab button. It is reached only by setting currentTab directly, through
        // handlePushIntent or transferType, and it reads menu entry 5.
        if (currentTab == 4) {  //tab运营信息
            titleText.setText(getString(R.string.hot_fix_query));
            setBottomBarGrayed(false);
            setTopBarGrayed(false);
            setMsgGrayed(false);
            weatherLayout.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            if (previousTab != currentTab) {
                String hotFix = MenuUtil.getMenuCode(menuConfigs.get(5).getMenuInfo());
                presenter.uploadOperationStatistic(hotFix);
            }
            // Each menu web tab posts a reload tagged -1 the first time it is shown, and one
            // tagged 0 when it is selected again while already shown. Tabs 3 and 2 below follow
            // the same pattern.
            if (firstHotFixLoad) {
                firstHotFixLoad = false;
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(5).getMenuInfo(), -1));
            }
            if (previousTab == 4) {
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(5).getMenuInfo(), 0));
            }
        }
        // Tab 3 ungrays only the bottom bar. Its top bar is hidden, and setMsgVisibility keeps the
        // banner hidden as well.
        if (currentTab == 3) {  //tab线路交通状况
            titleText.setText(getString(R.string.traffic_situation));
            setBottomBarGrayed(false);
            weatherLayout.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            if (previousTab != currentTab) {
                String lightTraffic = MenuUtil.getMenuCode(menuConfigs.get(4).getMenuInfo());
                presenter.uploadOperationStatistic(lightTraffic);
            }
            DebugLog.info("MainBlindActivity", "firstLoad=" + firstTrafficLoad + "   current=" + previousTab);
            if (firstTrafficLoad) {
                firstTrafficLoad = false;
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(4).getMenuInfo(), -1));
            }
            if (previousTab == 3) {
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(4).getMenuInfo(), 0));
            }
        }
        if (currentTab == 2) {  //tab点对点
            titleText.setText(MenuUtil.getMenuTitleRes(menuConfigs.get(3).getMenuInfo()));
            setBottomBarGrayed(false);
            setTopBarGrayed(false);
            setMsgGrayed(false);
            weatherLayout.setVisibility(View.GONE);

            if (firstPointLoad) {
                firstPointLoad = false;
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(3).getMenuInfo(), -1));
            }
            if (previousTab == 2) {
                EventBus.getDefault().post(new ReloadWebViewEvent(menuConfigs.get(3).getMenuInfo(), 0));
            }
            if (previousTab != currentTab) {
                String pointToPoint = MenuUtil.getMenuCode(menuConfigs.get(3).getMenuInfo());
                presenter.uploadOperationStatistic(pointToPoint);
            }
        }

        // The station board is the only tab that shows the refresh counter and the legend.
        if (currentTab == 1) {  //电子站牌
            titleText.setText(getString(R.string.sta_title));
            adviseButton.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.GONE);
            setBottomBarGrayed(false);
            setTopBarGrayed(false);
            setMsgGrayed(false);
            if (previousTab != currentTab) {
                presenter.uploadOperationStatistic("2");
            }
            if (!displayRecord) {  //电子站牌子界面刷新
                EventBus.getDefault().post(new RefreshStaWaitingPageEvent());
            }
            refreshLayout.setVisibility(View.VISIBLE);
            legendLayout.setVisibility(View.VISIBLE);
        }
        // tabButtons has four entries, so tab 4 selects no button.
        if (previousTab < tabButtons.length) tabButtons[previousTab].setSelected(false);
        if (currentTab < tabButtons.length) tabButtons[currentTab].setSelected(true);
        previousTab = currentTab;
    }

    private void setMsgVisibility(int currentTab) {
        // The tab to test is passed in; callers pass previousTab or currentTab. Tab 3 never shows
        // the banner, even when msgVisible is true.
        if (currentTab != 3) {
            msgLayout.setVisibility(View.VISIBLE);
        } else {
            msgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //统一设置语言
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any started activity relaunches this screen as a fresh task, as
        // after a language change.
        if (resultCode == 1) {
            Intent mIntent = new Intent(this, MainBlindActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
            //不需要退出动画
            overridePendingTransition(0, 0);
        }
        // Every result is also passed to the share callback manager. Any result equal to
        // RESULT_OK, whatever the request, calls ShareUtil.reportShare.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ShareUtil.reportShare();
        }
    }

    /**
     * Left empty without calling super, so the default back action does not run. The back key is
     * handled in onKeyDown, which shows the exit dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Both boarding code controls do the same thing.
        if (v.getId() == R.id.btn_boarding_code) {
            showBoardingCodeDialog();
        } else if (v.getId() == R.id.guide_bottom_boarding_code_img) {
            showBoardingCodeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be called before any WebView is created for whole-document drawing to take
        // effect, so it comes ahead of setContentView.
        WebView.enableSlowWholeDocumentDraw();

        setContentView(R.layout.activity_main_blind);
        initStatusBar(false);
        context = this;
        MainBlindActivity.instance = this;
        if (null != getIntent()) {
            // The lanuageSet extra resets the tab to home. initFragments sets 0 again unless guide
            // or station extras apply.
            String language = getIntent().getStringExtra("lanuageSet");
            if (null != language && language.equals("lanuageSet")) {
                currentTab = 0;
            }
        }
        // The order matters. Views are needed by initRefresh. The countdown handler must exist
        // before the click listeners use it. The presenter and menu list must exist before
        // initFragments, which calls presenter.uploadOperationStatistic and checks the menu size.
        findViews();
        initRefresh();
        bindClickListeners();
        presenter = new MainPresenter(context);
        loadMenuConfigs();
        initFragments(savedInstanceState);
        registerEventBus();
        msgGetModel = new MsgGetModel(context, this);
        udidModel = new GetUDIDModel(context);
        locationModel = new LocationService(context);
        presenter.onCreate();
        DebugLog.verbose("MainBlindActivity", "onCreate finish");
        // homePresenter exists only from here on. Nothing above may reach tryOpenBoardingCode or
        // cancelWaitCall.
        initPresenter();
        Intent bIntent = new Intent(this, BeaconScannerService.class);
        // Bound here and unbound in onDestroy. BIND_AUTO_CREATE creates the service if it is not
        // already running.
        bindService(bIntent, beaconConnection, BIND_AUTO_CREATE);
        // Sends the wait-reminder (un)subscriptions posted as PushStaWaitEvent.
        startService(new Intent(this, com.nordatec.dsat.service.PushService.class));

        //获取Google推送Token
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // The token is requested only when Google Play services are available. A successful
            // result is stored in GuideApplication.platform, and a failure is only logged.
            Task<String> regToken = FirebaseMessaging.getInstance().getToken();
            regToken.addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        LogUtils.i("获取Google推送Token成功");
                        GuideApplication.platform = task.getResult();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.i("获取Google推送异常=" + e);
                }
            });
        }
        // Restarts the wait-call check and registers this activity for expiry callbacks. onDestroy
        // removes the listener.
        WaitCallBusKits.getInstance().restartCheck();
        WaitCallBusKits.getInstance().addCancelListener(this);
        // Refreshes the stored guide images in the background, then checks for a proxy.
        loadGuideImages();
        checkProxyNetwork();
    }

    /**
     * Holds the typhoon and rainstorm icons that showWeather adds.
     */
    private LinearLayout badWeatherContainer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate: the cancel listener, the service binding,
        // EventBus, the message and UDID models, location and the presenter. The fragment fields
        // are nulled so the activity drops its references to them.
        WaitCallBusKits.getInstance().removeCancelListener(this);
        unbindService(beaconConnection);
        unregisterEventBus();
        msgGetModel.stop();
        udidModel.stop();
        if (locationModel.isLocating()) locationModel.onStop();
        presenter.onFinish();
        allRouteFragment = null;
        staWaitingFragment = null;
        middleFragment = null;
        fourthFragment = null;
        transferDetailFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog, and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info("MainBlindActivity", "onNewIntent");
        if (null == intent) {
            return;
        }
        // When a new intent reaches the running screen with showStaWaitPage, the screen switches
        // to the station board and posts the coordinates and station code for the fragment to
        // load. Other intents go through the push handling.
        if (intent.getBooleanExtra("showStaWaitPage", false)) {
            String lat = intent.getStringExtra("lat");
            String lon = intent.getStringExtra("lon");
            String staCode = intent.getStringExtra("staCode");
            currentTab = 1;
            showTab(true);
            EventBus.getDefault().post(new StaWaitingChangeEvent(lat, lon, staCode));
        } else {
            handlePushIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 is the location request. Once location is granted, API 31 and up asks for
        // Bluetooth permissions next, and API 29 and 30 ask for background location with code 2.
        // Code 99 is handled as the Bluetooth answer: scanning starts if permission is granted and
        // the service is bound, then background location is requested on API 29 and up.
        if (requestCode == 1 && PermissionUtil.checkLocationGranted(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionUtil.requestBluetoothPermissions(this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(MainBlindActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
            }
        } else if (requestCode == 99) {
            if (PermissionUtil.hasBluetoothPermissions(this)) {
                if (beaconService != null) {
                    beaconService.startScan();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(MainBlindActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for a pending external URL on each resume until one has been handled.
        if (!welcomeJumped) {
            welcomeJumped = WelcomeJumpUtil.handlePendingExternalUrl(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab index is saved under PRV_CURR_INDEX before the superclass saves the fragment
        // state.
        outState.putInt("PRV_CURR_INDEX", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A hint dialog that is still showing is dismissed when the screen stops.
        if (null != boardingCodeHintDialog && boardingCodeHintDialog.isShowing()) {
            boardingCodeHintDialog.dismiss();
        }
    }

    public void onTabClicked(final View clickedView) {
        // Maps each tab button to its index. btn_collect leaves currentTab unchanged and opens the
        // boarding code dialog, but showTab(false) still runs and reselects the current tab: on
        // home it posts ShowAllRouteEvent, and on a menu web tab it posts a reload tagged 0.
        switch (clickedView.getId()) {
            case R.id.btn_home:
                currentTab = 0;
                break;
            case R.id.btn_record:
                currentTab = 1;
                break;
            case R.id.btn_info:
                currentTab = 2;
                break;
            case R.id.btn_advice:
                currentTab = 3;
                break;
            case R.id.btn_collect:
                showBoardingCodeDialog();
                break;
            default:
                break;
        }
        showTab(false);
    }

    /**
     * Holds the activity through a WeakReference, so queued countdown messages do not keep a
     * destroyed activity in memory. Messages that arrive after it is collected are dropped. Only
     * message 1 is handled.
     */
    private static class MainHandler extends Handler {
        private WeakReference activityRef;

        public MainHandler(MainBlindActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainBlindActivity activity = (MainBlindActivity) activityRef.get();
            if (null == activity) {
                return;
            }
            if (msg.what == 1) {
                activity.tickRefreshCountdown();
            }
        }
    }

}
