/*
 * Wraps the array of alternative lines that lead to one transfer point. The copy constructor
 * copies each non-null TransferLine through its copy constructor into a new array of the same
 * length. equals and hashCode compare and hash that array element by element, so they depend on
 * TransferLine's own equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 换乘线路类，表示换乘方案中该换乘点前所对应的所有可选线路的信息<br/>
 *
 */
public class TransferLines implements Serializable {
    private static final long serialVersionUID = 448532024397792671L;
    private static final ResourceManager resource = ResourceManager
            .getCommontypesResource();
    /**
     * 该换乘点前所对应的换乘线路信息，请参照TransferLine的相关介绍
     *
     * @see TransferLine
     */
    public TransferLine[] lineItems;

    public TransferLines() {
    }

    /**
     * A null lineItems stays null in the copy, and null slots stay null.
     */
    public TransferLines(TransferLines copy) {
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", TransferLines.class.getName()));
        }
        int len;
        if (copy.lineItems != null) {
            len = copy.lineItems.length;
            this.lineItems = new TransferLine[len];
            for (int i = 0; i < len; i++) {
                if (copy.lineItems[i] != null) {
                    this.lineItems[i] = new TransferLine(copy.lineItems[i]);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected before the identity test; the instanceof test below would also reject
        // it.
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransferLines)) {
            return false;
        }
        TransferLines val = (TransferLines) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.lineItems, val.lineItems);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds are odd, as HashCodeBuilder requires.
        return new HashCodeBuilder(175, 191)
                .append(this.lineItems)
                .toHashCode();
    }
}
