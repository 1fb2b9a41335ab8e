/*
 * Describes a datasource: its name, coordinate and distance units, description, engine type and
 * projected coordinate system. The copy constructor copies the plain fields and rebuilds the
 * projection. equals compares all six fields and hashCode hashes them, with a placeholder for each
 * null. toString prints them, showing only the projection's type.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 用于表示数据源信息的类
 * <p>
 * DatasourceInfo 用于描述数据源的基本信息，包括: <br>
 * 数据源名； 数据源坐标系的类型,数据源的描述信息，数据源的坐标单位，数据源的距离单位，与数据源关联的投影坐标系统信息。
 * </p>
 */
public class DatasourceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Shared message source; in this class it only builds the text of the null-argument error in
     * the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * 所要连接的数据源名称。
     */
    public String name;

    /**
     * 数据源的坐标单位。
     */
    public Unit coordUnit;

    /**
     * 表示具体数据源信息的描述字符串， 如： <code>DatasetVector</code>,<code>Image</code>,
     * <code>Vector</code> 等介绍数据源基本信息的描述。
     */
    public String description;

    /**
     * 数据源的距离单位。
     */
    public Unit distanceUnit;

    /**
     * 数据源文件的类型
     */
    public EngineType engineType;

    /**
     * 与数据源关联的投影坐标系统信息。
     */
    public PrjCoordSys prjCoordSys;

    public DatasourceInfo() {
    }

    /**
     * 构造函数。
     */
    public DatasourceInfo(DatasourceInfo datasourceInfo) {
        // A null source throws IllegalArgumentException with a localized message naming this
        // class.
        if (datasourceInfo == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    DatasourceInfo.class.getName());
            throw new IllegalArgumentException(message);
        }
        this.name = datasourceInfo.name;
        // Units, description and engine type are assigned as they are. Only prjCoordSys gets a new
        // object through its copy constructor, and a null projection stays null.
        this.coordUnit = datasourceInfo.coordUnit;
        this.description = datasourceInfo.description;
        this.distanceUnit = datasourceInfo.distanceUnit;
        this.engineType = datasourceInfo.engineType;
        if (datasourceInfo.prjCoordSys != null) {
            this.prjCoordSys = new PrjCoordSys(datasourceInfo.prjCoordSys);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DatasourceInfo)) {
            return false;
        }
        DatasourceInfo objParams = (DatasourceInfo) obj;
        // Each of the six fields is compared in turn. EqualsBuilder treats two nulls as equal and
        // a null against a non-null as unequal.
        return new EqualsBuilder()
                .append(this.name, objParams.name)
                .append(this.coordUnit, objParams.coordUnit)
                .append(this.description, objParams.description)
                .append(this.distanceUnit, objParams.distanceUnit)
                .append(this.engineType, objParams.engineType)
                .append(this.prjCoordSys, objParams.prjCoordSys)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Seeds 7 and 15. The name is appended as it is, and HashCodeBuilder handles a null name
        // itself.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(7, 15).append(this.name);

        // coordUnit is hashed by its name() string. When it is null, the literal string "null"
        // takes its place, so each field still adds one step to the hash.
        if (this.coordUnit != null) {
            hashCodeBuilder.append(this.coordUnit.name());
        } else {
            hashCodeBuilder.append("null");
        }

        hashCodeBuilder.append(this.description);
        // Unlike coordUnit and engineType, distanceUnit is appended as the enum object itself
        // rather than its name.
        if (this.distanceUnit != null) {
            hashCodeBuilder.append(this.distanceUnit);
        } else {
            hashCodeBuilder.append("null");
        }

        if (this.engineType != null) {
            hashCodeBuilder.append(this.engineType.name());
        } else {
            hashCodeBuilder.append("null");
        }

        // The projection contributes its own hashCode as an int. A null projection adds the "null"
        // placeholder string instead.
        if (this.prjCoordSys != null) {
            hashCodeBuilder.append(this.prjCoordSys.hashCode());
        } else {
            hashCodeBuilder.append("null");
        }
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public String toString() {
        // The projection is printed as its type alone, or as null when there is no projection,
        // rather than in full.
        return new ToStringBuilder(this)
                .append("name", name)
                .append("coordUnit", coordUnit)
                .append("description", description)
                .append("distanceUnit", distanceUnit)
                .append("engineType", engineType)
                .append("prjCoordSys.type", prjCoordSys == null ? null : prjCoordSys.type)
                .toString();
    }

}
