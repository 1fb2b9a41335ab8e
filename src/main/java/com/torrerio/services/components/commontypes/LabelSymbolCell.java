/*
 * Describes a label matrix cell whose symbol style is taken from a field value. The constructor
 * tags the cell as SYMBOL, the copy constructor duplicates the style, and equals and hashCode
 * compare only style and symbolIDField.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @comment2 点要素专题图或一般注记图层中，含有符号字段的注记定义的类型，符号样式抽取自某个字段值。
 *
 *
 */
public class LabelSymbolCell extends LabelMatrixCell {

    private static final long serialVersionUID = 1L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    public Style style;
    public String symbolIDField;

    /**
     * Every instance starts with its inherited type set to SYMBOL, including copies, because the
     * copy constructor runs this() first.
     */
    public LabelSymbolCell() {
        type = LabelMatrixCellType.SYMBOL;
    }

    /**
     * A null source throws IllegalArgumentException. Otherwise a separate Style is built through
     * its copy constructor, so later edits to one cell's style do not reach the other, while the
     * field name string is shared.
     */
    public LabelSymbolCell(LabelSymbolCell cell) {
        this();
        if (cell == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", LabelSymbolCell.class.getName()));
        } else {
            if (cell.style == null) {
                this.style = null;
            } else {
                this.style = new Style(cell.style);
            }
            this.symbolIDField = cell.symbolIDField;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LabelSymbolCell)) {
            return false;
        }

        LabelSymbolCell rhs = (LabelSymbolCell) obj;
        // The inherited type field is not compared, and instanceof lets a subclass instance match
        // on these two fields.
        return new EqualsBuilder().append(this.style, rhs.style).append(this.symbolIDField, rhs.symbolIDField).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires odd seeds, which 39 and 41 satisfy.
        return new HashCodeBuilder(39, 41).append(this.style).append(this.symbolIDField).toHashCode();
    }

}
