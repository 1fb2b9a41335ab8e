/*
 * Carries the settings for a database connection pool: database type, JDBC driver class and URL,
 * credentials and pool limits. The numeric limits are kept as strings, so nothing here parses or
 * checks them, and whoever reads them must convert them. The copy constructor assigns every field
 * directly, which is a full copy because the fields are strings and an enum. equals and hashCode
 * cover all ten fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据库连接池信息。池的大小、空闲时间与等待时间以字符串保存，与连接池属性文件中的写法一致。
 */
public class DataSourceConnectionPoolInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 数据库类型
     */
    public DataBaseType dbType;

    /**
     * JDBC 驱动类
     */
    public String driverClass;

    /**
     * JDBC 连接地址
     */
    public String jdbcUrl;

    /**
     * 用户名
     */
    public String username;

    /**
     * 密码
     */
    public String password;

    /**
     * 最大连接数
     */
    public String maxPoolSize;

    /**
     * 最小连接数
     */
    public String minPoolSize;

    /**
     * 初始连接数
     */
    public String initialPoolSize;

    /**
     * 最大空闲时间（秒）
     */
    public String maxIdleTime;

    /**
     * 获取连接的最长等待时间（毫秒）
     */
    public String maxWait;

    public DataSourceConnectionPoolInfo() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public DataSourceConnectionPoolInfo(DataSourceConnectionPoolInfo source) {
        // A null source throws an IllegalArgumentException with no message.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.dbType = source.dbType;
        this.driverClass = source.driverClass;
        this.jdbcUrl = source.jdbcUrl;
        this.username = source.username;
        this.password = source.password;
        this.maxPoolSize = source.maxPoolSize;
        this.minPoolSize = source.minPoolSize;
        this.initialPoolSize = source.initialPoolSize;
        this.maxIdleTime = source.maxIdleTime;
        this.maxWait = source.maxWait;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact runtime class, so subclasses never compare equal to this type.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        DataSourceConnectionPoolInfo rhs = (DataSourceConnectionPoolInfo) obj;
        // Every field takes part, credentials included, so two infos for the same URL with
        // different passwords are not equal.
        return new EqualsBuilder().append(this.dbType, rhs.dbType).append(this.driverClass, rhs.driverClass).append(this.jdbcUrl, rhs.jdbcUrl).append(this.username, rhs.username).append(this.password, rhs.password).append(this.maxPoolSize, rhs.maxPoolSize).append(this.minPoolSize, rhs.minPoolSize).append(this.initialPoolSize, rhs.initialPoolSize).append(this.maxIdleTime, rhs.maxIdleTime).append(this.maxWait, rhs.maxWait).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(105, 107).append(this.dbType).append(this.driverClass).append(this.jdbcUrl).append(this.username).append(this.password).append(this.maxPoolSize).append(this.minPoolSize).append(this.initialPoolSize).append(this.maxIdleTime).append(this.maxWait).toHashCode();
    }

    /**
     * 数据库类型
     */
    public enum DataBaseType {
        /**
         * dbType is compared by enum identity in equals, so each constant here marks a distinct
         * pool kind.
         */
        SQLITE, MYSQL, ORACLE, SQLSERVER, DB2, POSTGRESQL
    }

}
