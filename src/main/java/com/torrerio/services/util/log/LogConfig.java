/*
 * Serializable log settings held in public fields. All of them start null except maxFileSize,
 * which starts at 0, and nothing here checks the level strings.
 */
package com.torrerio.services.util.log;

import java.io.Serializable;

/**
 * 日志配置：日志类型、控制台与文件的输出级别、日志文件及其最大大小。
 */
public class LogConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 日志类型
     */
    public LogType logType;

    /**
     * 控制台输出级别，如 "WARN"
     */
    public String consoleLevel;

    /**
     * 文件输出级别，如 "WARN"
     */
    public String fileLevel;

    /**
     * 日志文件路径
     */
    public String logFile;

    /**
     * 日志文件的最大大小（MB）
     */
    public int maxFileSize;
}
