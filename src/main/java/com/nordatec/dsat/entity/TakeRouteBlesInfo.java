/*
 * Wraps a list of TakeRouteBleInfo that starts empty; the getter and setter hand the same list
 * reference in and out.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeRouteBlesInfo {

    public List<TakeRouteBleInfo> getTakeRouteBleInfo() {
        return takeRouteBleInfo;
    }

    public void setTakeRouteBleInfo(List<TakeRouteBleInfo> takeRouteBleInfo) {
        this.takeRouteBleInfo = takeRouteBleInfo;
    }

    private List<TakeRouteBleInfo> takeRouteBleInfo = new ArrayList<>();//当前站台的 路线情况

}
