// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.data;

import java.io.Serializable;

/**
 * Fields shared by the feature queries. GetFeaturesByBufferService sends datasetNames in the
 * JSON body and the paging and returnContent flags in the URL.
 */
public class GetFeaturesParametersBase implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Datasets to query, each as "datasource:dataset", e.g. "Macao:bs_stations". */
    public String[] datasetNames;
    /** Index of the first feature returned. */
    public int fromIndex = 0;
    /** Index of the last feature returned; with fromIndex 0 the first 20 features come back. */
    public int toIndex = 19;
    /** true asks the service to answer with the features themselves in the same response. */
    public boolean returnContent = true;
}
