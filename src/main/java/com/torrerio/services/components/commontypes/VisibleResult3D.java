/*
 * Holds the outcome of a 3D visibility test between a view point and a target point: whether the
 * target is visible, the visible and invisible parts of the sight line, and the barriers found.
 * The copy constructor builds new objects for each non-null field instead of sharing them. equals
 * and hashCode compare all six fields by value.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VisibleResult3D implements Serializable {

    private static final long serialVersionUID = 4622244457517594670L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public Point3D targetPoint;
    public Point3D viewPoint;
    public boolean isVisible;
    public Geometry3D lineVisible;
    public Geometry3D lineInvisible;
    public Barrier3DInfo[] barrierInfos;

    public VisibleResult3D() {

    }

    public VisibleResult3D(VisibleResult3D source) {
        // A null source throws, with a localized message that names this class.
        if (source == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    VisibleResult3D.class.getName()));
        } else {

            if (source.barrierInfos != null) {
                // The copy array has the same length as the source's. Each non-null barrier is
                // copied through its own copy constructor, and null slots stay null at the same
                // index.
                this.barrierInfos = new Barrier3DInfo[source.barrierInfos.length];
                for (int i = 0; i < this.barrierInfos.length; i++) {
                    if (source.barrierInfos[i] != null) {
                        this.barrierInfos[i] = new Barrier3DInfo(source.barrierInfos[i]);
                    }

                }
            }
            if (source.lineInvisible != null) {
                // Geometry copy constructors are used so the copy does not share geometry objects
                // with the source.
                this.lineInvisible = new Geometry3D(source.lineInvisible);
            }
            if (source.lineVisible != null) {
                this.lineVisible = new Geometry3D(source.lineVisible);
            }
            if (source.targetPoint != null) {
                // Points are rebuilt from their x, y and z values rather than shared.
                this.targetPoint = new Point3D(source.targetPoint.x, source.targetPoint.y, source.targetPoint.z);
            }
            if (source.viewPoint != null) {
                this.viewPoint = new Point3D(source.viewPoint.x, source.viewPoint.y, source.viewPoint.z);
            }
            this.isVisible = source.isVisible;

        }
    }

    /**
     * The 'equals(obj)' method. The test should satisfy reflexive,
     * symmetric, transitive and hashCode() consistent.
     */

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (object == this) {
            return true;
        }

        if (!(object instanceof VisibleResult3D)) {
            return false;
        }

        VisibleResult3D resultInfo = (VisibleResult3D) object;

        EqualsBuilder builder = new EqualsBuilder();
        // barrierInfos is compared element by element, so the same barriers in a different order
        // make two results unequal.
        builder.append(this.barrierInfos, resultInfo.barrierInfos);
        builder.append(this.lineInvisible, resultInfo.lineInvisible);
        builder.append(this.lineVisible, resultInfo.lineVisible);
        builder.append(this.targetPoint, resultInfo.targetPoint);
        builder.append(this.viewPoint, resultInfo.viewPoint);
        // isVisible alone does not decide equality; the lines, points and barriers must match too.
        builder.append(this.isVisible, resultInfo.isVisible);
        return builder.isEquals();
    }

    public int hashCode() {
        // Both seeds are odd, as the builder requires.
        HashCodeBuilder builder = new HashCodeBuilder(179, 175);
        builder.append(this.barrierInfos);
        builder.append(this.lineInvisible);
        builder.append(this.lineVisible);
        builder.append(this.targetPoint);
        builder.append(this.viewPoint);
        builder.append(this.isVisible);
        return builder.toHashCode();
    }
}
