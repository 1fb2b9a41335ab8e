/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge; not served): a WebView with a
 * two-way message bridge to its page. Java registers named handlers (and a default one) that the
 * page calls with window.WebViewJavascriptBridge.callHandler(name, data, callback) or .send(data,
 * callback); callHandler here calls a handler the page registered with
 * WebViewJavascriptBridge.registerHandler(name, function(data, callback)). Answers go back to the
 * caller's callback. Messages are JSON objects: {handlerName, data, callbackId} for a call,
 * {responseId, responseData} for an answer; the page posts them through a JavaScript interface,
 * Java passes them to the page with evaluateJavascript. Calls made before the first page has
 * loaded wait until then.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The page side of the bridge, put into each page when it has loaded. */
    private static final String BRIDGE_SCRIPT = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var handlers = {}, callbacks = {}, nextId = 1, defaultHandler = null;\n"
            + "  function post(message) { AndroidBridge.postMessage(JSON.stringify(message)); }\n"
            + "  function call(handlerName, data, responseCallback) {\n"
            + "    var message = { data: data };\n"
            + "    if (handlerName) { message.handlerName = handlerName; }\n"
            + "    if (responseCallback) { message.callbackId = 'js_' + (nextId++); callbacks[message.callbackId] = responseCallback; }\n"
            + "    post(message);\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function(handler) { defaultHandler = handler; },\n"
            + "    send: function(data, responseCallback) { call(null, data, responseCallback); },\n"
            + "    registerHandler: function(name, handler) { handlers[name] = handler; },\n"
            + "    callHandler: function(name, data, responseCallback) { call(name, data, responseCallback); },\n"
            + "    _handleMessageFromNative: function(json) {\n"
            + "      var message = JSON.parse(json);\n"
            + "      if (message.responseId) {\n"
            + "        var callback = callbacks[message.responseId];\n"
            + "        delete callbacks[message.responseId];\n"
            + "        if (callback) { callback(message.responseData); }\n"
            + "        return;\n"
            + "      }\n"
            + "      var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;\n"
            + "      var respond = message.callbackId\n"
            + "        ? function(responseData) { post({ responseId: message.callbackId, responseData: responseData }); }\n"
            + "        : function() {};\n"
            + "      if (handler) { handler(message.data, respond); }\n"
            + "    }\n"
            + "  };\n"
            + "  var event = document.createEvent('Events');\n"
            + "  event.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  event.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(event);\n"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts null in this stub, so until setDefaultHandler is called, a page message that reaches
     * no handler gets no answer; jsbridge starts with its DefaultHandler, which answers with a
     * fixed text.
     */
    private BridgeHandler defaultHandler;
    private List<String> startupMessages = new ArrayList<>();
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageReceiver(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Handles the page's messages that name no handler (or one not registered). */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler of that name with data; its answer goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++nextCallbackId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatchToPage(message.toString());
    }

    private void dispatchToPage(String json) {
        if (startupMessages != null) {
            startupMessages.add(json);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
        }
    }

    /** Called by {@link BridgeWebViewClient} when a page has loaded. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String json : waiting) {
                dispatchToPage(json);
            }
        }
    }

    /** A message posted by the page: an answer to one of our calls, or a call to a Java handler. */
    void handleMessageFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction answer = callbackId == null ? data -> { } : data -> {
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            dispatchToPage(response.toString());
        };
        String handlerName = message.optString("handlerName", null);
        // A name with no registered handler falls back to defaultHandler here; jsbridge uses the
        // default handler only for messages that name no handler, and passes a message whose name
        // is not registered to no handler.
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(text(message, "data"), answer);
        }
    }

    private static String text(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** Receives the page's messages on the JavaScript thread and hands them to the main thread. */
    private class PageReceiver {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(() -> handleMessageFromPage(json));
        }
    }
}
