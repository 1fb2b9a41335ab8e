package com.nordatec.dsat.entity.events;

/**
 * 收藏修改
 */
public class UpdateCollectEvent {}
