/*
 * Holds the state of a shared or searched trip: start and end points with short ids, a preference
 * value, a picker value and time, search box texts, a plan index and a share flag. It only stores
 * values; nothing is checked or derived, and the class keeps no link between the short ids and the
 * full points.
 */
package com.nordatec.dsat.entity;

public class ShareInfo {

    /**
     * The String fields have no initializer and read as null until set.
     */
    private String originHotspotId; //出发点简称
    private String destinationHotspotId; //目的地简称
    /**
     * habitValue and planIndex default to 0, so an unset planIndex cannot be told apart from index
     * 0.
     */
    private int habitValue; //偏好

    private String startPoint;//出发点
    private String endPoint; //目的地
    private String pickerValue;

    private String pickerTime;

    private String searchStart; // 搜索框起始点
    private String searchEnd;  // 搜索框目的地

    private int planIndex; // 路线的索引
    /**
     * Starts false and changes only through setFromAppShare, whose name drops the is prefix.
     */
    private boolean isFromAppShare = false; // 是否是从分享跳转过来的

    public String getDestinationHotspotId() {
        return destinationHotspotId;
    }

    public void setDestinationHotspotId(String destinationHotspotId) {
        this.destinationHotspotId = destinationHotspotId;
    }

    public String getOriginHotspotId() {
        return originHotspotId;
    }

    public void setOriginHotspotId(String originHotspotId) {
        this.originHotspotId = originHotspotId;
    }

    public int getHabitValue() {
        return habitValue;
    }

    public void setHabitValue(int habitValue) {
        this.habitValue = habitValue;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getPickerValue() {
        return pickerValue;
    }

    public void setPickerValue(String pickerValue) {
        this.pickerValue = pickerValue;
    }

    public String getSearchStart() {
        return searchStart;
    }

    public void setSearchStart(String searchStart) {
        this.searchStart = searchStart;
    }

    public String getSearchEnd() {
        return searchEnd;
    }

    public void setSearchEnd(String searchEnd) {
        this.searchEnd = searchEnd;
    }

    public String getPickerTime() {
        return pickerTime;
    }

    public void setPickerTime(String pickerTime) {
        this.pickerTime = pickerTime;
    }

    public int getPlanIndex() {
        return planIndex;
    }

    public void setPlanIndex(int planIndex) {
        this.planIndex = planIndex;
    }

    public boolean isFromAppShare() {
        return isFromAppShare;
    }

    public void setFromAppShare(boolean fromAppShare) {
        isFromAppShare = fromAppShare;
    }
}
