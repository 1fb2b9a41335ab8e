/*
 * Names a dataset by its datasource and dataset name, with a copy constructor and equality and
 * hashing over those two fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 描述数据集信息的简单类。
 * </p>
 * 
 * <p>
 * SimpleDatasetInfo 包含的属性包括：
 * <ul>
 * <li>datasourceName 数据集所在的数据源的名称。</li>
 * <li>datasetName 数据集的名称。</li>
 * </ul>
 * </p>
 *
 */
public class SimpleDatasetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 资源国际化管理器
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * <p>
     * 数据集所在的数据源的名称。
     * </p>
     */
    public String datasourceName;

    /**
     * <p>
     * 数据集的名称。
     * </p>
     */
    public String datasetName;

    /**
     * <p>
     * SimpleDatasetInfo 的构造函数。
     * </p>
     * 
     */
    public SimpleDatasetInfo() {
    }

    /**
     * 复制构造函数。
     * 
     * @param simpleDatasetInfo
     *            SimpleDatasetInfo。
     */
    public SimpleDatasetInfo(SimpleDatasetInfo simpleDatasetInfo) {
        if (simpleDatasetInfo == null) {
            throw new IllegalArgumentException("simpleDatasetInfo is null");
        }
        // Strings can't change, so copying the references gives an independent copy.
        this.datasourceName = simpleDatasetInfo.datasourceName;
        this.datasetName = simpleDatasetInfo.datasetName;
    }

    /**
     * 解决相等问题。
     * 
     * @param other
     *            Object
     * @return boolean
     */
    private boolean equalTo(Object other) {
        // Null fails here, and any subclass instance passes, so equality rests on the two names
        // alone.
        if (!(other instanceof SimpleDatasetInfo)) {
            return false;
        }
        SimpleDatasetInfo rhs = (SimpleDatasetInfo)other;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.datasourceName, rhs.datasourceName);
        // EqualsBuilder counts two null names as equal, so two default-constructed instances
        // compare equal.
        eb.append(this.datasetName, rhs.datasetName);
        return eb.isEquals();
    }

    /**
     * 预处理相等问题。
     * 
     * @param other
     *            Object
     * @return boolean
     */
    private boolean preEqual(Object other) {
        // The class extends Object directly, so the first test is always true and super.equals,
        // which would be an identity check, never runs.
        return SimpleDatasetInfo.class.getSuperclass().equals(Object.class) || super.equals(other);
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits; otherwise the two names decide, e.g. ("ds", "roads") equals
        // ("ds", "roads") but not ("ds", null).
        return (other == this) || (preEqual(other) && equalTo(other));
    }

    @Override
    public int hashCode() {
        // Seeds must stay odd and non-zero; hashing the same two fields that equalTo compares
        // keeps equal objects on equal hashes.
        HashCodeBuilder hb = new HashCodeBuilder(1235, 1237);
        hb.append(this.datasourceName);
        hb.append(this.datasetName);
        return hb.toHashCode();
    }
}
