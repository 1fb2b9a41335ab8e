package com.nordatec.dsat.entity.events;

/**
 * 地图点击功能
 */
public class PoiMapClickEvent {}
