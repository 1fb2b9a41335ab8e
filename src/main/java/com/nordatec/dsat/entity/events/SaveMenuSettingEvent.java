package com.nordatec.dsat.entity.events;

/**
 * 保存菜单设置的event
 */
public class SaveMenuSettingEvent {}
