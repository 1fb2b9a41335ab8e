/*
 * Reads a properties file whose path is checked at construction. It copies the values found under
 * the keys named by a LogConfigParam into a new LogConfig. The log type comes from the parameter
 * object, not from the file, and the size value is converted to whole megabytes. Any failure while
 * loading or converting makes readConfig return null.
 */
package com.torrerio.services.util.log;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * LoggerConfig读取类
 */
class LogConfigReader {

    /**
     * 初始化config配置文件名
     * 
     * @param filePath 配置文件名
     */
    LogConfigReader(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "CommonUtil.checkArgument.null", "filePath"));
        }

        File file = new File(filePath);

        if (!file.exists()) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "File.notFound", filePath));
        }
        this.filePath = filePath;
    }

    /**
     * 读取日志配置文件
     * 
     * @param configParam 日志配置文件中配置项参数名对象
     * @return 读取日志配置文件内容封装到LogConfig实例并返回
     */
    LogConfig readConfig(LogConfigParam configParam) {
        FileInputStream fileIn = null;
        if (configParam == null)
            return null;

        LogConfig config = new LogConfig();

        File file = new File(filePath);
        // If the file was removed after construction, an empty LogConfig is returned rather than
        // null.
        if (file.exists()) {
            try {

                Properties props = new Properties();
                fileIn = new FileInputStream(file);
                props.load(fileIn);

                // The properties are copied into a String map so the lookups below can use the
                // parameter's key strings; a missing key leaves its field null.
                Map<String, String> propMap = new HashMap<String, String>();
                for (Map.Entry<Object, Object> entry : props.entrySet())
                    propMap.put(entry.getKey().toString(), entry.getValue().toString());

                // valueOf throws for a name not in LogType, and a missing size key makes
                // parseFileSize throw; both exceptions land in the catch and give null.
                config.logType = LogType.valueOf(configParam.logType);
                config.consoleLevel = propMap.get(configParam.consoleThreadshold);
                config.fileLevel = propMap.get(configParam.logThreadshold);
                config.logFile = propMap.get(configParam.logFilePath);
                config.maxFileSize = parseFileSize(propMap.get(configParam.logMaxFileSize));
            } catch (Exception e) {
                return null;
            } finally {
                IOUtils.closeQuietly(fileIn);
            }
        }
        return config;
    }

    // 将如 "2MB"、"500KB" 的大小转换为以 MB 计的整数
    private int parseFileSize(String fileSize) {
        // The last two characters are taken as the unit. "2MB" gives 2 and "3000KB" gives 3, while
        // "500KB" gives 1 because any kilobyte value below 1000 is raised to one megabyte. Any
        // other two-letter unit is read as megabytes.
        String lowerFileSize = fileSize.toLowerCase(Locale.getDefault());
        int size = Integer.parseInt(lowerFileSize
                .substring(0, fileSize.length() - 2));
        if (lowerFileSize.endsWith("kb")) {
            if (size < 1000) {
                size = 1;
            } else {
                size /= 1000;
            }
        }
        return size;
    }

    private String filePath;
}
