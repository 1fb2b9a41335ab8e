/*
 * Holds a label matrix cell that carries a ThemeLabel. It is tagged THEME on construction, copied
 * through ThemeLabel's own copy(), and compared by that label alone.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 一般注记图层中，用于绘制注记的属性字段值范围的注记定义配置。
 *
 *
 *
 */
public class LabelThemeCell extends LabelMatrixCell {
    private static final long serialVersionUID = 263613824877656162L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    public ThemeLabel themeLabel;

    public LabelThemeCell() {
        type = LabelMatrixCellType.THEME;
    }

    /**
     * this() runs first, so the copy is also tagged THEME. A null source throws
     * IllegalArgumentException, and a null themeLabel stays null instead of being copied.
     */
    public LabelThemeCell(LabelThemeCell cell) {
        this();
        if (cell == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", LabelThemeCell.class.getName()));
        } else {
            if (cell.themeLabel == null) {
                this.themeLabel = null;
            } else {
                // The result of copy() is cast back to ThemeLabel so that it fits the declared
                // field type.
                this.themeLabel = (ThemeLabel) cell.themeLabel.copy();
            }
        }
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        if (!(rhs instanceof LabelThemeCell)) {
            return false;
        }
        LabelThemeCell temp = (LabelThemeCell) rhs;
        // Only themeLabel decides equality, so two cells whose labels are both null are equal.
        return new EqualsBuilder().append(this.themeLabel, temp.themeLabel).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(43, 45).append(this.themeLabel).toHashCode();
    }
}
