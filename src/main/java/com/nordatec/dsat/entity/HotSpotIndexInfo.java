/*
 * Records a span for one route and direction as a start and end index. Values come from the
 * constructor and can be changed by setters; startIndex and endIndex are not compared with each
 * other.
 */
package com.nordatec.dsat.entity;

/**
 * @description 关注里程碑个体信息
 */
public class HotSpotIndexInfo {
    private int startIndex;
    private int endIndex;
    private String routeName;
    private String dir;

    /**
     * Order is startIndex, endIndex, routeName, dir; both indices are int, so swapping them still
     * compiles.
     */
    public HotSpotIndexInfo(int startIndex,int endIndex,String routeName,String dir) {
        this.startIndex=startIndex;
        this.endIndex =endIndex;
        this.routeName=routeName;
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
