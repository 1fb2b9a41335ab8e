/*
 * onCreateView sets up the toolbar and the web view, loads the page and registers with EventBus,
 * and onDestroyView undoes the registration and destroys the web view. Errors are tracked through
 * loadError across three steps. loadPage clears the flag, the chrome client sets it when the title
 * contains "error", and onPageFinished shows or hides the error view from it. JavaScript and DOM
 * storage are enabled for the page.
 */
package com.nordatec.dsat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.ReloadWebViewEvent;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.util.MenuUtil;

import de.greenrobot.event.EventBus;

/**
 * The bridge-crossing-time page (menu BRIDGE_TIME): a web page in the app's language, in the same
 * web-page layout as the news page. Pinned in a main-screen tab it shows the menu button instead
 * of back, and reloads on the main screen's ReloadWebViewEvent for BRIDGE_TIME. A page whose title
 * reports an error shows the error view; tapping it loads the page again.
 */
public class FragmentPageBridgeDetail extends Fragment {

    private WebView webView;
    private LinearLayout errorView;
    /**
     * The flag is cleared only by loadPage and set only by the title check, so it holds for the
     * page currently loading.
     */
    private boolean loadError = false;
    private MenuPopWindow menuPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.macao_bus_info_web_view, container, false);
        initToolbar(v);
        webView = v.findViewById(R.id.macao_web_wv);
        errorView = v.findViewById(R.id.ll_error_view);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(view -> loadPage());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                errorView.setVisibility(loadError ? View.VISIBLE : View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Case is ignored, so titles such as "Error 404" or "Server error" both set the
                // flag. A null title is skipped.
                if (title != null && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
        loadPage();
        // Registering here pairs with the unregister in onDestroyView, so each view creation adds
        // exactly one subscriber. EventBus calls onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        return v;
    }

    private void initToolbar(View v) {
        TextView tvTitle = v.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getResources().getString(R.string.pass_through_time));
        ImageButton ibBack = v.findViewById(R.id.iv_toolbar_back);
        ImageButton menuButton = v.findViewById(R.id.iv_menu_legend);
        if (MenuUtil.isPinnedMenu(MenuInfo.BRIDGE_TIME)) {
            menuPopWindow = new MenuPopWindow(requireActivity());
            ibBack.setVisibility(View.INVISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(view -> menuPopWindow.showMenu(menuButton, false));
        } else {
            ibBack.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.INVISIBLE);
            // Back first steps through the web view's history and finishes the activity only when
            // there is none left.
            ibBack.setOnClickListener(view -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    requireActivity().finish();
                }
            });
        }
    }

    private void loadPage() {
        loadError = false;
        // GuideApplication.locale is read on every load, so a reload picks up a changed app
        // language.
        webView.loadUrl("https://www.transit.example/bridge/index.html?language=" + GuideApplication.locale);
    }

    public void onEventMainThread(ReloadWebViewEvent event) {
        if (MenuInfo.BRIDGE_TIME != event.getWebType()) {
            return;
        }
        loadPage();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before destroy keeps a later reload event from reaching a destroyed
        // WebView.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroyView();
    }
}
