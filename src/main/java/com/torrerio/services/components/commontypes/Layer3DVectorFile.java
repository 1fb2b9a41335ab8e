/*
 * Represents a 3D layer read from a vector file. It is marked VectorLayer on construction and adds
 * one GeoStyle3D; copying and equality chain to Layer3D and then handle the style.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Layer3DVectorFile extends Layer3D {
    private static final long serialVersionUID = 1L;

    public GeoStyle3D style;

    /**
     * Sets layer3DType so that a new instance is marked VectorLayer.
     */
    public Layer3DVectorFile() {
        this.layer3DType = Layer3DType.VectorLayer;
    }

    public Layer3DVectorFile(Layer3DVectorFile layer3DVectorFile) {
        // super(...) throws IllegalArgumentException on a null source and copies every Layer3D
        // field, layer3DType included.
        super(layer3DVectorFile);

        // The style is copied through its own copy() only when present; otherwise it stays null.
        if (layer3DVectorFile.style != null) {
            this.style = layer3DVectorFile.style.copy();
        }
    }

    public Layer3DVectorFile copy() {
        return new Layer3DVectorFile(this);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        Layer3DVectorFile layer3DVectorFile = (Layer3DVectorFile) obj;

        EqualsBuilder builder = new EqualsBuilder();
        // super.equals repeats the class check and compares all Layer3D fields before the style is
        // compared.
        return builder.appendSuper(super.equals(obj))
                .append(this.style, layer3DVectorFile.style)
                .isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder id = new HashCodeBuilder(1051, 1053);
        id.append(this.style);
        return id.toHashCode();
    }
}
