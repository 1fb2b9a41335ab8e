/*
 * Opens, queries and closes SQLite JDBC connections through static helpers that share one lazily
 * registered org.sqlite.JDBC driver. Every getConnection overload funnels into the SQLiteConfig
 * variant, which first calls loadSQLite so the driver is registered before DriverManager is asked
 * for a connection. Failures are logged with the localized resource messages and become null, zero
 * or false results instead of exceptions, so callers must check return values. The close overloads
 * and commitQuietly accept null and swallow SQLExceptions. deregisterDriver resets the loaded
 * flag, so a later call registers the driver again.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import org.apache.commons.io.FileUtils;
import org.slf4j.cal10n.LocLogger;
import org.sqlite.JDBC;
import org.sqlite.SQLiteConfig;

/**
 * SQLite数据库工具类。 进行关闭连接{@link #close(Connection)}、打开连接 {@link #getConnection(String ,boolean)}操作<br>
 * 使用org.sqlite.JDBC驱动<br>
 */

public final class SQLiteUtil {
    /**
     * 前缀
     */
    public static final String PREFIX = "jdbc:sqlite:";

    /**
     * 关闭连接失败
     */
    private final static String closeConnFailedKey = "CLOSE_CONN_FAILED";

    /**
     * 获得元数据失败
     */
    private final static String getMetadataFailedKey = "GET_METADATA_FAILED";

    /**
     * 加载SQLite失败
     */
    private final static String loadSqliteFailedKey = "LOAD_SQLITE_FAILED";

    /**
     * 获得连接失败
     */
    private final static String getConnectionFailedKey = "GET_CONNECTION_FAILED";

    /**
     * 执行查询失败
     */
    private final static String executeQueryFailedKey = "EXECUTE_QUERY_FAILED";

    /**
     * 执行更新失败
     */
    private final static String executeUpdateFailedKey = "EXECUTE_UPDATE_FAILED";

    /**
     * SQLite驱动类名
     */
    private final static String sqliteDriverClassName = "org.sqlite.JDBC";

    /**
     * Resolves the *_FAILED keys above into log messages; the logger below is built from the same
     * bundle.
     */
    private static ResourceManager resourceManager = new ResourceManager(
            "com.torrerio.services.util.SqlLiteResource");

    /**
     * Read without the lock on the fast path of loadSQLite, hence volatile; it becomes true only
     * after loadDriver succeeds and is reset by deregisterDriver.
     */
    private static volatile boolean sqliteLoaded = false;

    /**
     * Serializes driver registration in loadDriverOnce.
     */
    private static Object lock = new Object();
    private static LocLogger logger = LogUtil.getLocLogger(SQLiteUtil.class, resourceManager);

    private SQLiteUtil() {
        // 防止被实例化
    }


    /**
     * 关闭SQLite数据库连接
     *
     * @param conn SQLite数据库连接
     */
    public static void close(Connection conn) {
        // Null and already closed connections are ignored, so this can be called from any finally
        // block.
        if (conn == null) {
            return;
        }
        try {
            if (conn.isClosed()) {
                return;
            }
            conn.close();
        } catch (SQLException e) {
            // A SQLException from close is logged and not rethrown.
            logger.error(Tool.getExceptionMsg(resourceManager.getMessage(closeConnFailedKey), e));
        }
    }

    /**
     * 获得SQLite数据库连接
     *
     * @param path 数据库访问路径
     * @return SQLite数据库连接
     */
    public static Connection getConnection(String path) {
        // This overload leaves auto-commit off, while getConnection(path, readOnly) turns it on;
        // callers of this one must commit, for example through commitQuietly or the execute
        // methods.
        return getConnection(path, false, false);
    }

    /**
     * 获得SQLite数据库连接
     *
     * @param path     数据库访问路径
     * @param readOnly <code>true</code>表示以只读方式连接数据库，<code>false</code>表示不指定连接数据库的方式
     * @return SQLite数据库连接
     */
    public static Connection getConnection(String path, boolean readOnly) {
        return getConnection(path, readOnly, true);
    }

    /**
     * 获得SQLite数据库连接
     *
     * @param path       数据库访问路径
     * @param readOnly   <code>true</code>表示以只读方式连接数据库，<code>false</code>表示不指定连接数据库的方式
     * @param autoCommit <code>true</code>表示自动提交，<code>false</code>表示不自动提交
     * @return SQLite数据库连接
     */
    public static Connection getConnection(String path, boolean readOnly, boolean autoCommit) {
        // A fresh config per call, so the read-only setting applies only to this connection.
        SQLiteConfig config = new SQLiteConfig();
        config.setReadOnly(readOnly);
        return getConnection(path, autoCommit, config);
    }

