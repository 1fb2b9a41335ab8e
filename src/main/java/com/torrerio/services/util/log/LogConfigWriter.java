/*
 * Rewrites an existing log4j properties file in place from a LogConfig. writeConfig first fills
 * missing config fields with defaults and builds a map of appender keys to replace for the
 * config's log type. It then copies the file line by line, substituting values for those keys and
 * recomputing the level in log4j.rootCategory for system logs. The new text is held in memory and
 * written back only after reading finishes, so an exception before the write starts leaves the
 * file as it was.
 */
package com.torrerio.services.util.log;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * LoggerConfig写入类
 */
class LogConfigWriter {

    /**
     * 初始化config配置文件名
     * 
     * @param filePath 配置文件名
     */
    LogConfigWriter(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "CommonUtil.checkArgument.null", "filePath"));
        }

        // The file must already exist; this class never creates it.
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "File.notFound", filePath));
        }
        this.filePath = filePath;
    }

    /**
     * This changes the caller's config object. A null level becomes WARN, a size of zero or less
     * becomes 2 (written as "2MB"), and a null or empty path becomes ../logs/iserver.log.
     */
    private void applyDefaults(LogConfig config) {
        if (config.consoleLevel == null)
            config.consoleLevel = Level.WARN.getName();
        if (config.fileLevel == null)
            config.fileLevel = Level.WARN.getName();
        if (config.maxFileSize <= 0)
            config.maxFileSize = 2;
        if (config.logFile == null || config.logFile.equals(""))
            config.logFile = "../logs/iserver.log";
    }

    /**
     * 读取和根据config重写log4j.properties配置文件
     * 
     * @param config 日志配置文件参数封装类
     */
    void writeConfig(LogConfig config) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        BufferedReader reader = null;
        FileOutputStream fileout = null;

        try {
            StringBuffer buffer = new StringBuffer();
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            Map<String, String> propMap = new HashMap<String, String>();
            applyDefaults(config);
            // System logs update the CONSOLE and FFilter appenders, and operation logs update only
            // OPFilter. For any other type the map stays empty and lines are copied back with no
            // values replaced.
            if (config.logType.equals(LogType.SYSTEM)) {
                propMap.put("log4j.appender.CONSOLE.Threshold", config.consoleLevel);
                propMap.put("log4j.appender.FFilter.Threshold", config.fileLevel);
                propMap.put("log4j.appender.FFilter.MaxFileSize", config.maxFileSize + "MB");
                propMap.put("log4j.appender.FFilter.File", config.logFile);

            }
            else if (config.logType.equals(LogType.OPERATION)) {
                propMap.put("log4j.appender.OPFilter.Threshold", config.fileLevel);
                propMap.put("log4j.appender.OPFilter.MaxFileSize", config.maxFileSize + "MB");
                propMap.put("log4j.appender.OPFilter.File", config.logFile);
            }
            while (true) {
                String readStr = reader.readLine();
                if (readStr == null) {
                    break;
                }

                // Comment lines and lines without '=' are kept verbatim.
                if (readStr.startsWith("#") || !readStr.contains("=")) {
                    buffer.append(readStr);
                    buffer.append("\n");
                    continue;
                }

                // The key compared below is the exact text before the first '='.
                String[] props = readStr.split("=");
                if ("log4j.rootCategory".equals(props[0]) && config.logType.equals(LogType.SYSTEM)) {
                    String logLevel = props[1];
                    int commaIndex = logLevel.indexOf(',');

                    // The root level becomes DEBUG when either threshold is debug or all, and INFO
                    // otherwise; the text from the first comma on, the appender list, is kept.
                    // With fileLevel "debug", "INFO, CONSOLE, FFilter" becomes "DEBUG, CONSOLE,
                    // FFilter". A value with no comma makes substring(-1) throw, so nothing is
                    // written.
                    if (config.consoleLevel.equalsIgnoreCase("debug")
                            || config.consoleLevel.equalsIgnoreCase("all")
                            || config.fileLevel.equalsIgnoreCase("debug")
                            || config.fileLevel.equalsIgnoreCase("all")) {
                        logLevel = "DEBUG" + logLevel.substring(commaIndex);
                    } else
                        logLevel = "INFO" + logLevel.substring(commaIndex);

                    props[1] = logLevel;
                }

                // Only keys already present in the file are rewritten; map entries that never
                // appear as a line are not added.
                if (propMap.containsKey(props[0])) {
                    props[1] = propMap.get(props[0]);
                }
                buffer.append(props[0]);
                buffer.append('=');
                buffer.append(props[1]);
                buffer.append("\n");
            }

            // Opened only after reading, because FileOutputStream truncates the same file the
            // reader used. getBytes uses the platform default charset.
            fileout = new FileOutputStream(file);
            byte[] bytes = buffer.toString().getBytes();
            fileout.write(bytes);
        } catch (Exception e) {
            // 出错时不写入，流在 finally 中关闭
        } finally {
            // Each stream is closed in its own try, so a failed close of one still lets the other
            // close; close failures are logged as warnings.
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (IOException e) {
                    logger.warn(ResourceManager.getCommontypesResource().getMessage(
                            "Stream.close.failed"), e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    logger.warn(ResourceManager.getCommontypesResource().getMessage(
                            "Stream.close.failed"), e1);
                }
            }
        }
    }

    /**
     * The localized logger is used here only for the stream-close warnings.
     */
    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);
    private static LocLogger logger = loggerFactory.getLocLogger(LogConfigWriter.class);

    private String filePath;
}
