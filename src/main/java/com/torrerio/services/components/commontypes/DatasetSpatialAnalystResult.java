/*
 * Carries the outcome of a dataset spatial analysis: the result dataset name, its recordset, and
 * the inherited succeed flag and message. The copy constructor rebuilds the recordset and copies
 * the other fields. equals and hashCode are built over the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据集空间分析的结果对象类。
 * 
 */
public class DatasetSpatialAnalystResult extends SpatialAnalystResult {

    private static final long serialVersionUID = 1L;
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    /**
     * 数据集名称
     */
    public String dataset;
    /**
     * 分析结果（记录集）
     */
    public Recordset recordset;

    public DatasetSpatialAnalystResult() {
    }

    /**
     * 构造函数。
     * 
     * @param datasetQuery 用于目标对象构造的的源对象。
     */
    public DatasetSpatialAnalystResult(DatasetSpatialAnalystResult datasetQuery) {

        // A null source throws IllegalArgumentException with a localized message naming this
        // class.
        if (datasetQuery == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    DatasetSpatialAnalystResult.class.getName());
            throw new IllegalArgumentException(message);
        }
        this.dataset = datasetQuery.dataset;

        // The recordset is rebuilt through its copy constructor so the copy does not share it; a
        // null recordset stays null.
        if (datasetQuery.recordset != null) {
            this.recordset = new Recordset(datasetQuery.recordset);
        }
        // succeed and message are fields of SpatialAnalystResult, copied here directly.
        this.succeed = datasetQuery.succeed;
        this.message = datasetQuery.message;

    }

    private boolean equalTo(Object that) {
        if (!(that instanceof DatasetSpatialAnalystResult)) {
            return false;
        }
        DatasetSpatialAnalystResult lRet = (DatasetSpatialAnalystResult) that;

        EqualsBuilder equals = new EqualsBuilder();
        equals.append(this.dataset, lRet.dataset);
        equals.append(this.recordset, lRet.recordset);
        equals.append(this.succeed, lRet.succeed);
        equals.append(this.message, lRet.message);

        return equals.isEquals();
    }

    private boolean preEqual(Object that) {
        // The superclass is SpatialAnalystResult, not Object, so SpatialAnalystResult.equals must
        // also accept the argument before the fields in equalTo decide the result.
        return (DatasetSpatialAnalystResult.class.getSuperclass().equals(Object.class) || super.equals(that));
    }

    @Override
    public boolean equals(Object that) {
        return (that == this) || (preEqual(that) && equalTo(that));
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equalTo compares, starting from the odd seeds 1409 and
        // 1411.
        HashCodeBuilder hashCode = new HashCodeBuilder(1409, 1411);
        hashCode.append(this.dataset);
        hashCode.append(this.recordset);
        hashCode.append(this.succeed);
        hashCode.append(this.message);

        return hashCode.toHashCode();
    }

}
