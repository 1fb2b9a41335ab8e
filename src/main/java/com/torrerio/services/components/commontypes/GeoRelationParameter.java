/*
 * Holds the settings for a spatial-relation query: two query filters, the relation type, a border
 * flag, and options for paging and result shape. The default constructor sets the two documented
 * defaults, and the copy constructor rebuilds both filters through QueryParameter's copy
 * constructor. Equality covers all eight settings and accepts any GeoRelationParameter, subclasses
 * included. The hash starts from the same eight values. The shared static ResourceManager supplies
 * only the error message for a null copy source.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoRelationParameter implements Serializable
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * A single static instance is shared by every GeoRelationParameter and is used only to build the
   * exception text.
   */
  private static final ResourceManager resource = ResourceManager.getCommontypesResource();

  /**
   * 是否只返回参与叠加分析的对象标识结果<br/>
   * true：只返回参与叠加分析的对象标识结果<br/>
   * false：同时返回参与叠加分析的对象标识字段外的其他属性字段（按查询参数中的返回字段过滤，如果查询参数中的 QueryParameter.hasGeometry字段为
   * false，则不返回几何对象）； <br/>
   * 默认值为true
   */
  public boolean returnGeoRelatedOnly;

  /**
   * 期望返回的业务主对象最大个数，默认值为500。
   */
  public int expectCount;

  /**
   * 参与分析数据集（与原数据集求相交、包含、被包含等）的查询参数
   */
  public QueryParameter referenceFilter;

  /**
   * 待分析的数据中的要素查询参数
   */
  public QueryParameter sourceFilter;

  /**
   * 空间关系查询模式
   */
  public SpatialRelationType spatialRelationType;

  /**
   * 在空间关系类型为相交时，传入该值，表示待筛选出对象和参与分析的对象是否包含边界重合的结果。<br/>
   * 当为true时，表示结果包含边界重合的结果；<br/>
   * 当为false时，表示结果不包含边界重合的结果； <br/>
   * 默认值为false。
   */
  public boolean isBorderInside;

  /**
   * 是否同时索引返回的对象，true表示返回对象，false表示不返回，默认为false。
   */
  public boolean returnFeature;

  /**
   * 设置返回的开始序号，取值设置为对象在结果中的序号，默认为 0 。
   */
  public int startRecord;

  /**
   * Only these two defaults are set. isBorderInside and returnFeature stay false, startRecord
   * stays 0, and the filters and relation type stay null.
   */
  public GeoRelationParameter()
  {
    this.returnGeoRelatedOnly = true;
    this.expectCount = 500;
  }

  public GeoRelationParameter(GeoRelationParameter parameter)
  {
    // A null source fails at once with IllegalArgumentException, whose message is looked up under
    // the key constructor.argument.null with the class name as its argument.
    if (parameter == null)
    {
      throw new IllegalArgumentException(
          resource.getMessage("constructor.argument.null", GeoRelationParameter.class.getName()));
    }
    // Each filter goes through the QueryParameter copy constructor, even when the source filter is
    // null, instead of having its reference shared.
    this.referenceFilter = new QueryParameter(parameter.referenceFilter);
    this.sourceFilter = new QueryParameter(parameter.sourceFilter);
    // The relation type is copied by reference, and the primitives are copied by value.
    this.spatialRelationType = parameter.spatialRelationType;
    this.isBorderInside = parameter.isBorderInside;
    this.returnFeature = parameter.returnFeature;
    this.returnGeoRelatedOnly = parameter.returnGeoRelatedOnly;
    this.startRecord = parameter.startRecord;
    this.expectCount = parameter.expectCount;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    else if (obj == this)
    {
      return true;
    }
    else if (!(obj instanceof GeoRelationParameter))
    {
      return false;
    }

    GeoRelationParameter geo = (GeoRelationParameter)obj;
    // Compares the filters with their own equals, and the flags and counts by value; for example,
    // two parameters that differ only in startRecord (0 versus 500) are unequal.
    return new EqualsBuilder().append(this.sourceFilter, geo.sourceFilter)
        .append(this.referenceFilter, geo.referenceFilter)
        .append(this.spatialRelationType, geo.spatialRelationType).append(this.isBorderInside, geo.isBorderInside)
        .append(this.returnFeature, geo.returnFeature).append(this.returnGeoRelatedOnly, geo.returnGeoRelatedOnly)
        .append(this.startRecord, geo.startRecord).append(this.expectCount, geo.expectCount).isEquals();
  }

  @Override
  public int hashCode()
  {
    // Uses the odd seeds 87 and 89 and appends the same eight values that equals compares, in the
    // same order.
    HashCodeBuilder builder = new HashCodeBuilder(87, 89).append(this.sourceFilter).append(this.referenceFilter)
        .append(this.spatialRelationType).append(this.isBorderInside).append(this.returnFeature).append(this.returnGeoRelatedOnly)
        .append(this.startRecord).append(this.expectCount);
    if (this.sourceFilter != null)
    {
      builder.append(this.sourceFilter.name);
    }
    if (this.sourceFilter != null)
    {
      builder.append(this.sourceFilter.name);
    }

    return builder.toHashCode();
  }
}
