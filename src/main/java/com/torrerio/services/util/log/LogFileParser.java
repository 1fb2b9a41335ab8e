/*
 * Reads the tail of a text log and turns its lines into LogRecord objects, newest first.
 * getRecords counts newlines with countLines to decide how many leading lines to skip. It treats a
 * line as a record start through isRecordStart, parses it with parseRecord against the DATE,
 * LEVEL, MESSAGE column list, and drops it when any filter in filterCollection says so. Lines that
 * are not record starts are collected and appended as stackTrace text to the newest kept record.
 * Filters apply only if set through addFilters or setFilterCollection before getRecords runs.
 */
package com.torrerio.services.util.log;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 日志文件解析类
 * 
 */
public class LogFileParser {
    /**
     * 统计文件的行数
     * 
     * @param fileName 日志文件全名
     * @return 日志文件的行数
     */
    private long countLines(String fileName) {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(fileName));
            // Counts '\n' bytes in 4096-byte chunks, so a last line with no newline is not
            // counted. A read failure returns 0, which makes getRecords read the whole file.
            byte[] b = new byte[4096];
            long count = 0;
            int readChars = 0;
            while ((readChars = is.read(b)) != -1) {
                for (int i = 0; i < readChars; i++) {
                    if (b[i] == '\n')
                        ++count;
                }
            }
            return count;
        } catch (IOException e) {
            return 0;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    // 获取日志等级
    private Level getLevel(String item) {
        // Only WARN, FATAL, DEBUG, INFO and ERROR are mapped, case-sensitively; any other token,
        // including OFF and ALL, gives null.
        Level level = levelMap.get(item);
        return level;
    }

    // 是否开始新日志
    private boolean isRecordStart(String line, String[] managedColumns) {
        boolean isStart = false;
        // A line containing "Exception" is never a record start, even when it begins with four
        // digits.
        if (line == null || line.indexOf("Exception") != -1) {
            return isStart;
        }
        // A start needs more space-separated tokens than there are columns (more than 3 by
        // default) and must begin with four digits; "<date> <time> INFO - text" has five tokens.
        int count = line.split(" ").length;
        // 事件/时间
        isStart = count > managedColumns.length
                && line.matches("\\d{4}.*");
        return isStart;
    }

    // 是否过滤
    private boolean shouldFilter(LogRecord record) {
        // The filters are ORed: the first one that returns true drops the record, and an empty
        // collection keeps everything.
        boolean filter = false;
        List<LogFilter> filters = filterCollection.listAll();
        for (LogFilter filter1 : filters) {
            filter = filter1.filter(record);
            if (filter) {
                return filter;
            }
        }
        return filter;
    }

    // 解析每条日志中的信息
    private LogRecord parseRecord(String line, String[] managedColumns) {
        LogRecord record = new LogRecord();
        // The line is split on single spaces, and the tokens are consumed left to right, one
        // column at a time.
        String[] subElems = line.split(" ");
        int start = 0;
        for (int index = 0; index < managedColumns.length; index++) {
            if (managedColumns[index].equals("DATE")) {
                // DATE takes two tokens, the date and the time, and cuts at the first comma, so a
                // time of "10:15:30,123" keeps "10:15:30".
                String date = subElems[start++] + " " + subElems[start++];
                if (date.contains(",")) {
                    date = date.substring(0, date.indexOf(','));
                }
                record.date = date;
            } else if (managedColumns[index].equals("CLASS")) {
                // CLASS expects a token like "a.B.run(B.java:42)": className becomes "B.java",
                // line becomes "42", and packageName gets the whole token.
                String classInfo = subElems[start++];
                String line1 = classInfo.substring(classInfo.indexOf(':') + 1,
                        classInfo.indexOf(')'));
                record.line = line1;
                record.packageName = classInfo;
                record.className = classInfo.substring(classInfo.indexOf('(') + 1,
                        classInfo.indexOf(':'));
            } else if (managedColumns[index].equals("LEVEL")) {
                // An unknown level token leaves logLevel null, and LogLevelFilter keeps such
                // records.
                Level logLevel = getLevel(subElems[start++]);
                record.logLevel = logLevel;
            } else if (managedColumns[index].equals("MESSAGE")) {
                // MESSAGE takes every remaining token, each followed by one space, so the message
                // ends with a trailing space.
                StringBuffer content = new StringBuffer();
                for (int i = start; i < subElems.length; i++) {
                    content.append(subElems[i]);
                    // 加入的是个空格
                    content.append(" ");
                }
                String contentInfo = content.toString();
                // Removes the 11-character "OPERATION -" prefix but keeps the space after it, so
                // "OPERATION - login " becomes " login ".
                if (contentInfo.startsWith(operationPrefix))
                    contentInfo = contentInfo.substring(11);
                record.message = contentInfo;
            }
            // 跳过表分隔符 -
            if (start < subElems.length && subElems[start].equals("-"))
                start++;
        }
        return record;
    }

    /**
     * 初始化日志文件名和部分成员的数据特征
     * 
     * @param filePath 日志文件名
     * @throws IOException 文件io异常处理
     */
    public LogFileParser(String filePath) throws IOException {
        if (filePath == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "CommonUtil.checkArgument.null", "filePath"));
        }

        this.filePath = filePath;
        // The keys are the upper-case level names as they appear in log lines.
        levelMap.put("WARN", Level.WARN);
        levelMap.put("FATAL", Level.FATAL);
        levelMap.put("DEBUG", Level.DEBUG);
        levelMap.put("INFO", Level.INFO);
        levelMap.put("ERROR", Level.ERROR);

    }

    // 根据filterCollecitonl中的过滤器过滤日志
    public void addFilters(LogFilterCollection filterCollection) {
        List<LogFilter> filters = filterCollection.listAll();
        for (LogFilter filter : filters) {
            this.filterCollection.addFilter(filter);
        }
    }

    /**
     * 取得符合过滤条件的日志文件行
     * 
     * @param infoSequence 保留参数，当前未使用
     * @param logtime 最多返回的日志记录数，同时决定从文件末尾向前读取的行数（logtime * 60）
     * @return 符合过滤条件的日志文件行
     * @throws IOException 文件io异常处理
     */
    public List<LogRecord> getRecords(int infoSequence, int logtime) throws IOException {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder exceptionMesageBuffer = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            // nowline is the zero-based index of the line just read.
            long nowline = -1; // 计时记录行步数,初始为-1
            List<LogRecord> records = new ArrayList<LogRecord>();
            long countlines = 0;
            countlines = countLines(filePath);
            long readLinesCount = -1;// 默认读取全部
            if (logtime * 60L < countlines) {
                readLinesCount = countlines - logtime * 60L;
            }
            exceptionMesageBuffer = new StringBuilder();
            boolean shouldSkip = false;

            while ((line = reader.readLine()) != null) {
                nowline++;
                if (nowline < readLinesCount)
                    continue;
                if (isRecordStart(line, columnNames)) {
                    // Continuation lines gathered since the last start go to index 0, the newest
                    // kept record, before the new record is added. If the previous record was
                    // filtered out, they still go to the last kept one.
                    if (exceptionMesageBuffer.length() > 0) {
                        records.get(0).stackTrace += exceptionMesageBuffer.toString();
                        exceptionMesageBuffer = new StringBuilder();
                    }
                    // 装入LogRecord
                    LogRecord record = parseRecord(line, columnNames);
                    if (!shouldFilter(record)) { // 无过滤时运行
                        // Inserting at index 0 keeps the list newest first.
                        records.add(0, record);// 顺序反向
                        // Once logtime records are kept, the current record's remaining
                        // continuation lines are read and then reading stops.
                        shouldSkip = records.size() >= logtime;
                    }
                }
                else {
                    // Continuation lines that come before any kept record are dropped.
                    if (records.size() > 0) {
                        exceptionMesageBuffer.append(line + "\n");
                    }
                }
                if (shouldSkip) {

                    // Reads only the continuation lines of the last kept record and attaches them
                    // when the next record start appears; the outer loop then ends.
                    while ((line = reader.readLine()) != null) {

                        if (isRecordStart(line, columnNames)) {
                            if (exceptionMesageBuffer.length() > 0) {
                                LogRecord record1 = records.get(0);
                                record1.stackTrace += exceptionMesageBuffer.toString();
                            }
                            break;
                        }
                        else {
                            exceptionMesageBuffer.append(line + "\n");
                        }
                    }
                    break;
                }
                // Reset on each turn, so the flag is true only right after the record that reached
                // the limit.
                shouldSkip = false;
            }
            // Attaches lines still buffered when the file ends. After the inner loop breaks at a
            // record start, line is non-null and that buffer is already attached, so it is not
            // added twice.
            if (line == null && exceptionMesageBuffer.length() > 0 && records.size() > 0) {
                records.get(0).stackTrace += exceptionMesageBuffer.toString();
            }

            return records;
        } finally {
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(reader);
        }
    }

    public void setFilterCollection(LogFilterCollection filterCollection) {
        // The current collection is emptied first. Afterward the parser holds the caller's
        // collection object, so addFilters adds to it and a later call to this method clears it.
        this.filterCollection.clear();
        this.filterCollection = filterCollection;
    }

    private String filePath = null;
    private Map<String, Level> levelMap = new HashMap<String, Level>();
    private static final String operationPrefix = "OPERATION -";
    /**
     * The expected column order in each record-start line; isRecordStart also uses its length as
     * the token threshold.
     */
    private String[] columnNames = { "DATE", "LEVEL", "MESSAGE" };
    private LogFilterCollection filterCollection = new LogFilterCollection();
}
