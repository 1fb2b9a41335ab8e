/*
 * Manages a server's log settings and reads log records, working from a single config file path.
 * The constructor checks that the file exists and builds a reader and a writer on that same path.
 * The two record queries read the config to find the log file, fall back to a fixed relative path
 * when no config comes back, then parse the file with the current filter set. They return null
 * when an IOException occurs. Filters set through setLogFilters apply to every later query, and
 * updateConfig writes changes through the writer.
 */
package com.torrerio.services.util.log;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 系统日志管理类<br/>
 * 对外提供获取日志内容、设置日志过滤器等方法<br/>
 */
public final class LogManager {

    /**
     * Filter set shared by both record queries; it starts empty and setLogFilters swaps it for a
     * new instance.
     */
    private LogFilterCollection filterCollection = new LogFilterCollection();
    private LogConfigReader configReader = null;
    private LogConfigWriter configWriter = null;
    /**
     * Relative paths resolve against the process working directory; they are used only when
     * getLogConfig returns null.
     */
    private static final String DEFAULT_LOG_PATH = "../logs/iserver.log";
    private static final String DEFAULT_OPERATION_LOG_PATH = "../logs/iserverOperation.log";

    private LogManager(String configFilePath) {
        File configFile = new File(configFilePath);
        // A missing file fails fast with a localized IllegalArgumentException, so no instance ever
        // exists without a reader and a writer.
        if (!configFile.exists()) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource()
                    .getMessage("File.notFound", configFilePath));
        }
        this.configReader = new LogConfigReader(configFilePath);
        this.configWriter = new LogConfigWriter(configFilePath);
    }

    /**
     * 创建一个系统日志管理实例<br/>
     * 
     * @param configFilePath
     *            系统配置文件路径
     * @return 返回一个系统日志管理实例<br/>
     */
    public static LogManager createInstance(String configFilePath) {
        return new LogManager(configFilePath);
    }

    /**
     * 获得系统日志配置
     * 
     * @param configParam
     *            日志配置参数
     * @return 返回系统日志配置对象
     */
    public LogConfig getLogConfig(LogConfigParam configParam) {
        if (configReader != null) {
            return configReader.readConfig(configParam);
        } else {
            return null;
        }
    }

    /**
     * 获得最新的若干条操作日志记录
     * 
     * @param configParam
     *            日志配置参数
     * @param start
     *            记录起始位置
     * @param number
     *            记录数目
     * @return 返回操作日志记录列表
     */
    public List<LogRecord> getOperationRecords(LogConfigParam configParam, int start, int number) {
        // Stays null if the config read or the parsing throws IOException, so callers must handle
        // null as well as a list.
        List<LogRecord> records = null;
        try {
            LogConfig config = this.getLogConfig(configParam);
            String logFileName = null;
            if (config != null) {
                logFileName = config.logFile;
            } else {
                // With no config the operation log is read from the default path, for example
                // "../logs/iserverOperation.log".
                logFileName = DEFAULT_OPERATION_LOG_PATH;
            }
            LogFileParser logFileParser = new LogFileParser(logFileName);

            if (filterCollection != null) {
                logFileParser.setFilterCollection(filterCollection);
            }
            // start and number go to the parser unchanged; their range checks and ordering are up
            // to LogFileParser.
            records = logFileParser.getRecords(start, number);
        } catch (IOException e) {
            records = null;
        }
        return records;
    }

    /**
     * 获得最新的若干条系统日志记录
     * 
     * @param configParam
     *            日志配置参数
     * @param start
     *            记录起始位置
     * @param number
     *            记录数目
     * @return 返回系统日志记录列表
     */
    public List<LogRecord> getRecords(LogConfigParam configParam, int start, int number) {
        List<LogRecord> records = null;
        try {
            LogConfig config = this.getLogConfig(configParam);
            String logFileName = null;
            if (config != null) {
                logFileName = config.logFile;
            } else {
                // Identical to getOperationRecords except that this fallback is the general server
                // log.
                logFileName = DEFAULT_LOG_PATH;
            }
            LogFileParser logFileParser = new LogFileParser(logFileName);

            if (filterCollection != null) {
                logFileParser.setFilterCollection(filterCollection);
            }
            records = logFileParser.getRecords(start, number);
        } catch (IOException e) {
            records = null;
        }
        return records;
    }

    /**
     * 批量设置日志过滤器
     * 
     * @param filterCollection
     *            日志过滤器集合
     */
    public void setLogFilters(LogFilterCollection filterCollection) {
        // The old collection object is emptied before it is replaced, so any reference taken from
        // it earlier also sees no filters.
        this.filterCollection.clear();
        this.filterCollection = new LogFilterCollection(filterCollection);

    }

    /**
     * 更新系统日志配置<br/>
     * 
     * @param config
     *            系统日志配置对象
     */
    public void updateConfig(LogConfig config) {
        // Null is rejected before anything is written, so an invalid call leaves the config file
        // as it was.
        if (config == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource()
                    .getMessage("CommonUtil.checkArgument.null", "config"));
        }
        if (this.configWriter != null) {
            this.configWriter.writeConfig(config);
        }
    }

}
