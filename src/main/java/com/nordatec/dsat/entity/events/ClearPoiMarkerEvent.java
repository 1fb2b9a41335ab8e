package com.nordatec.dsat.entity.events;

/**
 * 清空地图上传递过来的Marker信息
 */
public class ClearPoiMarkerEvent {}
