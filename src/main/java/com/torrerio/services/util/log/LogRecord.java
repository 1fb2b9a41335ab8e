/*
 * Serializable log entry with public fields that all start null except stackTrace. stackTrace
 * starts as an empty string, so a record without an exception can be printed or appended without a
 * null check.
 */
package com.torrerio.services.util.log;

import java.io.Serializable;

/**
 * 日志文件中的一条日志记录。
 */
public class LogRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 记录时间
     */
    public String date;

    /**
     * 日志级别
     */
    public Level logLevel;

    /**
     * 记录日志的位置（包、类、方法及行号）
     */
    public String packageName;

    /**
     * 记录日志的类文件
     */
    public String className;

    /**
     * 行号
     */
    public String line;

    /**
     * 日志内容
     */
    public String message;

    /**
     * 异常堆栈
     */
    public String stackTrace = "";
}
