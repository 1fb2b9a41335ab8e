/*
 * Gives every limit a default, so an instance whose values were never set still returns usable
 * numbers; toString prints all five fields.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName WaitCallLimitConfigInfo
 * @Description 后台配置：限制每隔多久gps上报一次；限制车辆行驶多少米上报一次gps；过期时间；gps停留时间限制。
 **/
public class WaitCallLimitConfigInfo {
    private int id;
    //上报gps的限制参数
    private int gpsLimit = 50;//上报距离大于50米才进行上报
    private int reportLimit = 2;//上报次数限制
    /**
     * 30 * 1000 gives 30000, the millisecond form of 30 seconds, so any value passed to
     * setExpireTime must also be in milliseconds.
     */
    private int expireTime = 30 * 1000;//待召过期时间，单位毫秒
    /**
     * 10 * 1000 gives 10000. Like expireTime, this is an int, which can hold values up to
     * 2147483647, about 24.8 days when counted in milliseconds.
     */
    private int gpsStoptime = 10 * 1000;//停留时间判断的时间间隔。

    public int getExpireTime() {
        return expireTime;
    }

    public int getGpsLimit() {
        return gpsLimit;
    }

    public int getGpsStoptime() {
        return gpsStoptime;
    }

    public int getId() {
        return id;
    }

    public int getReportLimit() {
        return reportLimit;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setGpsLimit(int gpsLimit) {
        this.gpsLimit = gpsLimit;
    }

    public void setGpsStoptime(int gpsStoptime) {
        this.gpsStoptime = gpsStoptime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReportLimit(int reportLimit) {
        this.reportLimit = reportLimit;
    }

    @Override
    public String toString() {
        return "WaitCallLimitConfigInfo{" +
                "id=" + id +
                ", gpsLimit=" + gpsLimit +
                ", reportLimit=" + reportLimit +
                ", expireTime=" + expireTime +
                ", gpsStoptime=" + gpsStoptime +
                '}';
    }
}
