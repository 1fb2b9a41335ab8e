package com.nordatec.dsat.callback;

public interface BaiduLocationCallball {
    /**
     * Same shape as BaiduLocationCall: the latitude, then the longitude.
     */
    public void onLocationResult(String latitude,String longitude);
}
