/*
 * Reports the result of an attribute edit: a success flag, the ids of the edited features, their
 * bounding rectangle and a message. The three-argument constructor and the copy constructor both
 * copy the id array into a new one. equals and hashCode use all four fields, comparing the array
 * element by element. toString sums up the flag, the id count and the bounds.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * EditResult 是属性编辑结果类
 * <p>
 * 返回包括是否编辑成功，号码和矩形范围
 * </p>
 */
public class EditResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Shared message source; in this class it only builds the text of the null-argument error in
     * the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    public int[] ids;
    public Rectangle2D bounds;
    public boolean succeed;
    /**
     * 操作信息
     */
    public String message;

    public EditResult() {
    }

    /**
     * 构造函数
     * @param succeed Succeed是编辑结果状态标志, <code>true</code> 表示编辑操作成功；<code>false</code> 表示编辑失败
     * @param ids 返回编辑对象的号码
     * @param bounds 返回编辑要素的几何对象的矩形范围
     */
    public EditResult(boolean succeed, int[] ids, Rectangle2D bounds) {
        this.succeed = succeed;

        // The ids go into a new array, so later changes to the caller's array do not show here. A
        // null array leaves ids null.
        if (ids != null) {
            this.ids = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                this.ids[i] = ids[i];
            }
        }
        // bounds keeps the caller's Rectangle2D reference, whereas the copy constructor builds a
        // new one. message is not set by this constructor.
        if (bounds != null) {
            this.bounds = bounds;
        }
    }

    /**
     * 功能:EditResult的拷贝构造函数
     * 
     * @param editResult EditResult的实例
     */
    public EditResult(EditResult editResult) {
        // A null source throws IllegalArgumentException with a localized message naming this
        // class.
        if (editResult == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    EditResult.class.getName());
            throw new IllegalArgumentException(message);
        }

        if (editResult.ids != null) {
            this.ids = new int[editResult.ids.length];
            for (int i = 0; i < editResult.ids.length; i++) {
                this.ids[i] = editResult.ids[i];
            }
        }

        if (editResult.bounds != null) {
            // The bounds are rebuilt through the Rectangle2D copy constructor; null bounds stay
            // null.
            this.bounds = new Rectangle2D(editResult.bounds);
        }
        this.succeed = editResult.succeed;
        this.message = editResult.message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EditResult)) {
            return false;
        }
        EditResult editResult = (EditResult) obj;

        // ids are compared element by element, so two results holding {1, 2} in distinct arrays
        // are equal.
        return new EqualsBuilder()
                .append(this.succeed, editResult.succeed)
                .append(this.ids, editResult.ids)
                .append(this.bounds, editResult.bounds)
                .append(this.message, editResult.message)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(15, 17)
                .append(this.succeed)
                .append(this.ids)
                .append(this.bounds)
                .append(this.message)
                .toHashCode();
    }

    @Override
    public String toString() {
        // A null ids array counts as 0, and null bounds print as an empty string. For succeed
        // true, ids {3, 5} and no bounds, the text is "true, 2 entities updated, Bounds: ".
        int length = ids != null ? ids.length : 0;
        String boundStr = bounds != null ? bounds.toString() : "";
        return (succeed + ", " + length + " entities updated, Bounds: " + boundStr);
    }
}
