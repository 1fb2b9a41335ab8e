/*
 * Carries the output of a query: a total count, a current count, an optional JSON text block and
 * the returned recordsets. The default constructor starts with an empty array, the copy
 * constructor copies the fields, and equals and hashCode use the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**<p> 查询结果类，封装了查询过程返回的结果。</p>
 * */
public class QueryResult implements Serializable{	
	private static final long serialVersionUID = 9144341765992006935L;
	private static final ResourceManager resource =  ResourceManager.getCommontypesResource();
	/**<p>返回的结果数据数，在查询服务中，</p>
	 * <p>假如HasGeometry为false，结果集的整数就是符合这个属性的总数，
	 * 如果为true，仅仅是这次查询返回的数量，</p>
	 * */
	public int totalCount;
	/**<p>用于返回某些特定的查询时，用json类型封装了一些信息，用于在客户端进行处理，
	 * 比如在移动端的查询返回的一些感兴趣点的推荐信息，或者在网络分析时，推荐性的结果信息中。</p>
	 */
	public String customResponse;
	/**<p>当前查询返回的Recordset的集合中总共有多少条记录，等同于量算时返回的量算的结果数组。</p>
	 */
	public int currentCount;
	/**<p>查询返回的最终的结果集，注意：他们都只包含0-n记录</p>
	 * <p>目前默认是有属性信息的</p>
	 * */
	public Recordset[] recordsets;
	/**
	 * 查询结果构造函数
	 */
	public QueryResult() {
		// Starts with an empty array, not null, so a new result holds zero recordsets.
		this.recordsets = new Recordset[0];
	}
	/**
	 * 用查询结果构造查询结果。
	 * @param source 查询结果。
	 */
	public QueryResult(QueryResult source) {
		if (source == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", QueryResult.class.getName()));
		}
		this.totalCount = source.totalCount;
		this.customResponse = source.customResponse;
        this.currentCount = source.currentCount;
        
		// The array is assigned by reference, so the copy and source share one Recordset array and
		// its elements; a change made through one shows in the other.
		this.recordsets = source.recordsets;
	}		

	@Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof QueryResult)) {
            return false;
        } else {
            QueryResult other = (QueryResult) obj;

            // EqualsBuilder compares the recordsets arrays element by element, not by array
            // identity.
            return new EqualsBuilder().append(totalCount, other.totalCount)
                    .append(recordsets, other.recordsets).append(customResponse, other.customResponse)
                    .append(currentCount, other.currentCount)
                    .isEquals();
        }
    }
    @Override
    public int hashCode() {
        return new HashCodeBuilder(91, 93).append(totalCount)
                .append(recordsets).append(customResponse)
                .append(currentCount)
                .toHashCode();
    }	
	
}
