/*
 * Bundles what a query needs: a target name, a WHERE filter, the fields to return, feature IDs and
 * joins. The copy constructor copies the arrays and rebuilds each join item, so the copy can be
 * edited without touching the source. equals and hashCode compare array contents, not array
 * identity.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 查询参数：查询的数据集（图层）名、属性过滤条件、返回字段、要素 ID 与外部表连接。
 */
public class QueryParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 查询的数据集或图层名称
     */
    public String name;

    /**
     * 属性过滤条件，即 SQL 语句中的 WHERE 子句
     */
    public String attributeFilter;

    /**
     * 返回的字段名，为空时返回全部字段
     */
    public String[] fields;

    /**
     * 要查询的要素 ID
     */
    public int[] ids;

    /**
     * 与外部表的连接信息
     */
    public JoinItem[] joinItems;

    public QueryParameter() {
        super();
    }

    /**
     * 拷贝构造函数；数组被复制，连接项逐个复制。
     */
    public QueryParameter(QueryParameter queryParameter) {
        if (queryParameter == null) {
            throw new IllegalArgumentException();
        }
        this.name = queryParameter.name;
        this.attributeFilter = queryParameter.attributeFilter;
        // The arrays are copied, so replacing an element in the copy leaves the source array
        // unchanged. String elements are shared, which is harmless because Strings are immutable.
        this.fields = queryParameter.fields == null ? null : Arrays.copyOf(queryParameter.fields, queryParameter.fields.length);
        this.ids = queryParameter.ids == null ? null : Arrays.copyOf(queryParameter.ids, queryParameter.ids.length);
        // When the source has no join items, this copy's joinItems also stays null.
        if (queryParameter.joinItems != null) {
            this.joinItems = new JoinItem[queryParameter.joinItems.length];
            for (int i = 0; i < queryParameter.joinItems.length; i++) {
                JoinItem item = queryParameter.joinItems[i];
                // Each item is rebuilt from its three fields. Null slots stay null, so positions
                // and length match the source.
                this.joinItems[i] = item == null ? null : new JoinItem(item.foreignTableName, item.joinFilter, item.joinType);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QueryParameter)) {
            return false;
        }
        QueryParameter rhs = (QueryParameter) obj;
        // Arrays are compared element by element and in order, so ids {1,2} and {2,1} make two
        // parameters unequal. Join items are compared with JoinItem.equals.
        return new EqualsBuilder().append(this.name, rhs.name).append(this.attributeFilter, rhs.attributeFilter)
                .append(this.fields, rhs.fields).append(this.ids, rhs.ids).append(this.joinItems, rhs.joinItems).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(29, 31).append(this.name).append(this.attributeFilter).append(this.fields).append(this.ids)
                .append(this.joinItems).toHashCode();
    }
}
