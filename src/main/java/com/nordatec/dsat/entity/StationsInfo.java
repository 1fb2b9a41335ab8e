/*
 * Holds a list of StationInfo, the index of the selected one and a map of WarnState keyed by
 * string. The index setter keeps the index inside the list's bounds at the time of the call.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StationsInfo {

  /**
   * The null initializers of both fields run before this body, so these empty collections are what
   * a new instance actually holds.
   */
  public StationsInfo() {
    warnStateMap = new HashMap<String, WarnState>();
    mStationInfoList = new ArrayList<>();
  }

  public HashMap<String, WarnState> getWarnStateMap() {
    return warnStateMap;
  }

  public List<StationInfo> getmStationInfoList() {
    return mStationInfoList;
  }

  private List<StationInfo> mStationInfoList = null;

  public int getCurrentSelected() {
    return currentSelected;
  }

  public void setCurrentSelected(int currentSelected) {
    // Out-of-range values are ignored silently. With 3 stations, 2 is accepted, while 3 or -1 keep
    // the old index. If the list was set to null, this throws NullPointerException.
    if(currentSelected >= 0 && currentSelected < mStationInfoList.size()){
      this.currentSelected = currentSelected;
    }
  }

  /**
   * Starts at 0 even when the list is empty, so the returned index need not point at a real entry.
   */
  private int currentSelected = 0;

  private HashMap<String, WarnState> warnStateMap = null;

  public void setWarnStateMap(HashMap<String, WarnState> warnStateMap) {
    this.warnStateMap = warnStateMap;
  }

  /**
   * currentSelected is not rechecked, so it can exceed the new list's size.
   */
  public void setmStationInfoList(List<StationInfo> mStationInfoList) {
    this.mStationInfoList = mStationInfoList;
  }
}
