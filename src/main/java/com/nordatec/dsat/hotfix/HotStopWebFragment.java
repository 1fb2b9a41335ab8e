/*
 * Hosts a hot-spot query web page in a BridgeWebView and connects its JavaScript handlers to
 * native code. When the page sends two chosen points, the fragment stores their names and asks the
 * presenter to search a route between their hotspot ids. When the presenter calls showResult, the
 * result and the names are packed into a bundle and HotSpotDetailActivity opens. Other handlers
 * open a route screen through a sticky EventBus event, or show and hide the toolbar. onCreateView
 * must run initToolBar before initWebView, because the WebView is found and configured in
 * initToolBar and only loaded in initWebView.
 */
package com.nordatec.dsat.hotfix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.entity.HotFixPointInfo;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.hotspotdetail.HotSpotDetailActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.ProgressUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotStopWebFragment extends Fragment implements HotFixConstract.HotFixBaseView, View.OnClickListener {
    /**
     * Found and configured in initToolBar, then loaded and given its JavaScript handlers in
     * initWebView.
     */
    private BridgeWebView webView;

    private View rootView;
    //工具栏
    private View toolBar;

    private HotFixConstract.HotFixBasePresenter presenter;
    private AlertDialog loadingDialog;
    /**
     * startName and endName are set by handleHotQuery and read later by showResult, so a result is
     * shown with the names of the most recent query.
     */
    private String startName;
    private String endName;
    private MenuPopWindow menuPopWindow;

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates the presenter and a loading dialog that cannot be cancelled by back or outside taps,
     * then loads the page and registers the handlers; each lambda only forwards to a private
     * method.
     */
    private void initWebView(){
        presenter = new HotFixPresenter(this,getActivity());
        loadingDialog = ProgressUtil.createProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The page language follows GuideApplication.locale, passed as the lang query parameter.
        webView.loadUrl("https://hotspot.transit.example:8017/stc/scenic/#/?lang="+GuideApplication.locale);
        // Messages the page sends without a handler name go to handleDefaultMessage.
        webView.setDefaultHandler((data, function) -> handleDefaultMessage(data,function));
        webView.registerHandler("m_getHotQuery", (data, function) -> handleHotQuery(data,function));
        webView.registerHandler("m_shareUrl", (data, function) -> handleShareUrl(data,function));
        webView.registerHandler("m_goRouteLine", (data, function) -> handleGoRouteLine(data,function));
        webView.registerHandler("showToolbar", (data, function) -> handleShowToolbar(data,function));
        webView.registerHandler("hideToolbar", (data, function) -> handleHideToolbar(data,function));
    }

    private void initToolBar() {
        Activity context = getActivity();
        // Whether this menu entry is pinned decides which toolbar button is visible and wired:
        // pinned shows the menu button, otherwise the back button.
        boolean isPinedMenu = MenuUtil.isPinnedMenu(MenuInfo.HOT_STOP);

        toolBar = rootView.findViewById(R.id.toolBar);

        ((TextView) rootView.findViewById(R.id.tv_toolbar_title)).setText(getResources().getString(R.string.hot_fix_query));

        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.iv_toolbar_back);
        ImageButton menuButton = (ImageButton) rootView.findViewById(R.id.iv_menu_legend);
        if (isPinedMenu) {
            // The popup is only created when the fragment is attached; the click handler checks
            // for null, so a tap without a popup does nothing.
            if (context != null) {
                menuPopWindow = new MenuPopWindow(context);
            }
            backButton.setVisibility(View.INVISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopWindow != null) {
                        menuPopWindow.showMenu(menuButton, false);
                    }
                }
            });
        } else {
            backButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context was captured when the toolbar was built, and back finishes that host
                    // activity.
                    if (context != null) {
                        context.finish();
                    }
                }
            });
        }
        webView = rootView.findViewById(R.id.jsWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //兼容模式下允许混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Shows the raw data as a long toast, then replies through function so the JavaScript callback
     * receives an acknowledgment string.
     */
    private void handleDefaultMessage(String data,CallBackFunction function){
        String temp = "默认接收到js的数据："+data;
        Toast.makeText(getActivity(), temp, Toast.LENGTH_LONG).show();
        //收到JS数据后，回传数据
        function.onCallBack("java默认接收完毕，并回传数据给js");
    }
    /**
     * Expects data to be a JSON array whose first element is the start point and second the
     * destination; only these two are read, and a list shorter than two makes get throw. The names
     * are kept for showResult, and the hotspot ids go to the presenter.
     */
    private void handleHotQuery(String data,CallBackFunction function){
        List<HotFixPointInfo> resultList = GsonUtils.fromJson(data,new TypeToken<List<HotFixPointInfo>>(){}.getType());
        startName = resultList.get(0).getName();
        endName = resultList.get(1).getName();
        presenter.searchRoute(resultList.get(0).getHotspotId(),resultList.get(1).getHotspotId());
    }
    private static void handleShareUrl(String data,CallBackFunction function){
    }
    /**
     * Empty or null data is ignored. Otherwise the JSON becomes a RouteInfo, its direction is
     * copied into dir, and the route name is left-padded with zeros to five characters to form the
     * route code: "33" gets three zeros and becomes "00033", while a name of five or more
     * characters is used unchanged.
     */
    private void handleGoRouteLine(String data,CallBackFunction function){
        if (ObjectUtils.isNotEmpty(data)) {
            //data是从js中获得的值
            RouteInfo routeInfo = GsonUtils.fromJson(data, RouteInfo.class);
            routeInfo.setDir(routeInfo.getDirection());
            String route = routeInfo.getRouteName();
            StringBuilder builder = new StringBuilder();
            // 路线编号左侧补零至5位
            if (route.length() < 5) {
                for (int i = 0; i < 5 - route.length(); i++) {
                    builder.append("0");
                }
            }
            routeInfo.setRouteCode(builder.append(route).toString());
            Intent intent = new Intent();
            intent.setClass(getActivity(), SimpleRouteInfoActivity.class);
            // The event is posted sticky before the activity starts, so EventBus keeps it and
            // SimpleRouteInfoActivity can still receive it when it registers later.
            EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(routeInfo));
            getActivity().startActivity(intent);
        }
    }
    /**
     * Both toolbar handlers ignore data and the callback; the null check covers calls that arrive
     * before initToolBar has run.
     */
    private void handleShowToolbar(String data,CallBackFunction function){
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * GONE takes the toolbar out of the layout instead of only hiding it.
     */
    private void handleHideToolbar(String data,CallBackFunction function){
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_stop_web,null);
        initToolBar();
        initWebView();
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing, so repeated hide calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPoints(int index, List<HotFixPointInfo> value) {

    }

    /**
     * Opens the detail screen with a bundle under the key pointInfo holding the start and end
     * names and the serializable result; HotSpotDetailActivity reads the same key and passes the
     * bundle to its fragment.
     */
    @Override
    public void showResult(HotFixResult result) {
        Intent intent = new Intent(getActivity(), HotSpotDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("start", startName);
        bundle.putString("end",endName);
        bundle.putSerializable("result", result);
        intent.putExtra("pointInfo",bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void showEmptyError() {

    }

    @Override
    public void showError(int pos, String msg) {

    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter.destroy();
        super.onDestroyView();
    }
}
