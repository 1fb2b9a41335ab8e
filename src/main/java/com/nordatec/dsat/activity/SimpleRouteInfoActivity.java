/*
 * Shows one bus route's stops in a list with live bus data, plus a grid of route options and
 * actions: refresh, favourite, share, map, feedback, wait calls and boarding code. Two presenters
 * drive it. routeInfoPresenter loads, refreshes and switches the stops and calls back through the
 * ISimpleRouteInfoUI methods. The MVP simpleRoutePresenter handles wait calls, operating state,
 * beacon updates and the nearest stop. showRouteDetail builds the SimpleRouteInfoAdapter;
 * onRouteInfoChanged then fills the header, option visibility and drive times from it, and
 * showSimpleStops stores change-route records that refreshRouteIcons uses to mark stops.
 * attachBaseContext applies the stored font scale and the app locale before any view exists, so
 * every string and layout here follows that configuration.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.ISimpleRouteInfoUI;
import com.nordatec.dsat.adapter.SimpleRouteInfoAdapter;
import com.nordatec.dsat.adapter.SimpleRouteOptionAdapter;
import com.nordatec.dsat.boarding.BoardingCodeHintDialog;
import com.nordatec.dsat.boarding.BoardingCodeInitDialog;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.dialog.CancelWaitDialog;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.dialog.LoadingDialog;
import com.nordatec.dsat.dialog.PlateInfoDialog;
import com.nordatec.dsat.dialog.PoiEventDialog;
import com.nordatec.dsat.dialog.RouteCollectDialog;
import com.nordatec.dsat.dialog.SharePopWindow;
import com.nordatec.dsat.dialog.SharePopWindow.OnShareListener;
import com.nordatec.dsat.dialog.StationInfoDialog;
import com.nordatec.dsat.dialog.TextRemindDialog;
import com.nordatec.dsat.dialog.WaitCallDialog;
import com.nordatec.dsat.dialog.WebImageDialog;
import com.nordatec.dsat.divertedmessage.DivertedMessageActivity;
import com.nordatec.dsat.entity.AdditionalInstructionInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.ChangeRouteInfoResponse;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.PassengerFlowData;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.entity.SimpleRouteOptionInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.mvp.simpleroute.SimpleRouteInfoContract;
import com.nordatec.dsat.other.FloatWindowHelper;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.other.LegendPopWindow;
import com.nordatec.dsat.presenter.SimpleRouteInfoPresenter;
import com.nordatec.dsat.presenter.events.GoogleMapEvent;
import com.nordatec.dsat.presenter.impl.ISimpleRouteInfoPresenter;
import com.nordatec.dsat.service.BeaconScannerService;
import com.nordatec.dsat.util.BitmapUtil;
import com.nordatec.dsat.util.BoardingCodeUtil;
import com.nordatec.dsat.util.DensityUtil;
import com.nordatec.dsat.util.KeyPoiEventUtils;
import com.nordatec.dsat.util.ShareUtil;
import com.nordatec.dsat.util.StringParseUtil;
import com.nordatec.dsat.widget.GridSpacingItemDecoration;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mmkv.MMKV;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SimpleRouteInfoActivity extends BaseActivity implements ISimpleRouteInfoUI, View.OnClickListener, SimpleRouteInfoContract.SimpleRouteBaseView, BeaconScannerService.OnStationBeaconListener, WaitCallBusKits.OnCancelWaitListener {

    /**
     * Set to this activity in onCreate and used for resources, toasts, inflation and the adapter,
     * so no method that reads it may run before onCreate.
     */
    private Context context;

    /**
     * Countdown ticker for the refresh button: the runnable reposts itself every 1000 ms and sends
     * message 1 to mainHandler. decrementRefreshCount stops it when the counter reaches zero, and
     * onDestroy removes it so no tick outlives the activity.
     */
    private Handler refreshHandler;
    private Runnable refreshRunnable;

    private Activity activity;

    private RecyclerView optionRecycler;
    private SimpleRouteOptionAdapter optionAdapter;

    private TextView titleView;
    private LinearLayout topLayout;
    private ImageButton backButton;
    private ListView busRunningListView;
    private LinearLayout mapLayout;
    private LinearLayout collectionLayout;
    private ImageButton collectionImgButton;
    private LinearLayout getOnLayout;
    private ImageButton getOnImgButton;
    private ImageButton refreshImgButton;
    private LinearLayout refreshButtonLayout;
    private TextView refreshNumTv;
    private LinearLayout shareLayout;
    private ImageButton shareImgButton;
    private TextView shareTextView;
    private LinearLayout legendLayout;
    private TextView emptyListView;
    private TextView routeDirView;
    private TextView routeDriveTimeView;
    private SwipeRefreshLayout refreshLayout;
    private TextView routeRemarksView;
    private LinearLayout fedBackLayout;

    //路线
    private String routeCode = "";
    /**
     * Route code and direction from the launching intent's "routecode" and "dir" extras, handed to
     * loadStopInfo in initRouteData.
     */
    private String direction;
    private RouteCollectDialog routeCollectDialog;
    /**
     * Replaced by setupAdapter each time showRouteDetail receives a route and null until then,
     * which is why several callbacks check it first. Most UI code reads the current route through
     * its getStaticRouteInfo.
     */
    private SimpleRouteInfoAdapter routeInfoAdapter;
    /**
     * Created in initRouteData; owns loading, refreshing, direction switching, favourite state and
     * the selected stop.
     */
    private ISimpleRouteInfoPresenter routeInfoPresenter;

    //图例弹窗
    private LegendPopWindow legendPopWindow;

    /**
     * Master list of SimpleRouteOptionInfo in display order, hidden entries included.
     * optionAdapter only ever receives the visible subset that setOptionVisible builds from this
     * list.
     */
    private LinkedList routeOptions = new LinkedList<>();

    /**
     * Reads the string from the base context this activity wraps, which is the configuration
     * context built in attachBaseContext with the chosen locale and font scale. If the cast or the
     * lookup throws, it falls back to context.getString.
     */
    private String getRealStringForResId(@StringRes int resId) {
        try {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            return baseContext.getResources().getString(resId);
        } catch (Exception ignored) {
            return context.getString(resId);
        }
    }

    /**
     * Holds the activity only weakly, so a queued tick does not keep a finished activity alive;
     * once the activity is gone, messages are dropped. Only message 1, the countdown tick, is
     * handled.
     */
    private static class MainHandler extends Handler {
        private WeakReference activityRef;

        public MainHandler(SimpleRouteInfoActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SimpleRouteInfoActivity activity = (SimpleRouteInfoActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                activity.decrementRefreshCount();
            }
        }
    }

    private Handler mainHandler;
    /**
     * Shown for the first load and for each direction switch; onRouteInfoChanged and
     * showLoadTimeout dismiss it. While it is showing, onRouteInfoChanged takes the update as a
     * full load and resets the nearest stop.
     */
    private DialogProgressbar progressDialog;
    /**
     * Limits the timeout toast to one per user refresh. Each refresh sets it to true, and
     * showLoadTimeout clears it when the toast appears. Its initial true covers the first load.
     */
    private boolean showTimeoutToast = true;

    private ImageView fontSizeImage;
    /**
     * Set in attachBaseContext from the stored flag before onCreate runs, so initViews can choose
     * the matching font-size icon.
     */
    private boolean bigText = false;
    /**
     * Hold "HH:mm" text after updateDriveTime. An empty string means the times are not known yet,
     * and showDriveTime and the fallback branch of showInstruction then show no drive time.
     */
    private String firstBusTime = "";
    private String lastBusTime = "";
    private SharePopWindow sharePopWindow;
    private BeaconScannerService beaconScannerService;
    /**
     * ChangeRouteInfoResponse records taken from showSimpleStops; refreshRouteIcons checks each of
     * them against every stop.
     */
    private List changeRouteInfos;
    private BoardingCodeSp boardingCodeSp;
    private BoardingCodeHintDialog boardingCodeHintDialog;
    private BoardingCodeInitDialog boardingCodeInitDialog;

    /**
     * Runs before onCreate, and again after the recreate() in the font toggle, so a flipped
     * "appBigText" flag takes effect at once. For example, a stored true gives fontScale 1.5 and
     * false gives 1.0.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String appBigText = "appBigText";
        MMKV settings = MMKV.defaultMMKV();
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        bigText = settings.getBoolean(appBigText, false);
        if (bigText) {
            config.fontScale = 1.5f;
        } else {
            config.fontScale = 1.0f;
        }
        Locale locale = new Locale(GuideApplication.locale);
        config.setLocale(locale);

        // The locale list is set as well, so the configuration carries the app locale and no
        // other.
        LocaleList localeList = new LocaleList(locale);
        config.setLocales(localeList);
        // super receives the configured context, so every resource lookup after this, including
        // getRealStringForResId, uses the new locale and font scale.
        newBase = newBase.createConfigurationContext(config);
        super.attachBaseContext(newBase);
    }

    private SimpleRouteInfoContract.SimpleRouteBasePresenter simpleRoutePresenter;
    /**
     * Shown by showLoading and hidden by hideLoading through dismissWithMinimumDelay.
     */
    private final LoadingDialog loadingDialog = LoadingDialog.newInstance();

    /**
     * Registered while the activity is being constructed, because AndroidX requires registration
     * before the activity is started. It is launched for the call history page, and its result
     * goes to onCallRecordResult.
     */
    ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCallRecordResult(result));

    /**
     * 分享图标点击业务
     */
    OnShareListener shareListener = new OnShareListener() {
        @Override
        public void shareToWeChatFriends() {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        }

        @Override
        public void shareToWeChatMoments() {
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        }

        /**
         * The route's page link goes to WeChat (friends or moments) and is reported at once, as
         * WeChat gives no result back here.
         */
        private void shareToWeChat(int scene) {
            // The share target is checked by package name. If it is not installed, a toast appears
            // and nothing is shared or reported.
            if (!ShareUtil.isAppInstalled(SimpleRouteInfoActivity.this, "com.tencent.mm")) {
                Toast.makeText(SimpleRouteInfoActivity.this, getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                return;
            }
            // Each share target sets its own code in Globaldata.shareDesApp: "1" here, "4" and "5"
            // in the image shares below.
            Globaldata.shareDesApp = "1";
            // The title comes from routeShareTitle and the description from the direction line on
            // screen. The thumbnail is the app icon, decoded on every share.
            ShareUtil.shareWebpageToWechat(routePageUrl(), scene, routeShareTitle(), routeDirView.getText().toString(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            ShareUtil.reportShare();
        }

        /**
         * The popup's WhatsApp button: the page's picture goes to WhatsApp through the
         * FileProvider, and the result (request code 800) reports the share.
         */
        @Override
        public void shareToMessenger() {
            if (!ShareUtil.isAppInstalled(SimpleRouteInfoActivity.this, "com.whatsapp")) {
                Toast.makeText(SimpleRouteInfoActivity.this, getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                return;
            }
            File shareFile = createShareImageFile();
            Globaldata.shareDesApp = "4";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage("com.whatsapp");
            // The file is exposed through the FileProvider authority packageName +
            // ".fileprovider", which has to match the provider declared for this app.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SimpleRouteInfoActivity.this, getPackageName() + ".fileprovider", shareFile));
            startActivityForResult(shareIntent, 800);
        }

        @Override
        public void shareToFacebook() {
            // Unlike the other targets, this one makes no install check; ShareUtil receives the
            // page link and title.
            ShareUtil.shareWithFacebookApp(SimpleRouteInfoActivity.this, routePageUrl(), routeShareTitle());
        }

        /**
         * The page's picture with the app's name and link, as a tweet (request code 900).
         */
        @Override
        public void shareToTwitter() {
            File shareFile = createShareImageFile();
            try {
                Globaldata.shareDesApp = "5";
                Intent tweetIntent = new TweetComposer.Builder(SimpleRouteInfoActivity.this)
                        .text(getString(R.string.app_name))
                        .url(new URL("https://play.google.com/store/apps/details?id=com.example.busguide"))
                        .image(Uri.fromFile(shareFile))
                        .createIntent();
                startActivityForResult(tweetIntent, 900);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The share title is the localized route-number label, a colon and a space, then the route
     * name.
     */
    private String routeShareTitle() {
        return getRealStringForResId(R.string.bus_route_number) + ": " + routeInfoAdapter.getStaticRouteInfo().getRouteName();
    }

    /**
     * Builds the shared page link from the adapter's current route, its origin and destination
     * names (getStartEndName(0) and (1)) and the origin station. The locale's underscore becomes a
     * hyphen, so "en_US" is sent as "en-US". Values are appended as they are.
     */
    private String routePageUrl() {
        return "https://transit.example/macauweb/f_trip.html"
                + "?routeCode=" + routeInfoAdapter.getStaticRouteInfo().getRouteCode()
                + "&dir=" + routeInfoAdapter.getStaticRouteInfo().getDir()
                + "&dep=" + routeInfoAdapter.getStartEndName(0)
                + "&dest=" + routeInfoAdapter.getStartEndName(1)
                + "&language=" + GuideApplication.locale.replace("_", "-")
                + "&routeName=" + routeInfoAdapter.getStaticRouteInfo().getRouteName()
                + "&staName=" + routeInfoAdapter.getOriginStaName()
                + "&platform=C";
    }

    /**
     * 点分享图标之后下来的弹窗
     */
    private void showSharePopWindow(View v) {
        // The route code and share type are set in Globaldata before the popup opens, so they are
        // in place when a target is chosen.
        Globaldata.shareContent = routeInfoAdapter.getStaticRouteInfo().getRouteCode();
        Globaldata.shareType = "2";
        //更改分享图标状态
        shareImgButton.setImageResource(R.drawable.ic_share_small_sel);
        shareTextView.setTextColor(getResources().getColor(R.color.black_share));

        sharePopWindow = new SharePopWindow(this);
        sharePopWindow.setShareListener(shareListener);
        // The popup offsets are given as 8 dp and 132 dp and converted to pixels, so the placement
        // is the same on every screen density.
        sharePopWindow.showAt(shareLayout, DensityUtil.dp2px(this, 8.0F), DensityUtil.dp2px(this, 132.0F));
        sharePopWindow.setDismissListener(() -> resetShareButton());
    }

    /**
     * Options are matched by their visible label, because the option adapter reports the text of
     * the item tapped. The labels in initRouteOptions come from the same getString calls, so they
     * match as long as both use the same resource.
     */
    private void onOptionSelected(View view, String text) {
        if (text.equals(getString(R.string.change_dir))) {
            // The progress dialog is shown and the old stops are cleared before the switch, so the
            // list is empty until the other direction arrives. onRouteInfoChanged then dismisses
            // the dialog and resets the nearest stop.
            progressDialog.show();
            routeInfoAdapter.getStopList().clear();
            routeInfoAdapter.notifyDataSetChanged();
            routeInfoPresenter.switchDirection();
        } else if (text.equals(getString(R.string.ticket_price))) {
            routeInfoPresenter.openTicketPrice();
        } else if (text.equals(getString(R.string.route_dy_info))) {
            Intent intent = new Intent(this, DivertedMessageActivity.class);
            intent.putExtra("routeName", titleView.getText().toString());
            startActivity(intent);
        } else if (text.equals(getString(R.string.sta_collection))) {
            showStaCollectPage();
        } else if (text.equals(getString(R.string.call_query))) {
            Intent intent = new Intent(this, WaitCallHistoryActivity.class);
            resultLauncher.launch(intent);
        } else if (text.equals(getString(R.string.bus_statistics))) {
            // Card statistics need a loaded route; before showRouteDetail has run, the tap does
            // nothing.
            if (routeInfoAdapter != null && routeInfoAdapter.getStaticRouteInfo() != null) {
                Intent intent = new Intent(this, TapCardActivity.class);
                intent.putExtra("routeCode", routeInfoAdapter.getStaticRouteInfo().getRouteCode());
                intent.putExtra("routeName", routeInfoAdapter.getStaticRouteInfo().getRouteName());
                intent.putExtra("direction", routeInfoAdapter.getStaticRouteInfo().getDir());
                intent.putExtra("organcode", routeInfoAdapter.getStaticRouteInfo().getRouteType());
                intent.putExtra("showType", "2");
                startActivity(intent);
            }
        }
    }

    /**
     * A RESULT_OK back from the call history page means wait calls may have changed, so their
     * states are fetched again.
     */
    private void onCallRecordResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            simpleRoutePresenter.refreshWaitCallStates();
        }
    }

    /**
     * The choice made in the init dialog is stored as the boarding-code switch. Only an agreement
     * goes on to open the code.
     */
    private void onBoardingCodeConfirmed(boolean agree) {
        boardingCodeSp.setSwitchOn(agree);
        if (agree) {
            showBoardingCode();
        }
    }

    /**
     * Text entered in the plate dialog becomes the bus id of the feedback, with the direction line
     * and drive-time line as they appear on screen. The dialog closes once the feedback is handed
     * on.
     */
    private void submitPlateInfo(PlateInfoDialog dialog, String content) {
        String busId = content;
        String dirType = routeDirView.getText().toString();
        String firstStation = routeDriveTimeView.getText().toString();
        routeInfoPresenter.openFeedback(busId, dirType, firstStation);
        dialog.dismiss();
    }

    /**
     * Builds one entry per non-empty plate. The other arrays are read at the same index as the
     * plate, and an array that is too short leaves that field unset: with 3 plates and 2 flows,
     * the third entry has no flow. Empty plates are skipped, so output positions can differ from
     * input positions.
     */
    private List buildPassengerFlowData(String[] plates, String[] flows, String[] barrierPlates, String[] speeds, String lastPlate, List badPlates, String[] busTypes) {
        List passengerFlowDataList = new ArrayList<>();
        int flowCount = flows.length;
        int speedCount = speeds.length;

        for (int i = 0; i < plates.length; i++) {
            PassengerFlowData passengerFlowData = new PassengerFlowData();
            if (!TextUtils.isEmpty(plates[i])) {
                passengerFlowData.setPlate(plates[i]);
                passengerFlowData.setLastPlate(lastPlate);
                if (i < flowCount) {
                    passengerFlowData.setFlow(flows[i]);
                }
                if (i < speedCount) {
                    passengerFlowData.setSpeed(speeds[i]);
                }

                // 解析并添加车辆类型
                if (i < busTypes.length) {
                    passengerFlowData.setBusType(busTypes[i]); // 设置车辆类型
                }

                new StringBuilder().append("length==").append(barrierPlates.length);
                if (barrierPlates.length > 0) {
                    // A plate is flagged as a barrier when it appears anywhere in barrierPlates;
                    // an empty array flags none.
                    ArrayList<String> barrierList = new ArrayList<>(java.util.Arrays.asList(barrierPlates));
                    if (barrierList.contains(plates[i])) {
                        passengerFlowData.setBarrier(true);
                    } else {
                        passengerFlowData.setBarrier(false);
                    }
                } else {
                    passengerFlowData.setBarrier(false);
                }

                // Each entry of badPlates is compared in turn; a plate that appears more than once
                // just sets the flag again.
                for (int j = 0; j < badPlates.size(); j++) {
                    if (plates[i].equals(badPlates.get(j))) {
                        passengerFlowData.setBadCar(true);
                    }
                }
                passengerFlowDataList.add(passengerFlowData);
            }
        }
        return passengerFlowDataList;
    }

    /**
     * Marks a stop once for the suspension icon and never unmarks it; a stop already marked is
     * skipped. Entries shaped "A$B" are matched on the part after "$" against the bus-stop code,
     * and plain entries against the station code.
     */
    private void markNeedShowIcon(ChangeRouteInfoResponse changeRouteInfoResponse, RouteDetailInfo routeDetailInfo) {
        if (routeDetailInfo.isNeedShowIcon()) {
            return;
        }

        String[] suspendBusStopAndBusStops = changeRouteInfoResponse.getSuspendBusStopAndBusStop();
        if (suspendBusStopAndBusStops == null) {
            return;
        }

        for (String item : suspendBusStopAndBusStops) {
            if (item.contains("$")) {
                String[] split = item.split("\\$");
                if (split[1].equals(routeDetailInfo.getBusstopcode())) {
                    routeDetailInfo.setNeedShowIcon(true);
                    break;
                }
            } else {
                if (routeDetailInfo.getStationCode().equals(item)) {
                    routeDetailInfo.setNeedShowIcon(true);
                    break;
                }
            }
        }
    }

    /**
     * Uses the same pattern as parseDateTime, in the device's default time zone, so the current
     * time compares directly with the server's date strings.
     */
    private String formatCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Checks every stop against every change-route record, so the work is stops times records. The
     * publish window (start to expire) decides whether the dynamic-info option is shown; the
     * separate implement window decides which stops get the icon.
     */
    private void refreshRouteIcons() {
        String currentTime = formatCurrentTime();
        boolean hasChangeRoute = false;
        List<RouteDetailInfo> routeInfos = routeInfoAdapter.getStaticRouteInfo().getRouteInfo();

        for (int i = 0; i < routeInfos.size(); i++) {
            for (int j = 0; j < changeRouteInfos.size(); j++) {
                String startDateTime = ((ChangeRouteInfoResponse) changeRouteInfos.get(j)).getStartDateTime();
                String expireDateTime = ((ChangeRouteInfoResponse) changeRouteInfos.get(j)).getExpireDateTime();
                String implementStartTime = ((ChangeRouteInfoResponse) changeRouteInfos.get(j)).getImplementStartTime();
                String implementExpireTime = ((ChangeRouteInfoResponse) changeRouteInfos.get(j)).getImplementExpireTime();

                // 判断是否有有效的改道信息
                if (!hasChangeRoute && isTimeInRange(startDateTime, currentTime) && isTimeInRange(currentTime, expireDateTime)) {
                    hasChangeRoute = true;
                }

                // 判断实施时间是否匹配当前时间
                if (isTimeInRange(implementStartTime, currentTime) && isTimeInRange(currentTime, implementExpireTime)) {
                    markNeedShowIcon((ChangeRouteInfoResponse) changeRouteInfos.get(j), routeInfos.get(i));
                }
            }
        }

        // 根据是否有改道信息设置选项显示
        if (hasChangeRoute) {
            setOptionVisible(getString(R.string.route_dy_info), true);
        } else {
            setOptionVisible(getString(R.string.route_dy_info), false);
        }
        routeInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Four-digit times in both fields become "HH:mm": "0630" and "2330" give "06:30" and "23:30".
     * Other lengths are stored as they come. Null or empty input leaves the earlier values.
     */
    private void updateDriveTime(String firstTime, String lastTime) {
        if (firstTime == null || lastTime == null || firstTime.equals("") || lastTime.equals("")) {
            return;
        }

        // 如果时间格式为 "HHmm"（4位数），转换为 "HH:mm" 格式
        if (firstTime.length() == 4 && lastTime.length() == 4) {
            firstTime = firstTime.substring(0, 2) + ":" + firstTime.substring(2);
            lastTime = lastTime.substring(0, 2) + ":" + lastTime.substring(2);
        }

        firstBusTime = firstTime;
        lastBusTime = lastTime;
    }

    /**
     * A fresh BoardingCodeSp is read on every call, so the latest saved choice is used. The app
     * scheme is tried first, then the web URL by ACTION_VIEW, and hint 2 appears only when both
     * fail.
     */
    private void showBoardingCode() {
        BoardingCodeInfo info = new BoardingCodeSp(this).getBoardingCodeInfo();
        if (info == null) {
            return;
        }

        // 尝试打开App
        boolean launched = BoardingCodeUtil.openByScheme(this, info.getScheme());
        LogUtils.i("当前准备打开的乘车码：" + info.getName() + "，是否打开成功: " + launched);

        if (launched) {
            return;
        }
        // 打开网页
        boolean webOpened = BoardingCodeUtil.openByAction(this, Intent.ACTION_VIEW, info.getUrl());
        LogUtils.i("打开乘车码：" + info.getName() + "失败，尝试跳转网页: " + webOpened);

        if (!webOpened) {
            boardingCodeHintDialog.show();
            boardingCodeHintDialog.showHint(2);
        }
    }

    /**
     * The code opens directly only when the switch is on and a pay type is set; a pay type of -1
     * sends the user through the init dialog even with the switch on.
     */
    private void onBoardingCodeClick() {
        boolean isOn = boardingCodeSp.isSwitchOn();
        int payType = boardingCodeSp.getPayType();
        LogUtils.i("当前乘车码是否打开： " + isOn + ", 当前支付类型: " + payType);
        if (isOn && payType != -1) {
            showBoardingCode();
            return;
        }

        // A new init dialog is built on each tap; onStop dismisses it if it is still showing.
        boardingCodeInitDialog = new BoardingCodeInitDialog(this);
        boardingCodeInitDialog.setOnInitListener(result -> onBoardingCodeConfirmed(result));
        boardingCodeInitDialog.show();
    }

    /**
     * The plate dialog can be cancelled by back or an outside tap. Its callback sends the entered
     * text as feedback through submitPlateInfo.
     */
    private void buildPlateInfoDialog(String[] plates, String[] stationSequences, String busNo, String[] badPlates, String[] sequenceNumbers, String[] vehicleTypes, String stationCode, String plate, List vehicleList, boolean isScheduled) {
        List passengerFlowDataList = buildPassengerFlowData(plates, stationSequences, badPlates, sequenceNumbers, plate, vehicleList, vehicleTypes);
        PlateInfoDialog plateInfoDialog = new PlateInfoDialog(this);
        plateInfoDialog.setCanceledOnTouchOutside(true);
        plateInfoDialog.setCancelable(true);
        plateInfoDialog.updateData(passengerFlowDataList, busNo, stationCode, plate, isScheduled);
        plateInfoDialog.setCallBack(result -> submitPlateInfo(plateInfoDialog, result));
        plateInfoDialog.show();
    }

    /**
     * addToFav is the inverse of the star's selected state, so the message asks to add or to
     * remove. The dialog width is two thirds of the screen, for example 720 px on a 1080 px
     * screen.
     */
    private void showCollectRecordDialog(boolean addToFav) {
        String message = getResources().getString(addToFav ? R.string.ensure_add_record : R.string.ensure_cancel_record);
        routeCollectDialog.bindSearch(message, null, "", addToFav);
        routeCollectDialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        routeCollectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        routeCollectDialog.getWindow().setLayout(dm.widthPixels * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stays false while the route type is empty or "-1", which makes onRouteInfoChanged retry
     * updateGetOnButton on the next update.
     */
    boolean routeTypeValid = false;

    /**
     * An empty type or "-1" marks the route type as unknown. onRouteInfoChanged then retries this once
     * the adapter has a type. The "10002" type gets the orange button background; every other type
     * gets blue.
     */
    private void updateGetOnButton(String routeType) {
        if (TextUtils.isEmpty(routeType) || routeType.equals("-1")) {
            routeTypeValid = false;
        } else {
            routeTypeValid = true;
        }

        if ("10002".equals(routeType)) {
            getOnImgButton.setBackgroundResource(R.drawable.btn_bus_orange1);
        } else {
            getOnImgButton.setBackgroundResource(R.drawable.btn_bus_blue1);
        }
    }

    /**
     * CLEAR_TOP brings back an existing MainBlindActivity and drops the screens above it.
     * "showStaWaitPage" asks it to show the station favourites, and the application's cityCode is
     * cleared after launching.
     */
    private void showStaCollectPage() {
        //跳转到站点收藏列表
        Intent intent = new Intent(this, MainBlindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showStaWaitPage", true);
        startActivity(intent);
        GuideApplication.getInstance().cityCode = "";
    }

    /**
     * Same as showStaCollectPage, but also sends the station's latitude, longitude and code so the
     * favourites page can locate it.
     */
    private void showStaCollectWithLocation(String lat, String lng, String staCode) {
        DebugLog.info(TAG, "showStaCollect  lat=" + lat + "\nlon=" + lng + "\nstaCode=" + staCode);
        //跳转到站点收藏列表
        Intent intent = new Intent(this, MainBlindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showStaWaitPage", true);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lng);
        intent.putExtra("staCode", staCode);
        startActivity(intent);
        GuideApplication.getInstance().cityCode = "";
    }

    /**
     * The bound check size - stopIndex >= 1 means stopIndex < size; with 10 stops, indices 0 to 9
     * pass. An empty URL shows nothing.
     */
    private void showStationPhotoDialog(String url, int stopIndex) {
        if (url == null || url.equals("")) {
            return;
        }

        List<RouteDetailInfo> routeDetailInfoList = routeInfoAdapter.getStaticRouteInfo().getRouteInfo();
        if (routeDetailInfoList != null && routeDetailInfoList.size() - stopIndex >= 1) {
            RouteDetailInfo detailInfo = routeDetailInfoList.get(stopIndex);
            final String fullStationName = StringParseUtil.appendBracketedSuffix(detailInfo.getStaName(), detailInfo.getLaneName());
            String title = getResources().getString(R.string.station_code_and_station_name, detailInfo.getStationCode(), fullStationName);

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            ScrollView view = (ScrollView) LayoutInflater.from(context).inflate(R.layout.sta_photo_page, null);
            Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
            Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
            TextView stationNameTv = (TextView) view.findViewById(R.id.sta_name_tv);
            stationNameTv.setText(title);
            WebView web = (WebView) view.findViewById(R.id.web);
            ImageView staImg = (ImageView) view.findViewById(R.id.staImg);

            // Glide loads the station photo, shows the no-image drawable on failure, and caches
            // the decoded resource on disk.
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.no_image_message)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(staImg);

            final AlertDialog dialog = new AlertDialog.Builder((Context) this,
                    AlertDialog.THEME_HOLO_LIGHT).setView(view).show();
            dialog.show();

            // On a 1080 x 1920 screen the dialog is 938 px wide (810 + 128) and 1280 px high.
            dialog.getWindow().setLayout(
                    metrics.widthPixels * 3 / 4 + 128,
                    metrics.heightPixels * 2 / 3);
            // The positive button sets the stop index in the presenter and the negative button
            // selects the stop; each redraws the list before closing.
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    routeInfoPresenter.setStopIndex(stopIndex);
                    routeInfoAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    routeInfoPresenter.selectStop(stopIndex);
                    routeInfoAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows the route's own first and last times; it does nothing until updateDriveTime has filled
     * both.
     */
    private void showDriveTime() {
        if (firstBusTime.equals("") || lastBusTime.equals("")) {
            return;
        }

        routeDriveTimeView.setVisibility(View.VISIBLE);
        routeDriveTimeView.setText(context.getResources().getString(R.string.route_dirve_time) + firstBusTime + " - " + lastBusTime);
    }

    /**
     * Used for stops marked by refreshRouteIcons. stopIndex comes from the tapped row, so it
     * points into the current route list. On 1080 x 1920 the dialog is 900 x 1536 px.
     */
    private void showStationInfoDialog(String url, int stopIndex) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String routeName = routeInfoAdapter.getStaticRouteInfo().getRouteName();
        RouteDetailInfo detailInfo = routeInfoAdapter.getStaticRouteInfo().getRouteInfo().get(stopIndex);
        String fullStationName = StringParseUtil.appendBracketedSuffix(detailInfo.getStaName(), detailInfo.getLaneName());
        String title = context.getResources().getString(R.string.station_code_and_station_name,
                detailInfo.getStationCode(), fullStationName);

        Dialog dialog = new StationInfoDialog(this, routeName, title, url, detailInfo.getStationCode(), detailInfo.getBusstopcode(), 2);
        dialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog.getWindow().setLayout(metrics.widthPixels * 5 / 6, metrics.heightPixels * 4 / 5);
    }

    /**
     * With a ParsePosition, parse returns null instead of throwing when the text does not match
     * the pattern.
     */
    private Date parseDateTime(String dateTimeStr) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTimeStr, new ParsePosition(0));
    }

    /**
     * True only when the second time is strictly after the first. For example, ("2024-01-01
     * 08:00:00", "2024-01-01 09:00:00") is true and swapping them is false. Unparsable or null
     * text yields null dates, and the caught NullPointerException turns that into false.
     */
    private boolean isTimeInRange(String startTimeStr, String endTimeStr) {
        Date startTime = parseDateTime(startTimeStr);
        Date endTime = parseDateTime(endTimeStr);
        try {
            return endTime.after(startTime);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Sets the flag on the option with the matching label, then rebuilds the visible list from all
     * options in their original order. optionAdapter must already exist, which initRouteOptions
     * ensures during onCreate.
     */
    private void setOptionVisible(String name, boolean visible) {
        LinkedList temp = new LinkedList<>();
        for (int k = 0; k < routeOptions.size(); k++) {
            if (((SimpleRouteOptionInfo) routeOptions.get(k)).getText().equals(name)) {
                ((SimpleRouteOptionInfo) routeOptions.get(k)).setShow(visible);
            }
            if (((SimpleRouteOptionInfo) routeOptions.get(k)).isShow()) {
                temp.add(((SimpleRouteOptionInfo) routeOptions.get(k)));
            }
        }
        optionAdapter.setItems(temp);
    }

    /**
     * Captures the top header and the stop list, stacks them vertically into one image, and writes
     * it as a PNG under the external DCIM folder with the current millisecond time in its name. It
     * returns null when the merge yields no bitmap.
     */
    private File createShareImageFile() {
        Bitmap captureBitmap = ShareUtil.captureViewBitmap(this, topLayout);
        Bitmap captureBitmap1 = ShareUtil.captureViewBitmap(this, busRunningListView);
        Bitmap bitmap = BitmapUtil.mergeBitmapsVertically(captureBitmap, captureBitmap1);
        if (bitmap != null) {
            // 将bitmap保存为文件
            String dirUrl = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/DCIM/share_pic_" + System.currentTimeMillis() + ".PNG";
            File file1 = new File(dirUrl);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BitmapUtil.saveBitmapSafely(file1, this, bitmap);
            return file1;
        }

        return null;
    }

    /**
     * Traced from a tap: the runnable runs at once (5 to 4), then each second 4 to 3, 3 to 2, 2 to
     * 1, and 1 to 0. At 0 the button is re-enabled, the pending tick is removed and the counter
     * shows 5 again, so the button stays locked for about four seconds.
     */
    private void decrementRefreshCount() {
        int currentCount = Integer.valueOf(refreshNumTv.getText().toString());
        int newCount = currentCount - 1;
        if (newCount == 0) {
            refreshImgButton.setEnabled(true);
            if (refreshHandler != null) {
                refreshHandler.removeCallbacks(refreshRunnable);
            }
            newCount = 5;
        }
        refreshNumTv.setText(String.valueOf(newCount));
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titile_tv);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        topLayout = (LinearLayout) findViewById(R.id.topView);
        mapLayout = (LinearLayout) findViewById(R.id.map_ll);
        collectionLayout = (LinearLayout) findViewById(R.id.collection_ll);
        shareLayout = (LinearLayout) findViewById(R.id.share_ll);
        collectionImgButton = (ImageButton) findViewById(R.id.collection_img_btn);
        getOnLayout = (LinearLayout) findViewById(R.id.get_on_ll);
        routeDirView = (TextView) findViewById(R.id.route_dir_tv);
        routeDriveTimeView = (TextView) findViewById(R.id.route_dirve_time_tv);
        busRunningListView = (ListView) findViewById(R.id.bus_running_lv);
        shareImgButton = (ImageButton) findViewById(R.id.share_img_btn);
        shareTextView = (TextView) findViewById(R.id.shareTv);
        fontSizeImage = (ImageView) findViewById(R.id.route_font_size_img);
        // The font-size icon is always shown; its tap goes to onClick, which flips the stored
        // flag.
        fontSizeImage.setVisibility(View.VISIBLE);
        fontSizeImage.setOnClickListener(this);
        if (bigText) {
            fontSizeImage.setImageResource(R.drawable.ic_big_font);
        } else {
            fontSizeImage.setImageResource(R.drawable.ic_small_font);
        }
        optionRecycler = (RecyclerView) findViewById(R.id.simple_route_option_recycler);

        getOnImgButton = (ImageButton) findViewById(R.id.get_on_img_btn);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshImgButton = (ImageButton) findViewById(R.id.refresh_img_btn);
        refreshButtonLayout = (LinearLayout) findViewById(R.id.refresh_ll);
        refreshNumTv = (TextView) findViewById(R.id.refresh_num_tv);

        legendLayout = (LinearLayout) findViewById(R.id.legend_ll);
        emptyListView = (TextView) findViewById(R.id.empty_list_view);
        routeRemarksView = (TextView) findViewById(R.id.route_remarks_tv);
        fedBackLayout = (LinearLayout) findViewById(R.id.fed_back_ll);
        legendLayout.setVisibility(View.VISIBLE);

        // 乘车码
        findViewById(R.id.btn_boarding_code_layout).setOnClickListener(this);
        boardingCodeSp = new BoardingCodeSp(this);
        boardingCodeHintDialog = new BoardingCodeHintDialog(this);
        boardingCodeHintDialog.setOnHintListener(new SimpleRouteInfoHintListener(this));
    }

    /**
     * Back from this page always goes to MainBlindActivity with CLEAR_TOP, not to the previous
     * screen, clears the application's cityCode and finishes this activity.
     */
    private void navigateToMainBlind() {
        GuideApplication.getInstance().cityCode = "";
        Intent mapIntent = new Intent();
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mapIntent.setClass(this, MainBlindActivity.class);
        startActivity(mapIntent);
        finish();
    }

    /**
     * Must run after initViews, since it wires listeners onto the views found there. It shows the
     * progress dialog and starts the stop load from the intent's extras.
     */
    private void initRouteData(Bundle savedInstanceState, Intent intent) {
        changeRouteInfos = new ArrayList();
        mainHandler = new MainHandler(this);
        refreshImgButton.setEnabled(true);
        activity = this;
        legendPopWindow = new LegendPopWindow(this);
        refreshHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshHandler.postDelayed(this, 1000);
                mainHandler.sendEmptyMessage(1);
            }
        };

        // The refresh countdown starts at 5; decrementRefreshCount counts it down and resets it to
        // 5.
        refreshNumTv.setText(String.valueOf(5));
        progressDialog = new DialogProgressbar(this);
        progressDialog.show();
        refreshButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's enabled state is the lock: while the countdown runs, taps only show
                // the wait toast. Swipe-to-refresh below has no such lock.
                if (refreshImgButton.isEnabled()) {
                    refreshImgButton.setEnabled(false);
                    refreshHandler.post(refreshRunnable);
                    showTimeoutToast = true;
                    routeInfoPresenter.refreshRouteInfo();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.wait_for_a_moment_to_click), Toast.LENGTH_SHORT).show();
                }
            }
        });

        legendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (legendPopWindow != null) {
                    legendPopWindow.showPopupWindow(legendLayout);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMainBlind();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                routeInfoPresenter.refreshRouteInfo();
                showTimeoutToast = true;
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star's current selected state decides whether the confirm dialog adds or
                // removes the favourite.
                showCollectRecordDialog(!collectionImgButton.isSelected());
            }
        });
        shareLayout.setOnClickListener(v -> showSharePopWindow(v));
        // 跳转到路线地图页面
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only once a route with a known route type is loaded.
                if (routeInfoAdapter == null || routeInfoAdapter.getStaticRouteInfo() == null
                        || routeInfoAdapter.getStaticRouteInfo().getRouteType() == null) {
                    return;
                }
                Intent intent = new Intent(context, RouteMapActivity.class);
                String mapweb = "https://transit.example/macauweb/map.html?routeName="
                        + routeInfoAdapter.getStaticRouteInfo().getRouteName()
                        + "&routeCode=" + routeInfoAdapter.getStaticRouteInfo().getRouteCode()
                        + "&direction=" + routeInfoAdapter.getStaticRouteInfo().getDir()
                        + "&language=" + GuideApplication.locale.replace("_", "-");
                // When the presenter has a selected stop, the map is asked to centre on that
                // station.
                if (routeInfoPresenter.getRouteDetail() != null) {
                    mapweb += "&locateStartCode=" + routeInfoPresenter.getRouteDetail().getStationCode();
                }
                intent.putExtra("web_url", mapweb);
                startActivity(intent);

                GoogleMapEvent googleMapEvent = new GoogleMapEvent(routeInfoAdapter.getStaticRouteInfo().getRouteCode(), routeInfoAdapter.getStaticRouteInfo().getDir(), titleView.getText().toString(), routeInfoAdapter.getStaticRouteInfo().getRouteType());
                googleMapEvent.setCurStaCode(routeInfoAdapter.getStaticRouteInfo().getCurStaCode());
                // Posted as sticky, so a subscriber that registers after this post still receives
                // the route data.
                EventBus.getDefault().postSticky(googleMapEvent);
            }
        });
        getOnLayout.setOnClickListener(this);
        //问题反馈
        fedBackLayout.setOnClickListener(this);
        busRunningListView.setFocusable(true);
        busRunningListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // 偶数位置为站点行
                if (position % 2 == 0) {
                    int stopIndex = position / 2;
                    String url = ((RouteDetailInfo) routeInfoAdapter.getStopList().get(stopIndex)).getStationUrl();
                    // Stops marked for the suspension icon open the station info dialog; all other
                    // stops open the photo dialog.
                    if (((RouteDetailInfo) routeInfoAdapter.getStopList().get(stopIndex)).isNeedShowIcon()) {
                        showStationInfoDialog(url, stopIndex);
                    } else {
                        showStationPhotoDialog(url, stopIndex);
                    }
                }
                DebugLog.warn(TAG, "press");
            }
        });

        // The presenter is created before the extras are read; without extras, no stop load is
        // started.
        routeInfoPresenter = new SimpleRouteInfoPresenter(context, this);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        routeCode = extras.getString("routecode");
        direction = extras.getString("dir");
        routeInfoPresenter.loadStopInfo(routeCode, direction);
    }

    /**
     * The dialog's collect and uncollect callbacks keep the star and the presenter's favourite
     * state in step.
     */
    private void initRouteCollectDialog() {
        routeCollectDialog = new RouteCollectDialog(this);
        routeCollectDialog.setClickListener(new RouteCollectDialog.OnDialogClickListener() {
            @Override
            public void onDynamicRouteCollected(RouteCollectDynamicData dynamicData) {

            }

            @Override
            public void onRouteUncollected(RouteSearchInfo routeSearchInfo, String stopId) {
                collectionImgButton.setSelected(false);
                routeInfoPresenter.setFavorite(false);
            }

            @Override
            public void onRouteCollected(RouteSearchInfo routeSearchInfo, String stopId) {
                collectionImgButton.setSelected(true);
                routeInfoPresenter.setFavorite(true);
            }
        });
    }

    /**
     * FB初始化
     */
    public ShareDialog shareDialog;
    private CallbackManager callbackManager;

    /**
     * Turns off automatic app-event logging and creates the callback manager that onActivityResult
     * forwards results to.
     */
    private void initFacebookShare() {
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        /**
         * 创建一个回调管理器来处理Facebook分享成功/失败/取消的回调
         */
        callbackManager = CallbackManager.Factory.create();
        // 初始化 Facebook 分享对话框
        shareDialog = new ShareDialog(this);
        // The share callback uses request code 124. A success shows a toast and closes the share
        // popup; cancel and error change nothing on screen.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(SimpleRouteInfoActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
                sharePopWindow.closePopup();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                new StringBuilder().append("SimpleRouteInfoActivity-Facebook分享错误: ").append(exception.toString());
            }
        },124);
    }

    /**
     * Each route gets a new adapter on the list, and its click callback connects wait calls, plate
     * details, accident notices, key points and station location to this activity.
     */
    private void setupAdapter(StaticRouteInfo info) {
        routeInfoAdapter = new SimpleRouteInfoAdapter(context, info);
        busRunningListView.setAdapter(routeInfoAdapter);
        routeInfoAdapter.setCallback(new SimpleRouteInfoAdapter.IOnClickCallback() {
            @Override
            public void onWaitCall(String routeCode, String dir, String busStopCode, String stopName) {
                // Once the count of active wait calls reaches the configured limit, a toast
                // appears instead of the dialog; with a limit of 3 and 3 calls, a fourth is
                // refused.
                int reportLimit = WaitCallBusKits.getInstance().getLimitConfig().getReportLimit();
                if (WaitCallBusKits.getInstance().getWaitCalls().size() >= reportLimit) {
                    Toast.makeText(SimpleRouteInfoActivity.this, getString(R.string.arrive_maximum_wait_call_limit_remind), Toast.LENGTH_SHORT).show();
                } else {
                    WaitCallDialog dialog = WaitCallDialog.newInstance();
                    dialog.setOnClickConfirmButtonListener(() -> requestWaitCallAndDismiss(routeCode, dir, busStopCode, stopName, dialog));
                    dialog.show(getSupportFragmentManager(), "WaitCallDialog");
                }
            }

            @Override
            public void onCancelWait(String routeCode, String dir, String busStopCode, String stopName) {
                CancelWaitDialog dialog = CancelWaitDialog.newInstance();
                dialog.setOnClickConfirmButtonListener(() -> cancelWaitCallAndDismiss(routeCode, dir, busStopCode, stopName, dialog));
                dialog.show(getSupportFragmentManager(), "CancelWaitDialog");
            }

            @Override
            public void onPlateClick(String[] plates, String[] stationSequences, String busNo, String[] badPlates, String[] sequenceNumbers, String[] vehicleTypes, String stationCode, String plate, List vehicleList, boolean isScheduled) {
                buildPlateInfoDialog(plates, stationSequences, busNo, badPlates, sequenceNumbers, vehicleTypes, stationCode, plate, vehicleList, isScheduled);
            }

            @Override
            public void onAccidentInfo(String accidentTitle, int accidentId) {
                TextRemindDialog textRemindDialog = TextRemindDialog.newInstance(accidentTitle, accidentId);
                textRemindDialog.show(getSupportFragmentManager(), "TextRemindDialog");
            }

            @Override
            public void onKeyPoiClick(List keyPoiInfos) {
                // A single key point opens its event directly. Any other count, including none,
                // opens the picker dialog, and a pick closes the picker before showing the event.
                if (keyPoiInfos.size() == 1) {
                    KeyPoiInfo eventInfo = (KeyPoiInfo) keyPoiInfos.get(0);
                    KeyPoiEventUtils.showKeyPoiEvent(SimpleRouteInfoActivity.this, getSupportFragmentManager(), eventInfo);
                } else {
                    PoiEventDialog dialog = PoiEventDialog.newInstance(keyPoiInfos);
                    dialog.setListener(eventInfo -> showKeyPoiAndDismiss(dialog, eventInfo));
                    dialog.show(getSupportFragmentManager(), "PoiEventDialog");
                }
            }

            @Override
            public void onStationLocate(String lat, String lng, String stationCode) {
                showStaCollectWithLocation(lat, lng, stationCode);
            }

            private void showKeyPoiAndDismiss(PoiEventDialog dialog, KeyPoiInfo eventInfo) {
                dialog.dismissAllowingStateLoss();
                KeyPoiEventUtils.showKeyPoiEvent(SimpleRouteInfoActivity.this, getSupportFragmentManager(), eventInfo);
            }

            private void cancelWaitCallAndDismiss(String routeCode, String dir, String startCode, String stationName, CancelWaitDialog
                    dialog) {
                simpleRoutePresenter.cancelWaitCall(routeCode, dir, startCode, stationName, 4);
                dialog.dismissAllowingStateLoss();
            }

            private void requestWaitCallAndDismiss(String routeCode, String dir, String busStopCode, String
                    stopName, WaitCallDialog dialog) {
                simpleRoutePresenter.requestWaitCall(routeCode, dir, busStopCode, stopName);
                dialog.dismissAllowingStateLoss();
            }
        });
        // The get-on button's colour follows the route type of the route just set.
        updateGetOnButton(info.getRouteType());
    }

    /**
     * Dynamic info starts hidden until refreshRouteIcons finds a current change record. Card
     * statistics are added only when the application's poiType is 1. The grid has 4 columns with
     * 24 spacing, edges included.
     */
    private void initRouteOptions() {
        routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.change_dir), Integer.valueOf(R.drawable.change_dir_btn_bg), true));
        routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.ticket_price), Integer.valueOf(R.drawable.route_infomation_btn_bg), true));
        routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.route_dy_info), Integer.valueOf(R.drawable.route_change_btn_bg), false));
        routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.sta_collection), Integer.valueOf(R.drawable.sta_collect_btn_bg), true));
        routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.call_query), Integer.valueOf(R.drawable.call_query_btn_bg), true));
        if (GuideApplication.poiType == 1) {
            routeOptions.add(new SimpleRouteOptionInfo(getString(R.string.bus_statistics), Integer.valueOf(R.drawable.card_statistics_btn_bg), true));

        }

        optionAdapter = new SimpleRouteOptionAdapter();
        optionAdapter.setOnItemClickListener((view, text) -> onOptionSelected(view, text));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        optionRecycler.setLayoutManager(gridLayoutManager);
        optionRecycler.addItemDecoration(new GridSpacingItemDecoration(4, 24,true));
        optionRecycler.setAdapter(optionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the stored font flag and recreates the activity; attachBaseContext then reads
            // the new value and applies the other font scale.
            case R.id.route_font_size_img:
                // 大字体切换
                String appBigText = "appBigText";
                boolean isBigText = MMKV.defaultMMKV().getBoolean(appBigText, false);
                MMKV.defaultMMKV().putBoolean(appBigText, !isBigText);
                recreate();
                break;
            case R.id.get_on_ll:
                // Taking the route cancels every pending wait call through the MVP presenter.
                routeInfoPresenter.openRouteTake();
                simpleRoutePresenter.cancelAllWaitCalls();
                break;
            case R.id.fed_back_ll:
                // General feedback sends an empty bus id; a bus id is sent only from the plate
                // dialog.
                String busId = "";
                String dirType = routeDirView.getText().toString();
                String firstStation = routeDriveTimeView.getText().toString();
                routeInfoPresenter.openFeedback(busId, dirType, firstStation);
                break;
            case R.id.btn_boarding_code_layout:
                onBoardingCodeClick();
                break;
        }
    }

    /**
     * Order matters: the MVP presenter is attached before the beacon service is bound and before
     * setStationCode runs. initViews must run before initRouteOptions and initRouteData, because both
     * use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_route);
        initStatusBar(false);
        context = this;

        simpleRoutePresenter = new com.nordatec.dsat.mvp.simpleroute.SimpleRouteInfoPresenter();
        simpleRoutePresenter.attachView(this);

        Intent service = new Intent(this, BeaconScannerService.class);
        bindService(service, beaconConnection, Context.BIND_AUTO_CREATE);
        String clickInitRouteBeaconStationCode = getIntent().getStringExtra("stationCode");
        simpleRoutePresenter.setStationCode(clickInitRouteBeaconStationCode);

        initViews();
        initRouteOptions();
        initRouteCollectDialog();

        initRouteData(savedInstanceState, getIntent());
        initFacebookShare();

        // This registration is undone in onDestroy, so the shared WaitCallBusKits does not keep
        // calling a destroyed activity.
        WaitCallBusKits.getInstance().addCancelListener(this);
    }

    @Override
    protected void onDestroy() {
        simpleRoutePresenter.detachView();
        super.onDestroy();
        WaitCallBusKits.getInstance().removeCancelListener(this);

        // The service is unbound only after its connection delivered it; onServiceConnected sets
        // this field and onServiceDisconnected clears it.
        if (beaconScannerService != null) {
            beaconScannerService.removeListener(this);
            unbindService(beaconConnection);
        }

        routeInfoPresenter.stop();
        progressDialog = null;
        // The countdown runnable is removed so no tick arrives after destruction.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always leads to the main page through navigateToMainBlind, which finishes
        // this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToMainBlind();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        routeInfoPresenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The init dialog is closed when the page stops, so it is not left showing while the
        // activity is in the background.
        if (boardingCodeInitDialog != null && boardingCodeInitDialog.isShowing()) {
            boardingCodeInitDialog.dismiss();
        }
    }

    /**
     * Null or empty titles leave the current title in place.
     */
    public void setTitleText(String titleText) {
        if (titleText == null || TextUtils.isEmpty(titleText)) {
            return;
        }
        titleView.setText(titleText);
    }

    @Override
    public void showRouteDetail(StaticRouteInfo routeDetail) {
        // A null route is ignored. Otherwise the operating state is requested, the adapter is
        // rebuilt for the route, and the MVP presenter gets the same route.
        if (routeDetail != null) {
            simpleRoutePresenter.loadOperatingState(routeDetail.getRouteCode(), routeDetail.getDir());
            setupAdapter(routeDetail);
            simpleRoutePresenter.setRouteInfo(routeDetail);
        }
    }

    /**
     * The wait call could not be cancelled.
     */
    @Override
    public void showError() {
        Toast.makeText(context, getString(R.string.service_exception), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadTimeout() {
        // A timeout ends both the swipe spinner and the first-load progress dialog, so neither
        // keeps spinning. The empty label then reflects whatever stops the adapter holds.
        refreshLayout.setRefreshing(false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (showTimeoutToast) {
            showTimeoutToast = false;
            Toast.makeText(context, getString(R.string.out_time), Toast.LENGTH_SHORT).show();
        }
        if (routeInfoAdapter == null) {
            return;
        }
        if (routeInfoAdapter.getStopList().size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Shown as a fragment under a fixed tag through the support fragment manager.
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    public void onRouteInfoChanged() {
        // The nearest stop is reset and recomputed only when the progress dialog was showing, that
        // is after the first load or a direction switch, not after a plain refresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            simpleRoutePresenter.resetNearestStop();
            simpleRoutePresenter.updateNearestStop();
        }
        if (routeInfoAdapter == null) {
            return;
        }

        // 查询路线或者刷新路线的类型
        if (!routeTypeValid && routeInfoAdapter.getStaticRouteInfo() != null) {
            String routeType = routeInfoAdapter.getStaticRouteInfo().getRouteType();
            if (routeType != null) {
                updateGetOnButton(routeType);
            }
        }

        if (routeInfoAdapter.getStopList().size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshing(false);
        routeInfoAdapter.notifyDataSetChanged();
        List stopList = routeInfoAdapter.getStopList();
        if (stopList != null && stopList.size() != 0) {
            // The direction line reads from the first stop's name to the last stop's name, joined
            // by " -> ".
            routeDirView.setText(getResources().getString(R.string.route_dir_descript)
                    + ((RouteDetailInfo) stopList.get(0)).getStaName() + " -> "
                    + ((RouteDetailInfo) stopList.get(stopList.size() - 1)).getStaName());
            DebugLog.warn(TAG, routeInfoAdapter.getStaticRouteInfo().getDirType());
            // The change-direction option shows only when the route's dirType is "0".
            if (routeInfoAdapter.getStaticRouteInfo().getDirType().equals("0")) {
                setOptionVisible(getString(R.string.change_dir), true);
            } else {
                setOptionVisible(getString(R.string.change_dir), false);
            }
            // Drive times are stored before the title is set; showInstruction and showDriveTime
            // read these stored times.
            updateDriveTime(routeInfoAdapter.getStaticRouteInfo().getFirstBusTime(),
                    routeInfoAdapter.getStaticRouteInfo().getLastBusTime());
            setTitleText(routeInfoAdapter.getStaticRouteInfo().getRouteName());
        }
    }

    @Override
    public void refreshStops() {
        // Only redraws the list from the adapter's current data.
        routeInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String url) {
        DebugLog.info(TAG, "javascriptInterface  url=" + url);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Opens the given URL in a WebImageDialog five sixths of the screen wide, for example 900
        // px on a 1080 px screen.
        Dialog photoDialog = new WebImageDialog(this, url);
        photoDialog.show();
        photoDialog.getWindow().setLayout(dm.widthPixels * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showSimpleStops(List stops) {
        simpleRoutePresenter.loadOperatingState(routeInfoAdapter.getStaticRouteInfo().getRouteCode(), routeInfoAdapter.getStaticRouteInfo().getDir());
        if (stops == null || stops.size() == 0) {
            setOptionVisible(getString(R.string.ticket_price), false);
        } else {
            setOptionVisible(getString(R.string.ticket_price), true);
            changeRouteInfos.clear();
            changeRouteInfos.addAll(stops);
        }
        refreshRouteIcons();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissWithMinimumDelay();
    }

    @Override
    public void showStatus(String currentStopName) {
        titleView.setText(currentStopName);
    }

    @Override
    public void showNoStops() {
        // 定位到当前所在站点，未找到时定位到首站
        int i = 0;
        // Finds the first stop flagged as the current location; index 0 is kept when none is
        // flagged.
        for (int k = 0; k < routeInfoAdapter.getStopList().size(); ++k) {
            if (((RouteDetailInfo) routeInfoAdapter.getStopList().get(k)).isCurLocat()) {
                i = k;
                break;
            }
        }
        // Stop k sits at row 2k, so pos is the row just above it: stop 3 gives row 5.
        int pos = i * 2 - 1;
        if (pos <= (busRunningListView.getCount() - 1)) {
            busRunningListView.setSelection(pos);
        }
    }

    @Override
    public void showRouteName(String title) {
        // Builds the arrival text from a prefix, the given title and a suffix, and shows it in the
        // floating window.
        String waitMsg = context.getResources().getString(R.string.bus_arrival_msg_prefix)
                + title + context.getResources().getString(R.string.bus_arrival);
        FloatWindowHelper.show(waitMsg, 0, this);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // The inflater is bound to this activity's context, so inflated views use the font scale
        // and locale set in attachBaseContext.
        return super.getLayoutInflater().cloneInContext(this);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        collectionImgButton.setSelected(isFavorite);
    }

    @Override
    public void showInstruction(AdditionalInstructionInfo additionalInstruction) {
        // With no instruction, remarks are hidden and the route's own drive time is shown when it
        // is known.
        if (additionalInstruction == null) {
            routeRemarksView.setText("");
            routeRemarksView.setVisibility(View.GONE);
            showDriveTime();
            return;
        }

        String msg = additionalInstruction.getMsg();
        String display = additionalInstruction.getDisplay();
        String busFirstTime = additionalInstruction.getFirstBusTime();
        String busLastTime = additionalInstruction.getLastBusTime();

        // Empty times in the instruction fall back to the route's stored first and last times.
        if ("".equals(busFirstTime)) {
            busFirstTime = firstBusTime;
        }

        if ("".equals(busLastTime)) {
            busLastTime = lastBusTime;
        }

        // Display "0" shows drive time only, "1" shows the message only, "2" shows both; drive
        // time here uses the instruction's times or their fallbacks.
        if ("0".equals(display)) {
            routeDriveTimeView.setVisibility(View.VISIBLE);
            routeRemarksView.setVisibility(View.GONE);
            routeDriveTimeView.setText(context.getResources().getString(R.string.route_dirve_time) + busFirstTime + " - " + busLastTime);
        } else if ("1".equals(display)) {
            routeDriveTimeView.setText("");
            routeRemarksView.setText(msg);
            routeRemarksView.setVisibility(View.VISIBLE);
            routeDriveTimeView.setVisibility(View.GONE);
        } else if ("2".equals(display)) {
            routeDriveTimeView.setVisibility(View.VISIBLE);
            routeRemarksView.setVisibility(View.VISIBLE);
            routeDriveTimeView.setText(context.getResources().getString(R.string.route_dirve_time) + busFirstTime + " - " + busLastTime);
            routeRemarksView.setText(msg);
        } else {
            // Any other display value hides the remarks and shows the route's own drive time, but
            // only when both stored times are known.
            routeRemarksView.setVisibility(View.GONE);
            routeRemarksView.setText("");

            if (firstBusTime.equals("") || lastBusTime.equals("")) {
                return;
            }

            routeDriveTimeView.setVisibility(View.VISIBLE);
            routeDriveTimeView.setText(context.getResources().getString(R.string.route_dirve_time) + firstBusTime + " - " + lastBusTime);
        }
    }

    @Override
    public void showProgress() {

    }

    /**
     * The wait call could not be made.
     */
    @Override
    public void showWaitCallFailed() {
        Toast.makeText(context, getString(R.string.service_exception), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWaitCallRemoved(WaitCallInfo waitCallInfo) {
        // A removed wait call makes the MVP presenter refresh every wait-call state on the list.
        simpleRoutePresenter.refreshWaitCallStates();
    }

    @Override
    public void onWaitCallExpired(WaitCallInfo waitCallInfo) {

    }

    @Override
    public void onBeaconsChanged(List routeInfos) {
        // Beacon updates from the scanner service go straight to the MVP presenter.
        simpleRoutePresenter.onBeaconsChanged(routeInfos);
    }

    private final ServiceConnection beaconConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the scanner's own binder is accepted. This activity is then added as a
            // listener, and onDestroy removes it before unbinding.
            if (service instanceof BeaconScannerService.BeaconScannerBinder) {
                beaconScannerService = ((BeaconScannerService.BeaconScannerBinder) service).getService();
                beaconScannerService.addListener(SimpleRouteInfoActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the service here also stops onDestroy from unbinding.
            beaconScannerService = null;
        }
    };

    private void resetShareButton() {
        // Restores the share button's normal icon and grey text when the popup closes.
        shareImgButton.setImageResource(R.drawable.ic_share_small_nor);
        shareTextView.setTextColor(getResources().getColor(R.color.grey_share));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the callback manager for the share dialog's request code. Any
        // RESULT_OK, such as from request 800 or 900, reports a share.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ShareUtil.reportShare();
        }
    }

}
