/*
 * Hosts a JavaScript-bridged web page for hotspot route queries, under a toolbar that shows either
 * a back button or a pinned menu. onCreateView runs initViews, which sets up the toolbar and
 * WebView, and then initWebView, which loads the page and registers the named handlers the page
 * calls. This order matters because initWebView uses the webView field that initViews assigns.
 * Route queries from the page go to the presenter, whose showResult opens the detail screen with
 * the start and end names stored by the query handler. While the fragment is resumed, compass
 * readings from the sensor manager go back to the page through callJs.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.reflect.TypeToken;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;
import com.nordatec.dsat.entity.HotFixPointInfo;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.ShareInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.hotfix.HotFixConstract;
import com.nordatec.dsat.hotfix.HotFixPresenter;
import com.nordatec.dsat.hotspotdetail.HotSpotDetailActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.HomeMenuPopWindow;
import com.nordatec.dsat.sensor.MySensorManager;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.ShareUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.ArrayUtils;

public class HotStopWebFragment extends Fragment implements HotFixConstract.HotFixBaseView, View.OnClickListener, SensorEventListener {
    /**
     * Base address of the embedded page. Its scheme, host and port also decide which origin is
     * granted geolocation.
     */
    private static final String SCENIC_PAGE_URL = "https://scenic.example:8017/stc/scenic/";

    private View rootView;
    private View toolBar;
    private BridgeWebView webView;
    private HotFixConstract.HotFixBasePresenter presenter;

    private String startName, endName;
    private HomeMenuPopWindow menuPopWindow;
    private ShareInfo shareInfo;

    private void showShortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private static boolean isScenicPageOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri requested = Uri.parse(origin);
        Uri page = Uri.parse(SCENIC_PAGE_URL);
        return page.getScheme().equalsIgnoreCase(requested.getScheme())
                && page.getHost().equalsIgnoreCase(requested.getHost())
                && page.getPort() == requested.getPort();
    }

    private void initWebView(){
        presenter = new HotFixPresenter(this, getActivity());
        // The locale's underscores become hyphens, so zh_tw is sent as lang=zh-tw in the hash
        // query.
        webView.loadUrl(SCENIC_PAGE_URL + "#/?lang=" + GuideApplication.locale.replace('_', '-') + "&lamp=1&banner=1");
        // Answers a message from the page that names no registered handler with a toast and a
        // fixed reply.
        webView.setDefaultHandler((data, function) -> {
            // 默认接收到js的数据，并且可以回复
            Toast.makeText(getActivity(), "默认接收到js的数据：" + data, Toast.LENGTH_LONG).show();
            function.onCallBack("java默认接收完毕，并回传数据给js");
        });
        // Expects a JSON list of at least two points, the first being the start and the second the
        // end. Their names are kept for showResult, and their hotspot ids start the route search.
        webView.registerHandler("m_getHotQuery", (data, function) -> {
            List<HotFixPointInfo> horPoints = GsonUtils.fromJson(data, new TypeToken<List<HotFixPointInfo>>(){}.getType());
            startName = horPoints.get(0).getName();
            endName = horPoints.get(1).getName();
            presenter.searchRoute(horPoints.get(0).getHotspotId(), horPoints.get(1).getHotspotId());
        });
        // Stores the share parameters that m_shareUrl needs later; a later call replaces them.
        webView.registerHandler("m_isShareParamsFromHot", (data, function) -> {
            shareInfo = GsonUtils.fromJson(data, ShareInfo.class);
        });
        // Builds the share link from the last stored parameters, so m_isShareParamsFromHot must
        // have run first, otherwise only a toast appears. Here hyphens become underscores, so
        // zh-tw would be sent as zh_tw.
        webView.registerHandler("m_shareUrl", (data, function) -> {
            if(shareInfo == null){
                ToastUtils.showShort("分享失败，无法获取到线路信息，请重试。");
                return;
            }
            String shareUrl = "https://hotspot.example:28015/hotspot/?language=" + GuideApplication.locale.replace('-', '_')
                    + "#/routeLink?isFromAppShare=" + shareInfo.isFromAppShare()
                    + "&originHotspotId=" + shareInfo.getOriginHotspotId()
                    + "&destinationHotspotId=" + shareInfo.getDestinationHotspotId();
            ShareUtil.showSharePopup(getActivity(), webView, webView, shareUrl, getString(R.string.hot_attraction_title_remind), getString(R.string.attractions_olution_remind), 8, 120);
        });
        webView.registerHandler("m_goRouteLine", (data, function) -> {
            // Empty data is ignored, so nothing opens.
            if (ObjectUtils.isNotEmpty(data)){
                RouteInfo route = GsonUtils.fromJson(data, RouteInfo.class);
                route.setDir(route.getDirection());
                String routeNo = route.getRouteName();
                // Left-pads the route name with zeros to five characters, so 55 becomes 00055,
                // while a name of five or more characters is kept as is.
                StringBuilder tempStr = new StringBuilder();
                if (routeNo.length() < 5) {
                    for (int i = 0; i < (5 - routeNo.length()); i++) {
                        tempStr.append("0");
                    }
                }
                tempStr.append(routeNo);
                route.setRouteCode(tempStr.toString());
                // The route is posted as a sticky event before the activity starts, so the
                // activity can still receive it when it subscribes after launch.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SimpleRouteInfoActivity.class);

                // 设置事件数据
                EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(route));
                // 启动Activity
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Chooses the toolbar layout from the pinned-menu setting and configures the WebView. It must
     * run before initWebView, which uses the webView field set here.
     */
    private void initViews(){
        Activity activity = this.getActivity();
        boolean isShowPinnedMenu = MenuUtil.isPinnedMenu(MenuInfo.HOT_STOP);

        // 获得顶部ToolBar
        toolBar =  rootView.findViewById(R.id.toolBar);
        //标题内容(左)
        TextView tvTitle =  rootView.findViewById(R.id.tv_toolbar_title);

        tvTitle.setText(getResources().getString(R.string.hot_fix_query));
        //标题返回按钮(左)
        ImageButton ivBack =  rootView.findViewById(R.id.iv_toolbar_back);
        //固定菜单导航(右)
        ImageButton ivMenu =  rootView.findViewById(R.id.iv_menu_legend);
        if (isShowPinnedMenu) {
            // INVISIBLE hides the back button but keeps its space in the toolbar.
            ivBack.setVisibility(View.INVISIBLE);
            ivMenu.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built on the first tap and reused on later taps.
                    if (menuPopWindow == null) {
                        menuPopWindow = new HomeMenuPopWindow(requireActivity(), GuideApplication.homeMenuEntities);
                        menuPopWindow.setOnMenuClickListener(new HomeMenuPopWindow.OnMenuClickListener() {
                            @Override
                            public void onMenuClick(HomeMenuEntity entity) {
                                menuPopWindow.dismiss();
                                openMenuEntity(entity);
                            }
                        });
                    }

                    menuPopWindow.showAsDropDown(ivMenu, -13, -16);
                }
            });
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivMenu.setVisibility(View.INVISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the activity captured when the views were set up, if there was one.
                    if(activity != null){
                        activity.finish();
                    }
                }
            });
        }

        webView = rootView.findViewById(R.id.jsWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The second argument grants permission only to the page's own origin. False means
                // the decision is not retained, so each prompt is decided again.
                callback.invoke(origin, isScenicPageOrigin(origin), false);
            }
        });
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * The more entry starts MoreActivity with request code 1. Any other entry opens its
     * locale-specific URL and title in WebViewActivity.
     */
    private void openMenuEntity(HomeMenuEntity entity) {
        if (entity.getMenuId().equals("more")) {
            // go to more activity
            Intent intent = new Intent();
            intent.setClass(requireContext(), MoreActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(requireActivity(), WebViewActivity.class);

            String url = "";
            String title = "";
            // A locale outside these four cases leaves url and title as empty strings.
            switch (GuideApplication.locale) {
                case "zh_tw":
                    url = entity.getUrlTw();
                    title = entity.getNameTw();
                    break;
                case "zh_cn":
                    url = entity.getUrlCn();
                    title = entity.getNameCn();
                    break;
                case "en":
                    url = entity.getUrlEn();
                    title = entity.getNameEn();
                    break;
                case "pt":
                    url = entity.getUrlPt();
                    title = entity.getNamePt();
                    break;
            }
            // An isClose value of 1 hides the title layout; any other value, null included, shows
            // it.
            boolean isShowTitleLayout = !Objects.equals(entity.getIsClose(), "1");

            intent.putExtra("title", title);
            intent.putExtra("web_url", url);

            intent.putExtra("isShowCloseBtn", false);
            intent.putExtra("isShowTitleLayout", isShowTitleLayout);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_stop_web, null);

        initViews();
        initWebView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter that initWebView created during onCreateView.
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void showResult(HotFixResult result) {
        // Sends the names stored by m_getHotQuery together with the result, all in one bundle
        // under pointInfo.
        Intent intent = new Intent(getActivity(), HotSpotDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("start", startName);
        bundle.putString("end", endName);
        bundle.putSerializable("result", result);
        intent.putExtra("pointInfo", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void showPoints(int type, List points) {
    }

    private void showLongToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Calls the named page function with the data and shows whatever the page replies as a long
     * toast.
     */
    private void callJs(String data, String function) {
        // 调用js中的函数
        webView.callHandler(function, data, data1 -> {
            showLongToast(data1);
        });
    }

    @Override
    public void showError(int type, String msg) {

    }

    @Override
    public void showMessage(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView and its timers and starts compass updates; onStop removes the
        // listener again.
        webView.onResume();
        webView.resumeTimers();
        MySensorManager.getInstance(requireActivity()).registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MySensorManager.getInstance(requireActivity()).unregisterListener(this);
    }

    // 定义数值变量以避免频繁的JS调用
    private float lastAzimuth = 0;

    /**
     * lastAzimuth starts at 0, so the first reading is sent only if it differs from 0 by more than
     * 3.5.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || ArrayUtils.isEmpty(event.values)) {
            return;
        }

        // values[0] is taken as the azimuth in degrees.
        float azimuth = event.values[0];

        // 计算新旧值之间的差异，以决定是否触发JavaScript调用
        float difference = Math.abs(lastAzimuth - azimuth);

        // 只有当azimuth值的差异超过一定范围时，才发送数据到JavaScript
        if (difference > 3.5F) {
            // Only a sent reading becomes the new reference, so small drifts add up until they
            // pass the threshold.
            lastAzimuth = azimuth;

            // Turns the heading by 180 degrees and folds it back into range. For example, 200
            // becomes 380 and then 20, while 100 becomes 280.
            float finalValue = azimuth + 180;
            if (finalValue > 360) {
                finalValue -= 360;
            }

            // 调用JavaScript
            callJs(finalValue + "", "w_sensorChanged");
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
