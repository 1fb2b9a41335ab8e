/*
 * Hosts a point-to-point trip page in a BridgeWebView and connects it to native code in both
 * directions. onCreateView first builds the toolbar and finds the web view, then loads the page
 * with optional destination arguments. It also registers the m_ handlers the page calls to fill
 * inputs, share, open route details or open other pages. Native code pushes data the other way
 * through callJs and w_ handlers: presenter marker callbacks, compass headings from the sensor
 * listener, and two POI settings resent on separate handlers until the page acknowledges them.
 * EventBus registration and the resend loops last from view creation until onDestroyView.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.ShareInfo;
import com.nordatec.dsat.entity.events.KeyPoiEvent;
import com.nordatec.dsat.entity.events.PoiSettingEvent;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.sensor.MySensorManager;
import com.nordatec.dsat.transfer.fragment.map.SuperMapConstract;
import com.nordatec.dsat.transfer.fragment.map.SuperMapPresenter;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.ProgressUtil;
import com.nordatec.dsat.util.ShareUtil;
import com.torrerio.imobilelite.maps.LineOverlay;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONObject;

/**
 * Implements the presenter's view contract, but only the marker and location callbacks forward
 * anything to the page; the map-drawing callbacks have empty bodies.
 */
public class MiddleWebFragment extends Fragment implements SuperMapConstract.SuperMapBaseView, SensorEventListener {
    private View rootView;
    private BridgeWebView webView;
    private SuperMapConstract.SuperMapBasePresenter presenter;
    private AlertDialog progressDialog;
    /**
     * Last heading forwarded to the page, stored as the raw sensor reading before any wrap past
     * 360; it starts at 0, so a first reading of 2 is not sent but one of 5 is.
     */
    private float lastDegree = 0;
    private MenuPopWindow menuPopWindow;
    /**
     * Replaced by each m_isShareParams message and read by m_shareUrl; it stays null until the
     * page sends the first one.
     */
    private ShareInfo shareInfo;
    /**
     * Two handlers, both bound to the looper of the thread that builds the fragment, so clearing
     * one resend loop with removeCallbacksAndMessages(null) never cancels the other.
     */
    private final Handler typeHandler = new Handler(Looper.myLooper());
    private final Handler rangeHandler = new Handler(Looper.myLooper());

    /**
     * Stores the destination as string arguments that setupWebContent reads back; null or empty
     * values are left out of the page URL.
     */
    public static MiddleWebFragment newInstance(String lat, String lng, String name) {
        MiddleWebFragment middleWebFragment = new MiddleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        bundle.putString("name", name);
        middleWebFragment.setArguments(bundle);
        return middleWebFragment;
    }

    /**
     * Takes the payload first and the handler name second, the reverse of callHandler; whatever
     * the page answers is shown as a long toast.
     */
    private void callJs(String data, String functionCode) {
        webView.callHandler(functionCode, data, str -> showToast(str));
    }

    /**
     * Cancels any pending range send before posting, so at most one is ever queued on
     * rangeHandler.
     */
    private void schedulePoiRange(long delay) {
        rangeHandler.removeCallbacksAndMessages(null);
        rangeHandler.postDelayed(this::updatePoiRange, delay);
    }

    private void schedulePoiType(long delay) {
        typeHandler.removeCallbacksAndMessages(null);
        typeHandler.postDelayed(this::updatePoiType, delay);
    }

    private void setupWebContent() {
        progressDialog = ProgressUtil.createProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The presenter gets this fragment as its view, so its results arrive through
        // updateMarkerType, addMarker, refreshMarkers and showLocation; it is destroyed in
        // onDestroyView.
        presenter = new SuperMapPresenter(this);
        presenter.start();
        StringBuilder builder = new StringBuilder("https://www.transit.example/pointToPoint/index.html?language=");
        builder.append(GuideApplication.locale);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String lat = bundle.getString("lat");
            String lng = bundle.getString("lng");
            String name = bundle.getString("name");

            // Both coordinates are required, and they go in longitude-first order: lat "1" and lng
            // "2" append "&endPoint=2,1".
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                builder.append("&endPoint=").append(lng).append(",").append(lat);
            }

