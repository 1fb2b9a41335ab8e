// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.QueryParameter;

/**
 * Surface analysis on a point dataset: datasets/{dataset}/{method}.json.
 */
public class DatasetSurfaceAnalystParameters extends SurfaceAnalystParameters {
    private static final long serialVersionUID = 1L;
    /** "dataset@datasource" of the source points. */
    public String dataset;
    /** Which records of the dataset take part. */
    public QueryParameter filterQueryParameter;
    /** Field holding each point's z value. */
    public String zValueFieldName;
}
