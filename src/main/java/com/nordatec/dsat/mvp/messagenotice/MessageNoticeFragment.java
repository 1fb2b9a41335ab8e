/*
 * Displays one notice read from the fragment arguments, choosing an image, web page or text layout
 * by the notice's type. initView does all the work. On the web path, the WebView's client and
 * chrome client share the loadFailed flag: it is set on main-frame errors or on an error-like page
 * title, and read when the page finishes to show or hide a tap-to-retry error view. Types other
 * than 2, 3 and 4 leave every notice view untouched.
 */
package com.nordatec.dsat.mvp.messagenotice;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseFragment;
import com.nordatec.dsat.entity.QuestionnaireInfo;

/**
 * 跑马灯消息详细内容的Fragment
 **/
public class MessageNoticeFragment extends BaseFragment {
    /**
     * Deserialized from the "QuestionnaireInfo" argument. It stays null when the arguments are
     * missing, and then nothing is shown.
     */
    private QuestionnaireInfo notice;
    /**
     * Assigned in showWebNotice before either call to loadNoticeUrl, which dereferences it.
     */
    private WebView webView;
    private LinearLayout errorView;
    /**
     * Set to true by a failing main-frame request or by an error-like title. It is cleared only
     * when the error view is tapped.
     */
    private boolean loadFailed = false;

    /**
     * 文本型通知信息填充
     *
     * @param view 碎片view
     */
    private void fillTextNotice(View view) {
        ScrollView scrollView = view.findViewById(R.id.scroll_content);
        scrollView.setVisibility(View.VISIBLE);
        TextView contentText = view.findViewById(R.id.tv_message_notice_info);
        TextView titleText = view.findViewById(R.id.tv_message_notice_title);
        String title = notice.getNoticeTitle();
        String content = notice.getNoticeText();
        // A null title or text leaves the layout's text unchanged instead of showing "null".
        if (title != null) {
            titleText.setText(title);
        }
        if (content != null) {
            //前面留出空格
            contentText.setText("    " + content);
        }
    }

    /**
     * 图片型通知显示
     *
     * @param view 碎片view
     */
    private void showImageNotice(View view) {
        ImageView imageView = view.findViewById(R.id.iv_message_notice_back);
        imageView.setVisibility(View.VISIBLE);
        // With an empty URL, the image view is still made visible but nothing is loaded into it.
        if (TextUtils.isEmpty(notice.getNoticeImgUrl())) {
            return;
        }
        ((RequestBuilder) Glide.with(getActivity())
                .load(notice.getNoticeImgUrl())
                .dontAnimate())
                .into(imageView);
    }

    /**
     * 网页型通知显示
     *
     * @param view 碎片view
     */
    private void showWebNotice(View view) {
        // Without a URL the WebView is never looked up or shown, so webView stays null.
        if (TextUtils.isEmpty(notice.getNoticeUrl())) {
            return;
        }
        //初始化webView和错误界面
        webView = view.findViewById(R.id.web_view_notice_info);
        webView.setVisibility(View.VISIBLE);
        errorView = view.findViewById(R.id.ll_error_view);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view clears the flag first, so a successful reload hides the
                // view again in onPageFinished.
                loadFailed = false;
                loadNoticeUrl();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);   // 不用手势激活视频，自动播放视频
        settings.setSupportZoom(true);  // 允许zoom
        settings.setBuiltInZoomControls(true); //允许双指放大缩小
        settings.setDisplayZoomControls(false); //隐藏浮窗的放大缩小缩放控制按钮
        settings.setUseWideViewPort(true); //调整到适应webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Only this overload marks the load as failed, and only for the main frame, so a
            // failing image does not bring up the error view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag set by either error path during this load decides whether the error
                // view shows. For example, a page titled "404 Error" finishes with the error view
                // visible.
                if (loadFailed) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView; returning true tells WebView that this code has
                // handled the navigation.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Lower-casing makes the match case-insensitive: "Server ERROR" becomes
                    // "server error" and sets the flag.
                    if (title.toLowerCase().contains("error")) {
                        loadFailed = true;
                    }
                }
            }
        });
        // The first load starts only after both clients are installed, so its errors and title
        // reach the handlers above.
        loadNoticeUrl();
    }

    /**
     * 加载网页
     */
    private void loadNoticeUrl() {
        String url = notice.getNoticeUrl();
        // This repeats showWebNotice's empty check, so a retry tap never loads an empty address.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_notice;
    }

    @Override
    public void releaseViews() {
        //无操作
    }

    @Override
    public void initView(View view) {
        //获取信息内容
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        notice = (QuestionnaireInfo) bundle.getSerializable("QuestionnaireInfo");
        if (notice == null) {
            return;
        }
        //根据type判断界面填充
        int type = notice.getNoticeType();
        // Each branch sets only its own view to VISIBLE.
        switch (type) {
            //图片型
            case 2:
                showImageNotice(view);
                break;
            //网页型
            case 3:
                showWebNotice(view);
                break;
            //文本型
            case 4:
                fillTextNotice(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterViewCreated() {
        //无操作
    }
}
