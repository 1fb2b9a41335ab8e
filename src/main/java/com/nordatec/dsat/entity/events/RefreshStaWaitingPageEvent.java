package com.nordatec.dsat.entity.events;

/**
 * 刷新车站等候页面
 */
public class RefreshStaWaitingPageEvent {}