            if (!TextUtils.isEmpty(name)) {
                builder.append("&searchEnd=").append(name);
            }
        }
        // The handlers below are registered within this same call on the main thread, before the
        // page load started here can deliver any message to them.
        webView.loadUrl(builder.toString());
        // Catches page messages sent without a handler name: it shows the data in a toast and
        // answers the page with a fixed string.
        webView.setDefaultHandler((data, function) -> {
            String text = "默认接收到js的数据：" + data;
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            function.onCallBack("java默认接收完毕，并回传数据给js");
        });
        // Parses the page's JSON into a TransferCollectionInfo and broadcasts it to EventBus
        // subscribers as a PoiSettingEvent; nothing is answered back to the page.
        webView.registerHandler("m_fillInput", (data, function) -> {
            String text = "指定接收到js的数据：" + data;
            final TransferCollectionInfo mInfo = GsonUtils.fromJson(data, TransferCollectionInfo.class);
            mInfo.setStatus(mInfo.getStatus() - 1);
            EventBus.getDefault().post(new PoiSettingEvent(mInfo, mInfo.getStatus() - 1, false));
        });

        // Only stores the parameters; the share link is built later, when m_shareUrl arrives.
        webView.registerHandler("m_isShareParams", (data, function) -> {
            String text = "指定接收到js的数据：" + data;
            shareInfo = GsonUtils.fromJson(data, ShareInfo.class);
        });

        webView.registerHandler("m_shareUrl", (data, function) -> {
            String text = "指定接收到js的数据：" + data;
            // The locale's '-' is switched to '_' for this link only, so a locale of "en-US"
            // becomes "en_US"; the other values come from the last stored shareInfo.
            String shareUrl = "https://www.transit.example/pointToPoint/pointToPoint.html?language=" + GuideApplication.locale.replace('-', '_') + "#/?isFromAppShare=" + shareInfo.isFromAppShare()
                    + "&searchStart=" + shareInfo.getSearchStart() + "&searchEnd=" + shareInfo.getSearchEnd() + "&startPoint=" + shareInfo.getStartPoint()
                    + "&endPoint=" + shareInfo.getEndPoint() + "&habitValue=" + shareInfo.getHabitValue() + "&planIndex=" + shareInfo.getPlanIndex();
            // The picker fields are optional and are appended only when ObjectUtils reports them
            // non-empty.
            if (ObjectUtils.isNotEmpty(shareInfo.getPickerTime())) {
                shareUrl += "&pickerTime=" + shareInfo.getPickerTime();
            }
            if (ObjectUtils.isNotEmpty(shareInfo.getPickerValue())) {
                shareUrl += "&pickerValue=" + shareInfo.getPickerValue();
            }
            Globaldata.shareType = "5";
            ShareUtil.showSharePopup(getActivity(), webView, webView, shareUrl, getString(R.string.point_to_point_title_remind), getString(R.string.point_to_point_solution_remind), 8, 120);
        });

        webView.registerHandler("m_goRouteLine", (data, function) -> {
            String text = "指定接收到js的数据：" + data;
            RouteInfo routeInfo = GsonUtils.fromJson(data, RouteInfo.class);
            Intent intent = new Intent();
            intent.setClass(getActivity(), SimpleRouteInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ShowSimpleRouteInfoEvent wsEvent = new ShowSimpleRouteInfoEvent(routeInfo);
            // Posted sticky before the activity starts, so SimpleRouteInfoActivity still receives
            // the route when it registers with EventBus later.
            EventBus.getDefault().postSticky(wsEvent);
            getActivity().startActivity(intent);
        });
        webView.registerHandler("m_jumpWebPage", (data, function) -> {
            openWebPage(data, function);
        });
        // The first sends of the POI range and type go out after 500 ms; after that each repeats
        // every 1000 ms until the page acknowledges it.
        schedulePoiRange(500);
        schedulePoiType(500);
    }

    /**
     * Expects JSON with string fields title and url; malformed data or a missing key throws, is
     * logged, and opens nothing, and the page gets no answer.
     */
    private void openWebPage(String data, CallBackFunction function) {
        try {
            JSONObject o = new JSONObject(data);
            String title = o.getString("title");
            String url = o.getString("url");
            Intent intent = new Intent(requireContext(), WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("web_url", url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    // Resent every second until the page acknowledges receipt
    private void updatePoiRange() {
        // Sends maxPoiCount as text. Only a reply that parses to JSON with receivedSuccess true
        // cancels the follow-up; any other reply or a parse failure leaves it queued.
        webView.callHandler("w_updatePoiRange",
                String.valueOf(GuideApplication.maxPoiCount),
                result -> {
                    try {
                        JSONObject o = new JSONObject(result);
                        boolean isSuccess = o.getBoolean("receivedSuccess");
                        if (isSuccess) {
                            rangeHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        // The page's reply comes back asynchronously, after this resend is queued, so an
        // acknowledgment removes it and the loop ends.
        schedulePoiRange(1000);
    }

    // Resent every second until the page acknowledges receipt
    private void updatePoiType() {
        // Same loop as updatePoiRange, but it sends selectedPoiIds as they are and stops only
        // typeHandler.
        webView.callHandler("w_updatePoiType",
                GuideApplication.selectedPoiIds,
                result -> {
                    try {
                        JSONObject o = new JSONObject(result);
                        boolean isSuccess = o.getBoolean("receivedSuccess");
                        if (isSuccess) {
                            typeHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        schedulePoiType(1000);
    }

    /**
     * No-op, like the other map callbacks below with empty bodies.
     */
    @Override
    public void drawRoute(LineOverlay lineOverlay, List routeList) {

    }

    @Override
    public void showPoiList(List poiList) {

    }

    @Override
    public void setPoiType(int poiType) {

    }

    /**
     * Also finds and configures the web view and registers with EventBus, so it must run before
     * setupWebContent, which uses webView at once.
     */
    private void initToolbar() {
        Activity context = getActivity();
        boolean isPointToPointPinned = MenuUtil.isPinnedMenu(MenuInfo.POINT_TO_POINT);
        TextView tv_title = rootView.findViewById(R.id.tv_toolbar_title);
        tv_title.setText(getResources().getString(R.string.point_to_point));
        View toolBar = rootView.findViewById(R.id.toolBar);
        ImageButton backBtn = rootView.findViewById(R.id.iv_toolbar_back);
        ImageButton legendBtn = rootView.findViewById(R.id.iv_menu_legend);
        // When the point-to-point menu is pinned, the toolbar is hidden and the legend button
        // opens the menu popup; otherwise the back button finishes the host activity.
        if (isPointToPointPinned) {
            if (context != null) {
                // Without an activity, menuPopWindow stays null, and the click listener checks for
                // that.
                menuPopWindow = new MenuPopWindow(context);
            }
            toolBar.setVisibility(View.GONE);
            backBtn.setVisibility(View.INVISIBLE);
            legendBtn.setVisibility(View.VISIBLE);
            legendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopWindow != null) {
                        menuPopWindow.showMenu(legendBtn, false);
                    }
                }
            });
        } else {
            backBtn.setVisibility(View.VISIBLE);
            legendBtn.setVisibility(View.INVISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context was captured when the view was built; the check covers a fragment
                    // that had no activity then.
                    if (context != null) {
                        context.finish();
                    }
                }
            });
        }
        webView = (BridgeWebView) rootView.findViewById(R.id.jsWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        //允许https加载http资源
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Matched by unregister in onDestroyView; EventBus throws if the same subscriber registers
        // twice, so each view creation needs that call.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initToolbar assigns webView, and setupWebContent loads the page into it
        // immediately.
        rootView = inflater.inflate(R.layout.fragment_middle_web, container, false);
        initToolbar();
        setupWebContent();
        return rootView;
    }

    @Override
    public void updateMarkerType(int poiType) {
        // Passes the POI type to the page's w_clearMarker handler as a decimal string.
        callJs(poiType + "", "w_clearMarker");
    }

    @Override
    public void addMarker(final TransferCollectionInfo poiInfo, final int index, final boolean isPoint) {
        // Null POIs are dropped; index and isPoint are not forwarded, only the POI serialized to
        // JSON.
        if (poiInfo != null) {
            callJs(GsonUtils.toJson(poiInfo), "w_addMarker");
        }
    }

    @Override
    public void refreshMarkers() {
        // Sends an empty payload; the handler name alone carries the request.
        callJs("", "w_changeMarker");
    }

    @Override
    public void showLocation(TransferCollectionInfo transferInfo) {
        callJs(GsonUtils.toJson(transferInfo), "w_getLocation");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued resends so no delayed send runs against the web view of a destroyed view.
        rangeHandler.removeCallbacksAndMessages(null);
        typeHandler.removeCallbacksAndMessages(null);
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers KeyPoiEvent here through its onEvent naming convention while the fragment
     * is registered. Type 0 resends the selected POI types and type 1 the POI range after 50 ms,
     * replacing any pending resend; other types are ignored.
     */
    public void onEvent(KeyPoiEvent event) {
        switch (event.getType()) {
            case 0:
                schedulePoiType(50);
                break;
            case 1:
                schedulePoiRange(50);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers acts on every WebView in the process, not only this one.
        webView.resumeTimers();
        webView.onResume();
        // Registered here and removed in onStop, so headings reach the page only between resume
        // and stop.
        MySensorManager.getInstance(getHostActivity().getApplicationContext()).registerListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that carry no values are ignored.
        if (event == null || ArrayUtils.isEmpty(event.values)) return;

        float degree = event.values[0];
        // Only changes of more than 3.5 degrees are sent: with lastDegree at 10, a reading of 12
        // is dropped, and a reading of 14 is sent and stored.
        if (Math.abs(lastDegree - degree) > 3.5f) {
            lastDegree = degree;
            // The raw value is stored before this single wrap, so a reading of 365 is stored as
            // 365 and sent as 5.
            if (degree > 360) {
                degree -= 360;
            }
            callJs(degree + "", "w_sensorChanged");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MySensorManager.getInstance(getHostActivity().getApplicationContext()).unregisterListener(this);
    }

    @Override
    public void clearPoiMarkers(boolean isAnime) {

    }

    @Override
    public void setWalkOnly(boolean isWalkOnly) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void showHedgePois(List poiList) {

    }

    @Override
    public void setHedgeStatus(boolean status) {

    }

    @Override
    public boolean isMapReady() {
        // Always reports the map as not ready.
        return false;
    }

    @Override
    public Context getHostActivity() {
        return getActivity();
    }

    @Override
    public void reloadWebView() {
        // Reloads whatever page the web view currently shows, including its query parameters.
        webView.reload();
    }

    @Override
    public void clearSelectMarker(int selectedMarker) {

    }

    @Override
    public void clearOverlay() {

    }

    @Override
    public void refreshMap() {

    }
}
