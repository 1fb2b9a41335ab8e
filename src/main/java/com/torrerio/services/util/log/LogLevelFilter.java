/*
 * Drops log records whose level priority is below a threshold; a null threshold becomes ALL, which
 * drops nothing.
 */
package com.torrerio.services.util.log;

/**
 * 日志等级过滤器接口实现类
 */
public class LogLevelFilter implements LogFilter {

    /**
     * 构造函数
     * 
     * @param level 日志等级
     */
    public LogLevelFilter(Level level) {
        if (level == null)
            this.level = Level.ALL;
        else
            this.level = level;
    }

    /**
     * 返回是否过滤优先级低于该日志等级的日志
     * 
     * @param logRecord LogRecord日志内容封装类
     * @return 是否过滤该日志
     */
    @Override
    public boolean filter(LogRecord logRecord) {
        if (logRecord == null)
            return false;

        Level logLevel = logRecord.logLevel;
        // Records with no level, such as those whose level token was not recognised, are kept.
        if (logLevel != null && logLevel.getPriority() < level.getPriority())
            return true;
        return false;
    }

    private Level level = null;
}
