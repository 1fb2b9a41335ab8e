/*
 * Helpers for DatabaseContext.initContext. convertDataSourceConnectionPoolInfoToProperties
 * validates a DataSourceConnectionPoolInfo, writes defaults into the object, and copies its fields
 * into Properties under the key names below. getmybatisMapperLocationsByDatabaseType inserts a
 * per-database directory into the mapper pattern. revisePoolWithFileDB then overrides the pool
 * sizes for SQLite and rewrites its URL through convertRelativePath, which also creates the
 * database file's parent directory.
 */
package com.torrerio.iportal.database.util;

import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;

/**
 * DatabaseContext 的工具类：校验并转换连接池信息，处理 MyBatis 映射文件路径。
 */
public class DatabaseContextUtils {

    /**
     * DataSource Property Name
     */
    public static final String JDBC_URL = "jdbcUrl";
    /**
     * These names are the keys of the Properties built by
     * convertDataSourceConnectionPoolInfoToProperties.
     */
    public static final String INITIAL_POOL_SIZE = "initialPoolSize";
    public static final String MAX_POOL_SIZE = "maxPoolSize";
    public static final String MIN_POOL_SIZE = "minPoolSize";
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";
    public static final String DRIVER_CLASS = "driverClass";
    public static final String MAX_IDLE_TIME = "maxIdleTime";
    public static final String MAX_WAIT = "maxWait";

    /**
     * DataSource Default Value
     */
    public static final String DEFAULT_MAX_POOL_SIZE = "30";
    /**
     * Kept as strings because the pool info fields they fill are strings.
     */
    public static final String DEFAULT_MIN_POOL_SIZE = "5";
    public static final String DEFAULT_MAX_IDLE_TIME = "0";
    public static final String DEFAULT_MAX_WAIT = "3000";

    /**
     * Only URLs containing this prefix get their path rewritten by convertRelativePath.
     */
    public static final String SQLITE_JDBC_PREFIX = "jdbc:sqlite:";


    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.iportal.database.DatabaseContextResource");
    private static LocLogger logger = LogUtil.getLocLogger(DatabaseContextUtils.class,resourceManager);


    /**
     * Changes the object in place: an empty username or password becomes "", an empty driverClass
     * or jdbcUrl throws, and empty size or time fields get the defaults.
     */
    private void validateConnectionPoolInfo(DataSourceConnectionPoolInfo connectionPoolInfo) {
        if (StringUtils.isEmpty(connectionPoolInfo.username)) {
            logger.warn("DataSourceConnectionPoolInfo.username is null!");
            connectionPoolInfo.username = "";
        }
        if (StringUtils.isEmpty(connectionPoolInfo.password)) {
            logger.warn("DataSourceConnectionPoolInfo.password is null!");
            connectionPoolInfo.password = "";
        }
        if (StringUtils.isEmpty(connectionPoolInfo.driverClass)) {
            logger.warn("DataSourceConnectionPoolInfo.driverClass is null!");
            throw new IllegalArgumentException("DataSourceConnectionPoolInfo.driverClass must not be null!");
        }

        if (StringUtils.isEmpty(connectionPoolInfo.jdbcUrl)) {
            logger.warn("DataSourceConnectionPoolInfo.jdbcUrl is null!");
            throw new IllegalArgumentException("DataSourceConnectionPoolInfo.jdbcUrl must not be null!");
        }

        if (StringUtils.isEmpty(connectionPoolInfo.maxPoolSize)) {
            logger.warn("DataSourceConnectionPoolInfo.maxPoolSize is null! set default " + DatabaseContextUtils.DEFAULT_MAX_POOL_SIZE);
            connectionPoolInfo.maxPoolSize = DatabaseContextUtils.DEFAULT_MAX_POOL_SIZE;
        }
        if (StringUtils.isEmpty(connectionPoolInfo.minPoolSize)) {
            logger.warn("DataSourceConnectionPoolInfo.minPoolSize is null! set default " + DatabaseContextUtils.DEFAULT_MIN_POOL_SIZE);
            connectionPoolInfo.minPoolSize = DatabaseContextUtils.DEFAULT_MIN_POOL_SIZE;
        }
        /**
         * 初始化连接池默认为 minPoolSize。
         * 如果需要扩展，就自定义initialPoolSize
         */
        if (StringUtils.isEmpty(connectionPoolInfo.initialPoolSize)||
                Integer.valueOf(connectionPoolInfo.initialPoolSize) < Integer.valueOf(connectionPoolInfo.minPoolSize) ||
                Integer.valueOf(connectionPoolInfo.initialPoolSize) >Integer.valueOf(connectionPoolInfo.maxPoolSize)) {
            // Reached when initialPoolSize is empty or outside the range minPoolSize to
            // maxPoolSize, both already defaulted above; for example min 5, max 30 and initial 50
            // falls back to 5. Integer.valueOf throws NumberFormatException for a non-numeric
            // size.
            logger.warn("DataSourceConnectionPoolInfo.initialPoolSize is illegal! set default " + connectionPoolInfo.minPoolSize);
            connectionPoolInfo.initialPoolSize = connectionPoolInfo.minPoolSize;
        }
        if (StringUtils.isEmpty(connectionPoolInfo.maxIdleTime)) {
            logger.warn("DataSourceConnectionPoolInfo.maxIdleTime is null! set default " + DatabaseContextUtils.DEFAULT_MAX_IDLE_TIME);
            connectionPoolInfo.maxIdleTime = DatabaseContextUtils.DEFAULT_MAX_IDLE_TIME;
        }
        if (StringUtils.isEmpty(connectionPoolInfo.maxWait)) {
            logger.warn("DataSourceConnectionPoolInfo.maxWait is null! set default " + DatabaseContextUtils.DEFAULT_MAX_WAIT);
            connectionPoolInfo.maxWait = DatabaseContextUtils.DEFAULT_MAX_WAIT;
        }
    }

