/*
 * Holds status codes and three app-wide static markers.
 */
package com.nordatec.dsat.entity;

/**
 * 场景状态
 */
public class SceneStatus {
    /**
     * Codes overlap in pairs at 1, 2 and 3, so a value alone does not say which scale it belongs
     * to.
     */
    public static final int BUSUNCOME = 1; // 车未来
    public static final int UNARRIVESITE = 1; // 未接近站点
    public static final int ONBUS = 3; // 已上车
    public static final int BUSCOMING = 2;
    public static final int ARRIVESITE = 2;
    public static final int BUSLEAVE = 3; // 车已离开

    /**
     * Static and writable, so all callers share one value; each starts at -1.
     */
    public static int focusCurBusMinor = -1; // 当前公交车上的minor 值
    public static int foucsEndSiteMinor = -1; // 终点站的 minor值
    public static int foucsStartSiteMinor = -1; // 出发站点的minor值

}
