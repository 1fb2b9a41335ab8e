/*
 * Holds the shared inputs for a proximity analysis: an optional clipping geometry, the datasource
 * and dataset names for a result, whether to create that dataset, and whether to return the result
 * region. The default constructor turns on returning the region and leaves the rest null or false.
 * The copy constructor gives the new object its own Geometry and shares the immutable strings.
 * Equality short-circuits on identity, then goes through preEqual and then equalTo's
 * field-by-field comparison, and hashCode hashes the same five fields, so equal objects hash
 * alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>临近分析参数的父类，此类定义了临近分析的基本参数。</p>
 */
public class AbstractProximityAnalystParameter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Message source used to build the null-argument exception text, with the class name passed as
     * the message argument.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * 用于裁剪的区域。
     * <p>这里的区域（Geometry）可以是几何面对象，也可以是多个几何面对象组成的集合。</p>
     */
    public Geometry clipRegion;
    /**
     * 结果数据集所在数据源的名称。
     */
    public String resultDatasourceName;

    /**
     * 最终输出结果数据集的名称。
     */
    public String resultDatasetName;
    /**
     * 进行临近分析后，是否创建结果数据集。
     */
    public boolean createResultDataset;
    /**
     * 是否返回结果区域。默认为真。
     */
    public boolean returnResultRegion;

    /**
     * 默认构造函数。
     */
    public AbstractProximityAnalystParameter()
    {
        // This is the only field given a non-default value; clipRegion and both names stay null,
        // and createResultDataset stays false.
        returnResultRegion = true;
    }

    /**
     * 复制构造函数。
     *
     * @param copy AbstractProximityAnalystParameter 对象。
     */
    public AbstractProximityAnalystParameter(AbstractProximityAnalystParameter copy)
    {
        if (copy == null)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",
                    AbstractProximityAnalystParameter.class.getName()));
        }
        // A null clip region stays null in the copy; otherwise a new Geometry is built, so editing
        // the copy's region cannot change the source's.
        if (copy.clipRegion != null)
        {
            clipRegion = new Geometry(copy.clipRegion);
        }
        resultDatasourceName = copy.resultDatasourceName;
        resultDatasetName = copy.resultDatasetName;
        createResultDataset = copy.createResultDataset;
        returnResultRegion = copy.returnResultRegion;
    }

    /**
     * 判断该对象与 obj 是否相等。
     *
     * @param obj 要与该对象比较的 Object 对象。
     * @return 如果相等，则返回 true；否则，返回 false。
     */
    private boolean equalTo(Object obj)
    {
        // instanceof is also false for null, so equals needs no separate null check.
        if (!(obj instanceof AbstractProximityAnalystParameter))
        {
            return false;
        }
        AbstractProximityAnalystParameter compared = (AbstractProximityAnalystParameter)obj;
        EqualsBuilder builder = new EqualsBuilder();
        // The Geometry is compared with its own equals and the strings are compared null-safely,
        // so two null names count as equal.
        builder.append(clipRegion, compared.clipRegion);
        builder.append(resultDatasourceName, compared.resultDatasourceName);
        builder.append(resultDatasetName, compared.resultDatasetName);
        builder.append(createResultDataset, compared.createResultDataset);
        builder.append(returnResultRegion, compared.returnResultRegion);
        return builder.isEquals();
    }

    /**
     * 在判断相等前预判，用于处理父类中的相等情况，若无父类，则默认为相等，否则交给父类继续判断。
     *
     * @param obj 相等的对象。
     * @return 预判真，则往下继续判断相等情况；否则，认为不相等。
     */
    private boolean preEqual(Object obj)
    {

        // The class declares no superclass, so this is Object and preEqual returns true, leaving
        // the whole comparison to equalTo.
        Class<?> myParentClass = AbstractProximityAnalystParameter.class.getSuperclass();
        if (myParentClass.equals(Object.class))
        {
            return true;
        }
        else
        {
            return super.equals(obj);
        }

    }

    @Override
    public boolean equals(Object obj)
    {
        // && binds tighter than ||, so this reads as identity, or else both preEqual and equalTo.
        return obj == this || preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode()
    {
        final int seed1 = 1213;
        final int seed2 = 1215;
        // Commons Lang requires both seeds to be odd and non-zero, which 1213 and 1215 are; the
        // appended fields are the same ones equalTo compares.
        HashCodeBuilder builder = new HashCodeBuilder(seed1, seed2);
        builder.append(clipRegion);
        builder.append(resultDatasourceName);
        builder.append(resultDatasetName);
        builder.append(createResultDataset);
        builder.append(returnResultRegion);
        return builder.toHashCode();
    }

}
