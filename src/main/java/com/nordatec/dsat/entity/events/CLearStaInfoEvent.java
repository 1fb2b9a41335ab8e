package com.nordatec.dsat.entity.events;

/**
 * 清空车站信息
 */
public class CLearStaInfoEvent {}