    /**
     * 关闭SQLite结果集 <code>Resultset</code>
     *
     * @param resultset SQLite结果集
     */
    public static void close(ResultSet resultset) {
        if (null != resultset) {
            try {
                resultset.close();
            } catch (SQLException e) {
                logger.error(Tool.getExceptionMsg("Failed to close Resultset!", e));
            }
        }
    }

    /**
     * 关闭SQLite结果集 <code>Resultset</code>、<code>Statement</code>和<code>Connection</code>
     *
     * @param rs   SQLite结果集
     * @param stat SQLite <code>Statement</code>
     * @param conn SQLite数据库连接
     */
    public static void close(ResultSet rs, Statement stat, Connection conn) {
        // Nested finally blocks make each later close run even if an earlier one throws an
        // unchecked exception; the order is result set, statement, then connection, the reverse of
        // creation.
        try {
            close(rs);
        } finally {
            try {
                close(stat);
            } finally {
                close(conn);
            }
        }
    }

    /**
     * 获得SQLite数据库连接<br>
     *
     * @param path       数据库访问路径
     * @param autoCommit <code>true</code>表示自动提交，<code>false</code>表示不自动提交
     * @param config     SQLite数据库配置
     * @return SQLite数据库连接
     */
    public static Connection getConnection(String path, boolean autoCommit, SQLiteConfig config) {
        // Ensures the driver is registered before DriverManager looks up a driver for the URL.
        loadSQLite();

        // A null or empty path falls back to ../sqlite, giving the URL jdbc:sqlite:/../sqlite.
        if (path == null || path.isEmpty()) {
            path = "../sqlite";
        }
        Connection connection = null;
        try {
            // A slash is always inserted after the prefix and the path is trimmed: " data/a.db "
            // becomes jdbc:sqlite:/data/a.db.
            connection = DriverManager.getConnection(PREFIX + "/" + path.trim(), config.toProperties());
            connection.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            logger.error(Tool.getExceptionMsg(resourceManager.getMessage(getConnectionFailedKey), e));
        }
        // Null when DriverManager or setAutoCommit threw a SQLException, which has been logged.
        return connection;
    }

    /**
     * 关闭此 <code>Statement</code> 对象。
     *
     * @param attStatement SQLite <code>Statement</code>
     */
    public static void close(Statement attStatement) {
        // A PreparedStatement argument whose static type is PreparedStatement picks the more
        // specific overload below instead.
        if (null != attStatement) {
            try {
                attStatement.close();
            } catch (SQLException e) {
                logger.error(Tool.getExceptionMsg("Failed to close Statement!", e));
            }
        }
    }

    /**
     * 关闭此<code>PreparedStatement</code>对象。
     *
     * @param stmt SQLite <code>PreparedStatement</code>
     */
    public static void close(PreparedStatement stmt) {
        if (null != stmt) {
            try {
                stmt.close();
            } catch (SQLException e) {
                logger.error(Tool.getExceptionMsg("Failed to close PreparedStatement!", e));
            }
        }
    }

    /**
     * Checked again under the lock: a thread that waited while another registered the driver sees
     * the flag already true and skips loadDriver; after a failure the flag stays false, so the
     * next call retries.
     */
    private static boolean loadDriverOnce() {
        synchronized (lock) {
            if (!sqliteLoaded) {
                sqliteLoaded = loadDriver();
            }
            return sqliteLoaded;
        }
    }

    /**
     * 加载SQlite驱动
     *
     * @return
     */
    private static boolean loadDriver() {
        try {
            //转换统一为小写
            String osName = System.getProperty("os.name").toLowerCase();
            String osVersion = System.getProperty("os.version").toLowerCase();
            // Forces the pure-Java SQLite implementation only when the OS name contains linux and
            // the version contains this exact string; every other system keeps the library
            // default.
            if (osName.contains("linux") && osVersion.contains("2.6.16.60-0.21-smp")) {
                System.setProperty("sqlite.purejava", "true");
            }

            // load the sqlite-JDBC driver using the current classloader
            Class.forName(sqliteDriverClassName);

            // Class.forName normally lets a JDBC driver register itself; registering explicitly
            // only when no driver of that class name is listed avoids a duplicate entry.
            if (findSqliteDriver() == null) {//如果未注册SQLite驱动程序
                // if not alreay registered, register the sqlite-JDBC driver with
                // the basic DriverManager
                try {
                    DriverManager.registerDriver(new JDBC());
                } catch (SQLException e) {
                    logger.error(Tool.getExceptionMsg(resourceManager.getMessage(loadSqliteFailedKey), e));
                    // Either failure returns false, which leaves the loaded flag false.
                    return false;
                }
            }
        } catch (ClassNotFoundException e) {
            logger.error(Tool.getExceptionMsg(resourceManager.getMessage(loadSqliteFailedKey), e));
            return false;
        }
        return true;
    }

