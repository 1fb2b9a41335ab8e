/*
 * Tracks a list of candidate stations together with the code of the one currently being
 * considered. getStaNameList turns the list into a plain array of names.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class StaInfoState {

  /**
   * Starts at "-1". The setter does not check that the code belongs to any station in the list.
   */
  private String curStaCode = "-1";//当前正在考虑的状态

  public String getCurStaCode() {
    return curStaCode;
  }

  public List<StaInfo> getStaInfoList() {
    return staInfoList;
  }

  private List<StaInfo> staInfoList = new ArrayList<>();//可被考虑的站台列表

  public StaInfoState() {
  }

  public String[] getStaNameList() {
    // A null list yields an empty array instead of an exception. Otherwise names are copied in
    // list order, so two stations give an array of length 2.
    if (staInfoList == null) {
      return new String[0];
    }
    String[] str = new String[staInfoList.size()];
    for (int i = 0; i < staInfoList.size(); i++) {
      str[i] = staInfoList.get(i).getStaName();
    }
    return str;
  }

  public void setCurStaCode(String curStaCode) {
    this.curStaCode = curStaCode;
  }

}
