/*
 * Stand-in for jsbridge's CallBackFunction (com.github.lzyzsd.jsbridge; not served): receives the
 * answer of the other side of a BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
