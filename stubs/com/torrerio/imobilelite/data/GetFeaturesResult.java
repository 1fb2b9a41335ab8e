// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.data;

import com.torrerio.services.components.commontypes.Feature;

import java.io.Serializable;

/**
 * Answer of featureResults.json, filled by JsonConverter from its features array.
 */
public class GetFeaturesResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The features found, each with fieldNames, fieldValues and geometry. */
    public Feature[] features;

    public GetFeaturesResult() {
    }
}
