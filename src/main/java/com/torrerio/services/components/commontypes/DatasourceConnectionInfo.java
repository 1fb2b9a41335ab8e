/*
 * Describes how to reach a datasource: alias, database name or file path, driver, engine type,
 * server, user and password. It also holds flags for connection state, exclusive use, link tables
 * and read-only access. The copy constructor copies every field. equals compares all eleven
 * fields, and hashCode hashes the same fields with the engine type hashed by its name.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据源连接信息类
 * 
 */
public class DatasourceConnectionInfo implements Serializable {

    private static final long serialVersionUID = 2303360883219770388L;
    /**
     * Shared message source; in this class it only builds the text of the null-argument error in
     * the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * 注册数据源所用的数据库的别名。
     */
    public String alias;

    /**
     * 是否已经连接指定的数据源
     */
    public boolean connect;

    /**
     * 如果所注册的数据源为数据库类型, <br>
     * 那么 <code>dataBase</code> 为所连接的数据库名, 否则为文件型文件的绝对路径。
     */
    public String dataBase;

    /**
     * 数据库驱动程序名称。<br>
     * Oracle 9i/10g/11g数据源和MYSQL 数据源不需要使用该属性。 如果为 SQL Plus 数据库作为注册数据源的数据库，<br>
     * 则需要提供该连接信息。
     */
    public String driver;

    /**
     * 如果当前的数据源为数据库类型数据源，<br>
     * <code>engineType</code> 表示当前数据源所使用的引擎类型。<br>
     * 否则请忽略。<br>
     * 如果 <code>engineType</code> 为 <code>null</code>，<br>
     * Web 服务会推断该引擎的类型，<br>
     * <p>
     * <b>注意：</b><br>
     * 若该注册的数据源不为数据库类型，忽略该属性。
     * </p>
     */
    public EngineType engineType;

    /**
     * 判断当前的连接是否是独占式的，即：不允许与其他资源共享。<br>
     * <code>true</code> 表示不允许与其他资源共享。<br>
     * <code>false</code> 表示允许与其他资源共享。
     * <p>
     * <b>注意：</b><br>
     * 对于 Oracle 数据源，总是为独占式的； 对于 SQL Plus 和 MySQL 数据源，总是为共享模式的。
     * </p>
     */
    public boolean exclusive;

    /**
     * 判断当前数据源的连接是否需要打开链接表，<br>
     * <code>true</code> 表示连接数据源时需要打开链接表；<br>
     * <code>false</code> 表示连接数据源时不需要打开链接表。
     */
    public boolean openLinkTable;

    /**
     * 访问用户的密码，当服务器中数据源连接时不用此字段。
     */
    public String password;

    /**
     * 是否以只读方式连接数据源。<code>true</code> 表示只读方式; <code>false</code> 表示可编辑方式。
     * <p>
     * <b>注意：</b><br>
     * 文件型只读文件不能设为可编辑模式。
     * </p>
     */
    public boolean readOnly;

    /**
     * 数据源的服务器名，当服务器中数据源连接时不用此字段。
     */
    public String server;

    /**
     * 访问该数据库的用户名，当服务器中数据源连接时不用此字段。
     */
    public String user;


    public DatasourceConnectionInfo() {
    }

    /**
     * 构造函数
     * 
     * @param sourceDatasourceConnectionInfo 用来构造该类对象的源类
     */
    public DatasourceConnectionInfo(DatasourceConnectionInfo sourceDatasourceConnectionInfo) {
        // A null source is rejected with IllegalArgumentException rather than yielding an empty
        // object.
        if (sourceDatasourceConnectionInfo == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    DatasourceConnectionInfo.class.getName());
            throw new IllegalArgumentException(message);
        }
        // The string fields are assigned by reference. Java strings are immutable, so later
        // changes to the source cannot alter these values.
        this.alias = sourceDatasourceConnectionInfo.alias;
        this.connect = sourceDatasourceConnectionInfo.connect;
        this.dataBase = sourceDatasourceConnectionInfo.dataBase;
        this.driver = sourceDatasourceConnectionInfo.driver;
        // When the source engine type is null, the field keeps its default null, so in both
        // branches it ends up the same as the source's.
        if (sourceDatasourceConnectionInfo.engineType != null) {
            this.engineType = sourceDatasourceConnectionInfo.engineType;
        }
        this.exclusive = sourceDatasourceConnectionInfo.exclusive;
        this.openLinkTable = sourceDatasourceConnectionInfo.openLinkTable;
        this.password = sourceDatasourceConnectionInfo.password;
        this.readOnly = sourceDatasourceConnectionInfo.readOnly;
        this.server = sourceDatasourceConnectionInfo.server;
        this.user = sourceDatasourceConnectionInfo.user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DatasourceConnectionInfo)) {
            return false;
        }
        DatasourceConnectionInfo objParams = (DatasourceConnectionInfo) obj;
        // The seven reference fields are compared first, then the four boolean flags. The result
        // is true only if every pair matches, and two null values of a field count as a match.
        return new EqualsBuilder()
                .append(this.alias, objParams.alias)
                .append(this.dataBase, objParams.dataBase)
                .append(this.driver, objParams.driver)
                .append(this.engineType, objParams.engineType)
                .append(this.password, objParams.password)
                .append(this.server, objParams.server)
                .append(this.user, objParams.user)
                .append(this.connect, objParams.connect)
                .append(this.exclusive, objParams.exclusive)
                .append(this.openLinkTable, objParams.openLinkTable)
                .append(this.readOnly, objParams.readOnly)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Starts from the odd seeds 7 and 9 and appends the same fields as equals, except the
        // engine type, which is handled below.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(7, 9)
                .append(this.alias)
                .append(this.dataBase)
                .append(this.driver)
                .append(this.password)
                .append(this.server)
                .append(this.user)
                .append(this.connect)
                .append(this.exclusive)
                .append(this.openLinkTable)
                .append(this.readOnly);
        // The engine type is hashed by its name() string, which does not depend on the identity
        // hash an enum constant carries. A null engine type is skipped, and equal objects still
        // hash equally because they share the same engine type.
        if (this.engineType != null) {
            hashCodeBuilder.append(this.engineType.name());
        }
        return hashCodeBuilder.toHashCode();
    }

}