    /**
     * 查找已注册的org.sqlite.JDBC驱动
     *
     * @return org.sqlite.JDBC驱动，未注册时返回null
     */
    private static Driver findSqliteDriver() {
        Enumeration<Driver> drivers = DriverManager.getDrivers();
        while (drivers.hasMoreElements()) {
            Driver driver = drivers.nextElement();
            // Matched by class name, so an instance registered by the driver itself or by
            // loadDriver is found alike.
            if (driver.getClass().getName().equals(sqliteDriverClassName)) {
                return driver;
            }
        }
        return null;
    }

    /**
     * 提交传入的connection。
     *
     * @param conn 数据库连接
     */
    public static void commitQuietly(Connection conn) {
        if (conn == null) {
            return;
        }

        try {
            // Only manual-commit connections are committed; JDBC commit throws when auto-commit is
            // on, and this check avoids that.
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
        } catch (SQLException e) {
            // Failures are logged at debug level and swallowed.
            logger.debug(e.getMessage(), e);
        }
    }

    /***
     * 转换相对和绝对路径
     *
     * @param path 文件路径
     * @return
     */
    public static String convertRelativePath(String path) {
        // Only strings containing the jdbc:sqlite: prefix are rewritten; anything else, including
        // a plain file path, is returned unchanged. A null path throws NullPointerException.
        int index = path.indexOf(PREFIX);
        if (index != -1) {
            path = path.substring(index + PREFIX.length());//截取":"后面的文件路径
            // The file part after the prefix goes through Tool.getApplicationPath, then the
            // database file's parent directory is created if missing so the file can be created
            // there.
            path = Tool.getApplicationPath(path);
            File dbFile = new File(path);
            if (!dbFile.getParentFile().exists()) {
                try {
                    FileUtils.forceMkdir(dbFile.getParentFile());
                } catch (IOException e) {
                    // Directory creation failure is rethrown unchecked instead of being logged.
                    throw new IllegalStateException(e);
                }
            }
            // Rebuilt with a slash after the prefix, the same URL form getConnection builds.
            path = "jdbc:sqlite:/" + path;
        }
        return path;
    }

    /**
     * 释放JDBC sqlite驱动
     */
    public static void deregisterDriver() {
        // Looked up by class name, the same way loadDriver checks registration.
        Driver driver = findSqliteDriver();
        if (driver != null) { // 已注册SQlite驱动时
            // deregister the driver
            try {
                DriverManager.deregisterDriver(driver);
            } catch (SQLException e) {
                logger.error("Exception caught while deregistering the JDBC drivers");
            }
        }
        // Reset even when no driver was found or deregistration failed, so the next loadSQLite
        // runs loadDriver again.
        SQLiteUtil.sqliteLoaded = false;
    }

