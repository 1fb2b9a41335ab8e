/*
 * Carries the success flag and message shared by spatial analysis results, with a copy constructor
 * and equality and hashing over those two fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 该类包括了一些空间分析接口结果的共同属性。
 * </p>
 * <p>
 * 该类及其子类包含的属性包括：
 * <ul>
 * <li>succeed 查询执行是否成功。True 表示操作成功，False 表示操作失败。</li>
 * <li>message 提示信息，默认为空</li>
 * </ul>
 * </p>
 * 
 * 
 */

public class SpatialAnalystResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 资源国际化管理器
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 查询执行是否成功。
     */
    public boolean succeed;
    /**
     * 查询结果提示信息。
     */
    public String message;

    /**
     * <p>
     * SpatialAnalystResult 的构造函数。
     * </p>
     * 
     */
    public SpatialAnalystResult() {
    }

    /**
     * 复制构造函数。
     * 
     * @param spatialQueryResult
     *            SpatialAnalystResult。
     */
    public SpatialAnalystResult(SpatialAnalystResult spatialQueryResult) {
        // A null source fails at once with a localized message.
        if (spatialQueryResult == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    SpatialAnalystResult.class.getName()));
        }
        // A boolean and a reference to an immutable String are copied, so the new object is
        // independent of its source.
        this.succeed = spatialQueryResult.succeed;
        this.message = spatialQueryResult.message;
    }

    /**
     * 解决相等问题。
     * 
     * @param other
     *            Object。
     * @return boolean。
     */
    private boolean equalTo(Object other) {
        // Null fails here, and subclass instances pass and are compared on these two fields only.
        if (false == (other instanceof SpatialAnalystResult)) {
            return false;
        }
        SpatialAnalystResult rhs = (SpatialAnalystResult)other;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.succeed, rhs.succeed);
        // Two null messages count as equal, so results with the same flag and no message match.
        eb.append(this.message, rhs.message);
        return eb.isEquals();
    }

    /**
     * 预处理相等问题。
     * 
     * @param other
     *            Object。
     * @return boolean。
     */
    private boolean preEqual(Object other) {
        // Always true because the class extends Object directly; super.equals would be an identity
        // check and is never called.
        return SpatialAnalystResult.class.getSuperclass().equals(Object.class) || super.equals(other);
    }

    @Override
    public boolean equals(Object other) {
        // Example: {true, "ok"} equals another {true, "ok"} but not {false, "ok"}.
        return (other == this) || (preEqual(other) && equalTo(other));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equalTo compares; the seeds must stay odd and non-zero
        // or HashCodeBuilder throws.
        HashCodeBuilder hb = new HashCodeBuilder(1411, 1413);
        hb.append(this.succeed);
        hb.append(this.message);
        return hb.toHashCode();
    }
}
