/*
 * Carries the result of a spatial-relation query: a count, an array of related items of type T,
 * and a source item of type T. Equality and hashing both cover these three fields and use the
 * lang3 builders.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 表示空间关系查询的结果信息
 */
public class GeoRelationResult<T> implements Serializable
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 统计查询的结果、主对象要素的个数
   */
  public int count;
  /**
   * 与主要素相关联的要素信息的数组
   * 如果 <code>returnGeoRelatedOnly</code> = true 将只返回主要素ID
   * 如果 <code>returnGeoRelatedOnly</code> = false 那么按照查询参数返回参与分析的目标要素信息
   */
  public T[] result;
  
  public T source;

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    // The raw instanceof check ignores T, so results with different type arguments can still
    // compare equal when their contents match.
    if (!(obj instanceof GeoRelationResult))
    {
      return false;
    }

    GeoRelationResult geo = (GeoRelationResult)obj;
    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.count, geo.count);
    // The arrays are compared element by element, so two arrays with the same items in the same
    // order are equal even when they are different objects.
    equalsBuilder.append(this.result, geo.result);
    equalsBuilder.append(this.source, geo.source);

    return equalsBuilder.isEquals();
  }

  @Override
  public int hashCode()
  {
    // The no-argument HashCodeBuilder uses the seeds 17 and 37; the array is hashed over its
    // elements, which keeps the hash consistent with equals.
    return new HashCodeBuilder().append(this.count).append(this.result).append(this.source).toHashCode();
  }
}
