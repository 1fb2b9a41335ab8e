/*
 * Holds the field lists, return option and tolerance for a dataset overlay analysis, with a
 * deep-copy constructor and value-based equality. The copy constructor clones both field arrays
 * element by element and rebuilds the return option, so a copy shares no arrays or option object
 * with its source. equals and hashCode use the same four fields, and the commons-lang builders
 * compare and hash the arrays element by element.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据叠加分析结果设置
 * 
 */
public class DatasetOverlayResultSetting implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Shared message source; in this class it only builds the localized text for the null-argument
     * error in the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * 参与计算的源数据集的字段。请注意字段区分大小写。
     */
    public String[] sourceDatasetFields;

    /**
     * 参与计算的操作数据集的字段。请注意字段区分大小写。
     */
    public String[] operateDatasetFields;

    /**
     * 设置结果数据集的范围。<br>
     * 当操作数据集不为纯面数据集或纯线数据集时，设置 <code>ReturnScope</code> 无效。
     */
    public DataReturnOption dataReturnOption = new DataReturnOption();

    /**
     * 容限。
     */
    public double tolerance;


    public DatasetOverlayResultSetting() {

    }

    /**
     * 构造函数
     * 
     * @param overlayResultSetting 用于目标对象构造的的源对象。
     */
    public DatasetOverlayResultSetting(DatasetOverlayResultSetting overlayResultSetting) {
        // A null source is rejected with IllegalArgumentException instead of producing an empty
        // copy.
        if (overlayResultSetting == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    DatasetOverlayResultSetting.class.getName());
            throw new IllegalArgumentException(message);
        }

        // A null array in the source stays null here. A non-null array gets a new array of the
        // same length in which null elements stay null, so {"A", null} copies to {"A", null}.
        if (overlayResultSetting.sourceDatasetFields != null) {
            this.sourceDatasetFields = new String[overlayResultSetting.sourceDatasetFields.length];
            for (int i = 0; i < this.sourceDatasetFields.length; i++) {
                String sourceDatasetField = overlayResultSetting.sourceDatasetFields[i];
                if (sourceDatasetField != null) {
                    this.sourceDatasetFields[i] = new String(sourceDatasetField);
                }
            }
        }

        if (overlayResultSetting.operateDatasetFields != null) {
            this.operateDatasetFields = new String[overlayResultSetting.operateDatasetFields.length];
            for (int i = 0; i < this.operateDatasetFields.length; i++) {
                String operateDatasetField = overlayResultSetting.operateDatasetFields[i];
                if (operateDatasetField != null) {
                    this.operateDatasetFields[i] = new String(operateDatasetField);
                }
            }
        }
        // When the source option is null, this field keeps the new DataReturnOption from its
        // initializer rather than becoming null.
        if (overlayResultSetting.dataReturnOption != null) {
            this.dataReturnOption = new DataReturnOption(overlayResultSetting.dataReturnOption);
        }
        this.tolerance = overlayResultSetting.tolerance;
    }

    private boolean equalTo(Object that) {
        if (!(that instanceof DatasetOverlayResultSetting))
            return false;

        DatasetOverlayResultSetting lRet = (DatasetOverlayResultSetting) that;
        EqualsBuilder equals = new EqualsBuilder();
        // Arrays are compared element by element, so two distinct arrays holding the same strings
        // in the same order count as equal.
        equals.append(this.sourceDatasetFields, lRet.sourceDatasetFields);
        equals.append(this.operateDatasetFields, lRet.operateDatasetFields);
        equals.append(this.dataReturnOption, lRet.dataReturnOption);
        // EqualsBuilder compares doubles by their bit patterns, so two NaN tolerances count as
        // equal while 0.0 and -0.0 do not.
        equals.append(this.tolerance, lRet.tolerance);
        return equals.isEquals();
    }

    private boolean preEqual(Object that) {
        // The superclass is Object, so this returns true without ever calling Object.equals, which
        // would demand identity.
        return (DatasetOverlayResultSetting.class.getSuperclass().equals(Object.class) || super.equals(that));
    }

    @Override
    public boolean equals(Object that) {
        // Reference equality short-circuits. Otherwise equalTo does the type check and the field
        // comparison.
        return (that == this) || (preEqual(that) && equalTo(that));
    }

    @Override
    public int hashCode() {
        // The odd seeds 1401 and 1403 fix the start value and multiplier. Equal objects hash
        // equally because the same four fields as in equalTo are appended.
        HashCodeBuilder hashCode = new HashCodeBuilder(1401, 1403);
        hashCode.append(this.sourceDatasetFields);
        hashCode.append(this.operateDatasetFields);
        hashCode.append(this.dataReturnOption);
        hashCode.append(this.tolerance);

        return hashCode.toHashCode();
    }
}
