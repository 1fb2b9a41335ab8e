package com.nordatec.dsat.callback;

public interface BaiduLocationCallball {
    /**
     * Same shape as BaiduLocationCall, but the second string is locationBaidu.
     */
    public void onLocationResult(String json,String locationBaidu);
}
