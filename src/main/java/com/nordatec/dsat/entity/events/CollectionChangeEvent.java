package com.nordatec.dsat.entity.events;

/**
 * 收藏信息修改的event
 */
public class CollectionChangeEvent {}