    private String[] splitMapperLocation(String mybatisMapperLocations) {
        if (StringUtils.isEmpty(mybatisMapperLocations)) {
            throw new IllegalArgumentException("mybatisMapperLocations must not be null!");
        }
        if (!StringUtils.endsWith(mybatisMapperLocations, ".xml")) {
            throw new IllegalArgumentException(mybatisMapperLocations + " must be a xml file!");
        }
        String[] result = new String[2];
        result[0] = StringUtils.substringBeforeLast(mybatisMapperLocations, "/");
        if (StringUtils.isEmpty(result[0])){
            throw new IllegalArgumentException(mybatisMapperLocations + " is illegal!");
        }

        result[1] = StringUtils.substringAfterLast(mybatisMapperLocations, "/");
        if (StringUtils.isEmpty(result[1])) {
            throw new IllegalArgumentException(mybatisMapperLocations + " is illegal!");
        }
        return result;
    }

    /**
     * Validates first, which also writes defaults into the argument, then returns a new Properties
     * holding every field under its key constant.
     */
    public Properties convertDataSourceConnectionPoolInfoToProperties(DataSourceConnectionPoolInfo connectionPoolInfo) {
        if (connectionPoolInfo == null) {
            throw new IllegalArgumentException();
        }
        validateConnectionPoolInfo(connectionPoolInfo);
        Properties poolProps = new Properties();
        poolProps.put(DatabaseContextUtils.USER_NAME, connectionPoolInfo.username);
        poolProps.put(DatabaseContextUtils.PASSWORD, connectionPoolInfo.password);
        poolProps.put(DatabaseContextUtils.DRIVER_CLASS, connectionPoolInfo.driverClass);
        poolProps.put(DatabaseContextUtils.JDBC_URL, connectionPoolInfo.jdbcUrl);
        poolProps.put(DatabaseContextUtils.MAX_POOL_SIZE, connectionPoolInfo.maxPoolSize);
        poolProps.put(DatabaseContextUtils.INITIAL_POOL_SIZE, connectionPoolInfo.initialPoolSize);
        poolProps.put(DatabaseContextUtils.MIN_POOL_SIZE, connectionPoolInfo.minPoolSize);
        poolProps.put(DatabaseContextUtils.MAX_IDLE_TIME, connectionPoolInfo.maxIdleTime);
        poolProps.put(DatabaseContextUtils.MAX_WAIT, connectionPoolInfo.maxWait);
        return poolProps;
    }

