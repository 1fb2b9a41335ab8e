// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.DataReturnOption;
import com.torrerio.services.components.commontypes.ExtractParameter;

import java.io.Serializable;

/**
 * Fields common to both surface analyses (on a dataset or on given points).
 */
public class SurfaceAnalystParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Isolines or isoregions. */
    public SurfaceAnalystMethod surfaceAnalystMethod;
    /** Resolution of the intermediate grid, in map units. */
    public double resolution;
    /** How the result is returned. */
    public DataReturnOption resultSetting;
    /** Interval, base value and smoothing of the extracted lines. */
    public ExtractParameter extractParameter;
}
