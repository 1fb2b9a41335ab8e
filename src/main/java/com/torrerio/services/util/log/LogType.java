/*
 * Two log kinds, named in LogConfigParam.logType by constant name.
 */
package com.torrerio.services.util.log;

/**
 * 日志类型：系统日志或操作日志。
 */
public enum LogType {
    SYSTEM,
    OPERATION
}
