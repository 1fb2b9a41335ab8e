/*
 * Wraps a list of DymanicMsg together with a version string. The list starts empty, and the getter
 * returns that same list object, so callers' additions land in this entity.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class DymanicMsgEntity {

    private List<DymanicMsg> msgList = new ArrayList<DymanicMsg>();
    private String version = "";

    public List<DymanicMsg> getMsgList() {
        return msgList;
    }

    public String getVersion() {
        return version;
    }

    public void setMsgList(List<DymanicMsg> msgList) {
        this.msgList = msgList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
