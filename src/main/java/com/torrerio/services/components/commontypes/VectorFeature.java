/*
 * Represents a vector feature as public fields: an int id, a geometry, a string attribute map and
 * a searchValues string. equals and hashCode go through the same four fields, so features that
 * compare equal also hash alike. The geometry takes part through its own equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** 矢量要素类。 该类用于描述矢量要素的信息。 矢量要素具备几何对象和属性信息。 */
public class VectorFeature implements Serializable {
    private static final long serialVersionUID = 5139933331550249150L;
    /** 
     * 要素属性信息，该属性是键值类型的 Map 对象。 使用时要特别注意判定是否为空值。
     */
    public Map<String, String> attributes;
    /** 
     * 矢量要素的几何信息。
     */
    public VectorGeometry      geometry;
    /** 
     * 要素 ID。
     */
    public int                 id;
    /** 
     * 要素 searchValues。
     */
    public String              searchValues;

    @Override
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof VectorFeature)) {
            return false;
        }
        VectorFeature that = (VectorFeature) object;
        // Every field must match for equality, so features with different ids are never equal
        // whatever their geometry. attributes is compared with the map's equals, so a null map
        // only matches another null map.
        return new EqualsBuilder()

                .append(this.id, that.id)
                .append(this.geometry, that.geometry)
                .append(this.attributes, that.attributes)
                .append(this.searchValues, that.searchValues).isEquals();

    }

    @Override
    public int hashCode() {
        // Start 179, multiplier 181: the id step gives 179*181 + id = 32399 + id, which for id 5
        // is 32404.
        final int offset1 = 179;
        final int offset2 = 181;
        HashCodeBuilder hashBuilder = new HashCodeBuilder(offset1, offset2);
        hashBuilder = hashBuilder.append(this.id);
        hashBuilder = hashBuilder.append(this.geometry);
        hashBuilder = hashBuilder.append(this.attributes);
        hashBuilder = hashBuilder.append(this.searchValues);
        int hashCode = hashBuilder.toHashCode();
        return hashCode;
    }

}
