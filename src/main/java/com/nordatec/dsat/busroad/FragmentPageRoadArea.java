/*
 * Shows traffic state either in a JavaScript-bridged WebView or in a native traffic-info child
 * fragment, depending on the server reply. initView wires the views, the bridge handlers and
 * full-screen video support, then creates the presenter, which calls back into showBusRoad or
 * showError. Those two callbacks choose the URL, the header style and whether the error panel
 * shows. Two handlers keep pushing the selected POI ids and the POI limit to the page every 500 ms
 * until the page acknowledges each one. A traffic-info ReloadWebViewEvent triggers a new request,
 * and onDestroy stops the pushes and unregisters from EventBus.
 */
package com.nordatec.dsat.busroad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.busroad.impl.BusRoadBasePresenter;
import com.nordatec.dsat.busroad.impl.BusRoadBaseView;
import com.nordatec.dsat.entity.BusRoadResponse;
import com.nordatec.dsat.entity.events.ReloadWebViewEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.traffic.TrafficInfoFragment;
import com.nordatec.dsat.other.MenuPopWindow;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FragmentPageRoadArea extends Fragment implements BusRoadBaseView {
    private Context context;
    private BridgeWebView webView;
    private String url;
    private BusRoadBasePresenter presenter;
    private LinearLayout errorView;
    /**
     * Set by showError and cleared by loadWebPage when it starts a load; updateErrorView reads it
     * to show or hide the error panel.
     */
    private boolean hasError = false;
    /**
     * Lets only the first error also attempt a page load; updateErrorView clears it after that
     * attempt.
     */
    private boolean loadPending = true;
    private String responseType = "";
    private ImageButton transferButton;
    /**
     * Set by reloadData and showBusRoad; showBusRoad loads the page only while it is true.
     */
    private boolean needToLoadPage = false;

    /**
     * Selects between the transfer button's menu-popup role and its back-to-main role; initView
     * sets it to false before anything reads it.
     */
    private boolean isTabBar = true;

    private boolean isNewVersion = false;
    private TextView titileTv;
    private MenuPopWindow menuPopWindow;

    private TrafficInfoFragment trafficInfoFragment;
    private FrameLayout shakeFragment;
    /**
     * Drives the repeating w_updatePoiType push, while updateHandlerMax drives w_updatePoiRange.
     * Both post to the looper of the thread that created the fragment.
     */
    private final Handler updateHandler = new Handler(Looper.myLooper());
    private final Handler updateHandlerMax = new Handler(Looper.myLooper());
    // video
    private FrameLayout video_fullView;
    /**
     * Non-null only while the page shows a full-screen view; onShowCustomView refuses a second
     * view while this is set.
     */
    private View customView;// 全屏时的布局
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Sends the selected POI ids to the page and re-arms itself for 500 ms later. The push
     * therefore repeats until onPoiTypeResult sees receivedSuccess and clears the handler.
     */
    private void updatePoiType() {
        webView.callHandler("w_updatePoiType", GuideApplication.selectedPoiIds, result -> onPoiTypeResult(result));
        schedulePoiTypeUpdate(500L);
    }

    /**
     * An empty url, meaning no usable reply has set one yet, leaves both the WebView and hasError
     * untouched. Otherwise hasError is cleared before loading so that a later showError can set it
     * again.
     */
    private void loadWebPage() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DebugLog.info("FragmentPageRoadArea", "load webview URL==" + url);
        hasError = false;
        webView.loadUrl(url);
    }

    /**
     * presenter.requestRoadState() is what sends a new request. needToLoadPage makes the next usable response
     * load its page.
     */
    private void reloadData() {
        if (!this.needToLoadPage) {
            this.needToLoadPage = true;
        }
        presenter.requestRoadState();
    }

    private void showTrafficInfoFragment() {
        // Created and added only once; later type "3" replies only make the container visible
        // again.
        if (trafficInfoFragment == null) {
            trafficInfoFragment = new TrafficInfoFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragment_traffic, trafficInfoFragment).show(trafficInfoFragment).commit();
        }
    }

    private void schedulePoiRangeUpdate(long l) {
        // Clearing first keeps at most one pending push per handler, so scheduling again restarts
        // the delay instead of queueing duplicates.
        updateHandlerMax.removeCallbacksAndMessages(null);
        updateHandlerMax.postDelayed(() -> updatePoiRange(), l);
    }

    private void schedulePoiTypeUpdate(long l) {
        updateHandler.removeCallbacksAndMessages(null);
        updateHandler.postDelayed(() -> updatePoiType(), l);
    }

    private void initView(View view) {
        shakeFragment = (FrameLayout) view.findViewById(R.id.fragment_traffic);
        video_fullView = (FrameLayout) view.findViewById(R.id.fragment_traffic_custom_view);
        this.shakeFragment.setVisibility(View.GONE);
        this.webView = (BridgeWebView) view.findViewById(R.id.web_route_detail);
        this.errorView = (LinearLayout) view.findViewById(R.id.ll_error_view);
        this.titileTv = (TextView) view.findViewById(R.id.titile_tv);
        this.transferButton = (ImageButton) view.findViewById(R.id.btn_transfer);
        this.errorView.setVisibility(View.GONE);
        this.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestRoadState();
            }
        });
        // With isTabBar false, the button gets top_back and its click returns to
        // MainBlindActivity.
        isTabBar = false;
        if (isTabBar) {
            this.transferButton.setImageResource(R.drawable.route_icon);
        } else {
            this.transferButton.setImageResource(R.drawable.top_back);
        }
        this.transferButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTabBar) {
                    if (menuPopWindow != null)
                        menuPopWindow.showMenu(transferButton, false);
                } else {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        // NEW_TASK with CLEAR_TOP brings an existing MainBlindActivity forward and
                        // removes the activities above it; the host activity then finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(getActivity(), MainBlindActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
        });

        menuPopWindow = new MenuPopWindow(getActivity());
        // WebView属性设置
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission decisions are kept in a private app directory named "database".
        String dir = this.getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        this.webView.getSettings().setGeolocationDatabasePath(dir);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // 支持访问本地文件
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // The page sends a JSON object with a boolean isHide. Malformed data or a missing key
        // falls back to showing the button.
        webView.registerHandler("m_hideBackIcon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    boolean isHide = jsonObj.getBoolean("isHide");
                    if (isHide)
                        transferButton.setVisibility(View.GONE);
                    else
                        transferButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    transferButton.setVisibility(View.VISIBLE);
                }
            }
        });
        //打开WebView
        webView.registerHandler("m_jumpWebPage", (data, function) -> openWebPage(data, function));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to remove when no full-screen view was accepted.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                video_fullView.removeView(customView);
                customView = null;
                video_fullView.setVisibility(View.GONE);
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view is allowed at a time, so a second request is ended at
                // once through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                video_fullView.addView(customView);
                video_fullView.setVisibility(View.VISIBLE);
                // Raised above the WebView so the full-screen view covers it.
                video_fullView.bringToFront();

            }
        });

        // The presenter exists only from here on, so showBusRoad, showError and the error-panel
        // retry all depend on initView having run.
        presenter = new FragmentPageRoadAreaPresenter(this);
        startPresenterIfNeeded();

        EventBus.getDefault().register(this);
        // Both pushes start 50 ms after setup and then repeat every 500 ms until acknowledged.
        schedulePoiTypeUpdate(50L);
        schedulePoiRangeUpdate(50L);
    }

    /**
     * Outside tab-bar mode the request starts immediately. In tab-bar mode it starts only when the
     * arguments carry byPushMessage set to true.
     */
    private void startPresenterIfNeeded() {
        if (!this.isTabBar) {
            presenter.start();
        } else {
            if (getArguments() != null && getArguments().getBoolean("byPushMessage", false)) {
                presenter.start();
            }
        }
    }

    @Override
    public boolean isNewVersion() {
        return this.isNewVersion;
    }

    /**
     * With hasError set, the panel shows, and on the first such call (loadPending) the current url
     * is also loaded. Because loadWebPage clears hasError, the panel stays visible until
     * updateErrorView runs again.
     */
    private void updateErrorView() {
        if (hasError) {
            this.errorView.setVisibility(View.VISIBLE);
            if (this.loadPending) {
                loadWebPage();
                loadPending = false;
            }
        } else {
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects title and url keys. Bad JSON or a missing key throws, is caught, and nothing opens;
     * the bridge callback is not answered in any case.
     */
    private void openWebPage(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            Intent i = new Intent(requireContext(), WebViewActivity.class);
            i.putExtra("title", title);
            i.putExtra("web_url", url);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same repeating pattern as updatePoiType, sending maxPoiCount as a string on the
     * updateHandlerMax handler.
     */
    private void updatePoiRange() {
        webView.callHandler("w_updatePoiRange", String.valueOf(GuideApplication.maxPoiCount), result -> onPoiRangeResult(result));
        schedulePoiRangeUpdate(500L);
    }

    /**
     * Only an explicit receivedSuccess of true stops the loop. A false value, bad JSON or a
     * missing key leaves the next 500 ms push in place.
     */
    private void onPoiRangeResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            boolean receivedSuccess = jsonObj.getBoolean("receivedSuccess");
            if (receivedSuccess) {
                updateHandlerMax.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPoiTypeResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            boolean receivedSuccess = jsonObj.getBoolean("receivedSuccess");
            if (receivedSuccess) {
                updateHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_page_road_area, null);
        this.context = this.getActivity().getBaseContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be read before initView, which starts the presenter whose request parameters
            // call isNewVersion().
            this.isNewVersion = bundle.getBoolean("isNewVersion");
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, pending pushes would still run after destroy and call into the WebView.
        updateHandlerMax.removeCallbacksAndMessages(null);
        updateHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ReloadWebViewEvent event) {
        DebugLog.info("FragmentPageRoadArea", "event refresh" + event.getType() + "  webType=" + event.getWebType());
        // Reload events for other web types are ignored.
        if (MenuInfo.TRAFFIC_INFO != event.getWebType())
            return;
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
        DebugLog.info("FragmentPageRoadArea", "fragment_onPause...");
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
        // WebView timers are process-wide, so this restarts JavaScript timers for every WebView,
        // not just this one.
        this.webView.resumeTimers();
        DebugLog.info("FragmentPageRoadArea", "fragment_onResume...");
    }

    @Override
    public void showError() {
        hasError = true;
        updateErrorView();
    }

    @Override
    public void showBusRoad(BusRoadResponse response) {
        responseType = response.getType();
        DebugLog.info("FragmentPageRoadArea", "responseType=" + responseType);
        DebugLog.info("FragmentPageRoadArea", "responseUrl=" + response.getTrafficUrl());
        // Type "3" replaces the web page with the native traffic-info fragment and skips all URL
        // handling.
        if ("3".equals(responseType)) {
            shakeFragment.setVisibility(View.VISIBLE);
            showTrafficInfoFragment();
            return;
        }

        needToLoadPage = true;
        shakeFragment.setVisibility(View.GONE);
        String hasTitle = response.getHasTitle();
        // For example, a traffic URL ending "?id=1" with hasTitle "1" becomes
        // "?id=1&type=android". A hasTitle value other than "0" or "1" keeps the url from an
        // earlier reply and leaves the header unchanged.
        if ("0".equals(hasTitle)) {
            url = response.getTrafficUrl();
            //0代表不带顶部title，1代表带顶部title
            if (!isNewVersion) {
                if (isTabBar)
                    transferButton.setImageResource(R.drawable.route_icon1);
                else
                    transferButton.setImageResource(R.drawable.top_back);
                titileTv.setVisibility(View.GONE);
            } else {
                //此为新版界面
                transferButton.setImageResource(R.drawable.btn_back);
                titileTv.setText(getText(R.string.new_traffic_situation));
                titileTv.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(hasTitle)) {
            url = response.getTrafficUrl() + "&type=android";
            if (!isNewVersion) {
                if (isTabBar)
                    transferButton.setImageResource(R.drawable.route_icon);
                else
                    transferButton.setImageResource(R.drawable.top_back);
                titileTv.setText(getText(R.string.traffic_situation));
                titileTv.setVisibility(View.VISIBLE);
            } else {
                transferButton.setImageResource(R.drawable.btn_back);
                titileTv.setText(getText(R.string.new_traffic_situation));
                titileTv.setVisibility(View.VISIBLE);
            }
        }
        if (!needToLoadPage)
            return;
        // A non-empty url makes loadWebPage clear hasError, so the check below hides the error
        // panel. With an empty url, hasError keeps its old value and a visible panel stays.
        loadWebPage();
        if (!hasError)
            updateErrorView();
    }

}
