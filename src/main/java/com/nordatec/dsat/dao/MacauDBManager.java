package com.nordatec.dsat.dao;

/**
 * 澳门数据库管理
 *  
 * {@link Deprecated}
 */
@Deprecated
public class MacauDBManager {
}