    /**
     * The prefix may appear anywhere in the URL; everything up to and including it is dropped. The
     * rest is resolved through Tool.getApplicationPath, and the parent directory is created if
     * missing, with an IOException rethrown as IllegalStateException. URLs without the prefix come
     * back unchanged.
     */
    public String convertRelativePath(String jdbcUrl) {
        int startIndex = jdbcUrl.indexOf(SQLITE_JDBC_PREFIX);
        if(startIndex !=-1){
            //去掉jdbc:sqlite:,进行相对路径的正确转换。
            int rawLength = SQLITE_JDBC_PREFIX.length();
            jdbcUrl = jdbcUrl.substring(startIndex+rawLength);
            String realPath = Tool.getApplicationPath(jdbcUrl);
            File file = new File(realPath);
            file = file.getParentFile();
            if(!file.exists()){
                try {
                    FileUtils.forceMkdir(file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            // The URL is rebuilt as the prefix, a "/", and the resolved path.
            jdbcUrl = SQLITE_JDBC_PREFIX+"/"+realPath;
        }
        return jdbcUrl;
    }

    public String getmybatisMapperLocationsByDatabaseType(String mybatisMapperLocations, DataSourceConnectionPoolInfo.DataBaseType dataBaseType) {
        if (StringUtils.isEmpty(mybatisMapperLocations)||dataBaseType==null) {
            throw new IllegalArgumentException();
        }
        String[] array =splitMapperLocation(mybatisMapperLocations);
        StringBuffer buffer = new StringBuffer(array[0]);
        //按数据库类型插入子目录。
        buffer.append("/");
        switch (dataBaseType) {
            case SQLITE:
                buffer.append("sqlite");
                break;
            case MYSQL:
                buffer.append("mysql");
                break;
            case ORACLE:
                buffer.append("oracle");
                break;
            case SQLSERVER:
                buffer.append("sqlserver");
                break;
            case DB2:
                buffer.append("db2");
                break;
            case POSTGRESQL:
                buffer.append("postgresql");
                break;
        }
        buffer.append("/").append(array[1]);
        return buffer.toString();
    }


    /**
     * Revises the pool properties for file databases (SQLite): the pool size is fixed to 1,
     * the minimum to 0, and the relative path in the jdbcUrl is converted.
     * The dataSourceConnectionPoolInfo is updated as well.
     * @param poolProps
     * @param dataSourceConnectionPoolInfo
     */
    public void revisePoolWithFileDB(Properties poolProps, DataSourceConnectionPoolInfo dataSourceConnectionPoolInfo) {
        // Must run after convertDataSourceConnectionPoolInfoToProperties, because it overwrites
        // the values that call put into poolProps; for any type other than SQLite it changes
        // nothing.
        if(poolProps==null ||dataSourceConnectionPoolInfo==null ||
                dataSourceConnectionPoolInfo.dbType==null) {
            throw new IllegalArgumentException();
        }
        switch (dataSourceConnectionPoolInfo.dbType){
            case SQLITE:
                // The info object and poolProps are set together so the logged info matches the
                // pool that is built: one connection at most, one at start, minimum 0.
                dataSourceConnectionPoolInfo.maxPoolSize = "1";
                poolProps.put(DatabaseContextUtils.MAX_POOL_SIZE,"1");
                dataSourceConnectionPoolInfo.initialPoolSize = "1";
                poolProps.put(DatabaseContextUtils.INITIAL_POOL_SIZE,"1");
                dataSourceConnectionPoolInfo.minPoolSize="0";
                poolProps.put(DatabaseContextUtils.MIN_POOL_SIZE,"0");
                // Only poolProps gets the rewritten URL; dataSourceConnectionPoolInfo.jdbcUrl
                // keeps its original value.
                poolProps.put(DatabaseContextUtils.JDBC_URL,this.convertRelativePath(dataSourceConnectionPoolInfo.jdbcUrl));
                break;
        }
    }
}
