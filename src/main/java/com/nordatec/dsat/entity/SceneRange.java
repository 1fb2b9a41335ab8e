/*
 * Groups three fixed negative thresholds; BUSRANGE and SITERANGE share one value.
 */
package com.nordatec.dsat.entity;

/**
 * 范围限定值
 */
public class SceneRange {
    public static final int BUSRANGE = -100;
    public static final int SITERANGE = -100;
    public static final int BUSLEAVERANGE = -60;

}
