/*
 * Pairs a wait call id with its end time, both null until set; toString prints both.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName WaitCallKeepInfo
 * @Description 待召保持试探服务参数。
 **/
public class WaitCallKeepInfo {
    private String id;
    /**
     * Stored as text in whatever format the caller supplies; nothing here parses or checks it.
     */
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "WaitCallKeepInfo{" +
                "id='" + id + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
