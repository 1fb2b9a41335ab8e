package com.nordatec.dsat.entity.events;

/**
 * 隐藏键盘的Event
 */
public class KeyBoardEvent {}
