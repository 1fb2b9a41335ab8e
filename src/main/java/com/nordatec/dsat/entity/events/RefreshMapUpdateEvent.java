package com.nordatec.dsat.entity.events;

/**
 * 强制更新地图的Event信息
 */
public class RefreshMapUpdateEvent {}
