/*
 * Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd.jsbridge; not served): handles a
 * message the page sends to a BridgeWebView; the function answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
