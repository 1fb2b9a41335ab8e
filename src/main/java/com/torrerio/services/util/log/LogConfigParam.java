/*
 * Serializable holder naming which log4j configuration key to read for each LogConfig setting. The
 * log type is given as a LogType constant name in string form.
 */
package com.torrerio.services.util.log;

import java.io.Serializable;

/**
 * 读取日志配置的参数：日志类型，以及 log4j 配置文件中各配置项的键。
 */
public class LogConfigParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 日志类型名称，{@link LogType} 的常量名
     */
    public String logType;

    /**
     * 控制台输出级别的配置键
     */
    public String consoleThreadshold;

    /**
     * 文件输出级别的配置键
     */
    public String logThreadshold;

    /**
     * 日志文件路径的配置键
     */
    public String logFilePath;

    /**
     * 日志文件最大大小的配置键
     */
    public String logMaxFileSize;
}