    /**
     * 执行SQL查询语句
     *
     * @param conn SQLite数据库连接
     * @param sql  SQL查询语句
     * @return SQLite结果集
     */
    public static ResultSet executeQuery(Connection conn, String sql) {
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            // A null or closed connection yields null without executing anything.
            if (conn != null && !conn.isClosed()) {
                // Forward-only and read-only, so the result can be walked once with next().
                statement = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                resultSet = statement.executeQuery(sql);
            }
        } catch (SQLException e) {
            logger.error(Tool.getExceptionMsg(resourceManager.getMessage(executeQueryFailedKey) + sql, e));
            resultSet = null;
        }
        // The statement is closed here only when no result set is produced; on success it stays
        // open behind the returned ResultSet, and the caller closes both, reaching the statement
        // through ResultSet.getStatement.
        if (resultSet == null) {
            close(statement);
            return null;
        }
        return resultSet;
    }

    /**
     * 执行SQL更新语句
     *
     * @param conn SQLite数据库连接
     * @param sql  SQL更新语句
     * @return 该次更新操作 associated 的行数
     */
    public static int executeUpdate(Connection conn, String sql) {
        Statement statement = null;
        // Zero comes back for a statement that changed no rows, for a null or closed connection
        // and for a failed execution alike.
        int result = 0;
        try {
            if (conn != null && !conn.isClosed()) {
                statement = conn.createStatement();
                int updated = statement.executeUpdate(sql);
                // On a manual-commit connection this commits everything pending on it, including
                // earlier uncommitted work.
                if (!conn.getAutoCommit()) {
                    conn.commit();
                }
                result = updated;
            }
        } catch (SQLException e) {
            logger.error(resourceManager.getMessage(executeUpdateFailedKey) + sql);
        } finally {
            close(statement);
        }
        return result;
    }

    /**
     * 执行SQL更新语句
     *
     * @param conn      SQLite数据库连接
     * @param sql       SQL更新语句
     * @param condition 更新语句中的详细信息
     */
    public static boolean executeUpdateString(Connection conn, String sql, String[] condition) {
        // Null or empty parameters return true without executing the SQL, so a statement without
        // placeholders is never run through this method.
        if (condition == null || condition.length <= 0) {
            return true;
        }
        PreparedStatement ps = null;
        boolean flag = false;
        try {
            // conn is not null-checked here; a null conn throws NullPointerException, which is not
            // caught.
            ps = conn.prepareStatement(sql);
            if (null != ps) {
                // 循环添加参数
                for (int i = 0; i < condition.length; i++) {
                    // Parameters bind 1-based in order, all as strings: {"a", "b"} sets the first
                    // ? to a and the second to b.
                    ps.setString(i + 1, condition[i]);
                }
                ps.executeUpdate();
            }

            if (!conn.getAutoCommit()) {
                conn.commit();
            }
            // True means execution and any needed commit succeeded; the affected row count is not
            // reported.
            flag = true;
        } catch (SQLException e) {
            logger.error(Tool.getExceptionMsg(resourceManager.getMessage(executeUpdateFailedKey) + sql, e));
        } finally {
            close(ps);
        }
        return flag;
    }

    /**
     * sqlite 判断数据库某表中是否存在某列
     *
     * @param conn       连接
     * @param tableName  表名
     * @param columnName 列名
     * @return true:存在该列 false:不存在此列或查询失败
     */
    public static boolean isColumnExisted(Connection conn, String tableName, String columnName) {
        ResultSet resultSet = null;
        boolean flag = false;
        try {
            if (conn != null && !conn.isClosed()) {
                DatabaseMetaData meta = conn.getMetaData();
                // Null catalog and schema match any; the table and column names are JDBC patterns,
                // so % and _ act as wildcards.
                resultSet = meta.getColumns(null, null, tableName, columnName);
                flag = resultSet.next();
            }
        } catch (SQLException e) {
            logger.error(resourceManager.getMessage(getMetadataFailedKey));
        } finally {
            try {
                close(resultSet);
            } finally {
                // Runs after the result set is closed and even when the lookup failed, committing
                // only on manual-commit connections.
                commitQuietly(conn);
            }
        }
        return flag;
    }

    /**
     * 判断某数据库中是否存在某表
     *
     * @param conn      连接对象
     * @param tableName 表名
     * @return true：存在 false：不存在该表或SQL语句错误
     */
    public static boolean isTableExisted(Connection conn, String tableName) {
        ResultSet resultSet = null;
        boolean flag = false;
        try {
            if (conn != null && !conn.isClosed()) {
                DatabaseMetaData meta = conn.getMetaData();
                // A null type list matches tables of every type; tableName is a pattern, as in
                // isColumnExisted.
                resultSet = meta.getTables(null, null, tableName, null);
                flag = resultSet.next();
            }
        } catch (SQLException e) {
            logger.error(resourceManager.getMessage(getMetadataFailedKey));
        } finally {
            try {
                close(resultSet);
            } finally {
                commitQuietly(conn);
            }
        }
        return flag;
    }

    /**
     * 加载SQLite驱动程序
     *
     * @return true：SQLite驱动程序加载成功 false：SQLite驱动程序加载失败
     */
    public static boolean loadSQLite() {
        // The fast path reads the volatile flag without locking; only callers that see false go
        // through the synchronized loader.
        return sqliteLoaded || loadDriverOnce();
    }
}
