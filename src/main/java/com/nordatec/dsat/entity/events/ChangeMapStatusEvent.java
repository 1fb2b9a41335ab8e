package com.nordatec.dsat.entity.events;

/**
 * 切换地图状态
 */
public class ChangeMapStatusEvent {
}
