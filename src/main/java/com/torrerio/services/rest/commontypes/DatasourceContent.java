/*
 * Holds a data source resource's content: its info, its child resource addresses and its dataset
 * count. The copy constructor copies the info and the list, so a copy can be changed without
 * affecting its source.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.torrerio.services.components.commontypes.DatasourceInfo;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据源资源的内容：数据源信息及其子资源地址。
 */
public class DatasourceContent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 数据源信息
     */
    public DatasourceInfo datasourceInfo;

    /**
     * 子资源地址
     */
    public List<String> childUriList;

    /**
     * 数据集个数
     */
    public int datasetCount;

    public DatasourceContent() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public DatasourceContent(DatasourceContent source) {
        // A null source is rejected instead of yielding an empty copy.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // Copies the info through DatasourceInfo's own copy constructor and keeps null as null.
        this.datasourceInfo = source.datasourceInfo == null ? null : new DatasourceInfo(source.datasourceInfo);
        // A new list means that adding an address to the copy later leaves the source's list
        // unchanged. The String elements are shared, which is harmless because strings are
        // immutable.
        this.childUriList = source.childUriList == null ? null : new ArrayList<String>(source.childUriList);
        this.datasetCount = source.datasetCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        DatasourceContent rhs = (DatasourceContent) obj;
        // The list is compared with List.equals, so order matters: [a, b] does not equal [b, a].
        return new EqualsBuilder().append(this.datasourceInfo, rhs.datasourceInfo).append(this.childUriList, rhs.childUriList).append(this.datasetCount, rhs.datasetCount).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; both seeds are odd, as HashCodeBuilder requires.
        return new HashCodeBuilder(113, 115).append(this.datasourceInfo).append(this.childUriList).append(this.datasetCount).toHashCode();
    }

}
