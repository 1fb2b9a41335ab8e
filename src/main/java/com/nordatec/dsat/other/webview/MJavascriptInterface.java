/*
 * Bridge object for a WebView. JavaScript calls jsMethod(name), which passes the string to the
 * OnClick listener set by setOnRechannelListener. The no-argument jsMethod does nothing.
 */
package com.nordatec.dsat.other.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class MJavascriptInterface {
    private Context context;

    private OnClick listener;

    public interface OnClick {
        void onClick(String index);
    }


    public MJavascriptInterface(Context context) {
        this.context = context;

    }

    @JavascriptInterface
    public void jsMethod() {



    }

    @JavascriptInterface
    public void jsMethod(String origin_name) {
        doResult(origin_name);
    }


    private void doResult(String origin_name) {
        // WebView runs @JavascriptInterface methods on a background thread, so onClick does not
        // run on the main thread. A listener must be set before the page calls in, or this throws.
        listener.onClick(origin_name);

    }

    public void setOnRechannelListener(OnClick listener) {
        this.listener = listener;
    }

}
