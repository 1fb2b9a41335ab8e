/*
 * Describes where the point data for an interpolation extraction comes from. It adds an optional
 * filter query, the field holding the interpolation values and a sampling resolution to the
 * inherited simple dataset description. equals lets the parent class compare its own state first
 * through preEqual, then compares the three added fields in equalTo. hashCode folds the parent's
 * hash in with the same three fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * 点集合数据来源信息。
 * 用于通过其他GIS系统或应用的点数据提取插值分析。没有实际的数据存储在本对象中。
 *
 *
 */
public class PointDatasetInfoForExtract extends SimpleDatasetInfo
{
	private static final long serialVersionUID = 1L;

    /**
     * 对数据源中的点集合数据进行过滤查询的查询参数,若无过滤条件此项值为null
     */
    public QueryParameter filterQueryParameter;
    
    /**
     * 分析时用于插值的字段
     */
    public String zValueField;
    
    /**
     * 采样分辨率
     */
    public double resolution;


    /**
     * 构造函数
     */
    public PointDatasetInfoForExtract()
    {
    }

    /**
     * 
     * 拷贝构造函数
     *
     * @param otherDatasetInfo
     */
    public PointDatasetInfoForExtract(PointDatasetInfoForExtract otherDatasetInfo)
    {
        // The parent copy constructor copies the inherited dataset description before the extra
        // fields are filled in.
        super(otherDatasetInfo);
        // When present, the filter query is rebuilt through its copy constructor; null means no
        // filter and is kept as null.
        if (otherDatasetInfo.filterQueryParameter != null)
        {
            this.filterQueryParameter = new QueryParameter(otherDatasetInfo.filterQueryParameter);
        }
        this.zValueField = otherDatasetInfo.zValueField;
        this.resolution = otherDatasetInfo.resolution;
    }

    private boolean preEqual(Object object)
    {
        // The direct superclass is SimpleDatasetInfo, not Object, so this returns the parent's
        // equals over the inherited fields.
        if (PointDatasetInfoForExtract.class.getSuperclass().equals(Object.class))
        {
            return true;
        }
        else
        {
            return super.equals(object);
        }
    }

    private boolean equalTo(Object object)
    {
        // Rejects any object that is neither this class nor a subclass of it before the added
        // fields are compared.
        if (!(object instanceof PointDatasetInfoForExtract))
        {
            return false;
        }
        else
        {
            PointDatasetInfoForExtract temp = (PointDatasetInfoForExtract)object;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.filterQueryParameter, temp.filterQueryParameter);
            builder.append(this.zValueField, temp.zValueField);
            builder.append(this.resolution, temp.resolution);

            return builder.isEquals();
        }
    }


    @Override
    public boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        else if (!this.preEqual(object))
        {
            return false;
        }
        else
        {
            return this.equalTo(object);
        }
    }

    @Override
    public int hashCode()
    {
        HashCodeBuilder builder = new HashCodeBuilder(1237, 1239);

        // Mixing in the parent's hash ties this hash to the inherited fields that preEqual
        // compares through the parent's equals.
        builder.append(super.hashCode());
        builder.append(this.filterQueryParameter);
        builder.append(this.zValueField);
        builder.append(this.resolution);

        return builder.toHashCode();
    }
}
