package com.nordatec.dsat.entity;

/**
 * 显示公交站点的事件
 */
public class ShowStationEvent {
}
