/*
 * Holds one data path as an array of ReferencePath steps plus a '/'-joined text form. getValue and
 * setValue both walk every step except the last from a root object to reach the owner, then read
 * or write the final step there. They return null or false if a step along the way gives null.
 * Equality and hash depend only on the step array.
 */
package com.torrerio.services.components.spi;

import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * <p>
 * The <strong>DataPathItem</strong> represents a single data path, built from a chain of
 * <code>ReferencePath</code> objects.<br>
 * </p>
 */
public class DataPathItem implements Serializable {
    private static final long serialVersionUID = 7573080760013810981L;
    private ReferencePath[] path;
    private ReferencePath last;
    private String str;

    public DataPathItem() {

    }

    public DataPathItem(List<ReferencePath> path) {
        // 将中间聚合过程中间使用的list动态数组转换成数组。
        this.path = Iterables.toArray(path, ReferencePath.class);

        int count = path.size();
        String[] arr = new String[count];
        for (int i = 0; i < count; i++) {
            arr[i] = path.get(i).toString();
        }
        // Joins each step's toString, so three steps print as three strings separated by '/'. str
        // is computed once and never refreshed.
        this.str = StringUtils.join(arr, '/');
        // Requires a non-empty list: for an empty one the index here is -1 and the lookup throws.
        last = this.path[this.path.length - 1];
    }

    private Object getObject(Object target) {
        /** 为了让对象能正确写入，所以需要得到did对象所属的实例。 **/
        for (int i = 0; i < this.path.length - 1; i++) {
            // For a three-step path this reads steps 0 and 1 and returns the owner for step 2. A
            // null at any point ends the walk, and null comes back.
            if (target == null) {
                break;
            }
            Object nextValue = this.path[i].readValue(target);
            target = nextValue;
        }
        return target;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof DataPathItem)) {
            return false;
        }

        DataPathItem other = (DataPathItem) object;

        EqualsBuilder builder = new EqualsBuilder();
        /** 同位置所有相关属性相同。 **/
        builder.append(this.path, other.path);
        return builder.isEquals();
    }

    /**
     * 根据这个path得到对应组件内存实例字符串。
     * 
     * @param target 相关目标组件实例。
     * @return 返回字符串。
     */
    public String getValue(Object target) {
        Object value = getObject(target);
        if (value == null) {
            return null;
        }
        return this.last.readString(value);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1506051529, 1506051531);
        builder.append(this.path);
        return builder.toHashCode();
    }

    /**
     * 通过这个路径得到相关组件实例，相关数据路径新值。
     * 
     * @param target 相关组件实例化对象。
     * @param value 新得到的值。
     * @return 如果成功设置返回 <code>true</code>，否则返回 <code> false</code>。
     */
    public boolean setValue(Object target, String value) {
        Object targetObject = getObject(target);
        if (targetObject == null) {
            return false;
        }
        this.last.writeValue(targetObject, value);
        return true;
    }

    @Override
    public String toString() {
        return this.str;
    }
}
