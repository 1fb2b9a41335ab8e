/*
 * Adds the name of a result dataset to the success flag and message inherited from
 * SpatialAnalystResult. Its copy constructor and equality combine the inherited fields with that
 * name.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ViewShedResult3D extends SpatialAnalystResult {

    private static final long serialVersionUID = -8073491160325951504L;

    /**
     * Shared message source, used to build the exception text when the copy source is null.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public String resultDataset;


    public ViewShedResult3D() {
        super();
    }

    public ViewShedResult3D(ViewShedResult3D source) {
        super();
        // A null source throws, with a message looked up under the constructor.argument.null key
        // and filled in with this class name.
        if (source == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ViewShedResult3D.class.getName()));
        } else {
            this.succeed = source.succeed;
            this.message = source.message;

            this.resultDataset = source.resultDataset;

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

        if (!(object instanceof ViewShedResult3D)) {
            return false;
        }

        ViewShedResult3D resultInfo = (ViewShedResult3D) object;

        EqualsBuilder builder = new EqualsBuilder();
        // The superclass result is folded in first, so the inherited fields must also match for
        // two results to be equal.
        builder.appendSuper(super.equals(object));
        builder.append(this.resultDataset, resultInfo.resultDataset);
        return builder.isEquals();
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(171, 177);
        // The superclass hash is mixed in, which keeps hashCode consistent with equals, since
        // equals also checks inherited state.
        builder.append(super.hashCode());
        builder.append(this.resultDataset);
        return builder.toHashCode();
    }
}
