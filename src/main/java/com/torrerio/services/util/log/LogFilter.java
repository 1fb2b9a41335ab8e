package com.torrerio.services.util.log;

/**
 * 日志记录过滤器。
 */
public interface LogFilter {

    /**
     * 判断日志记录是否被过滤掉
     * 
     * @param logRecord 日志记录
     * @return {@code true} 表示过滤掉该记录
     */
    boolean filter(LogRecord logRecord);
}
