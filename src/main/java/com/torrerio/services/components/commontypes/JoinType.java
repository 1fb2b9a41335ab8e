/*
 * Chooses between an inner join and a left join.
 */
package com.torrerio.services.components.commontypes;

/**
 * 连接类型。
 */
public enum JoinType {
    INNERJOIN,
    LEFTJOIN
}
