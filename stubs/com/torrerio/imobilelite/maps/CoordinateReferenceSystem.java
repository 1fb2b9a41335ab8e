// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

/**
 * The coordinate system a layer's data is in, by EPSG code (e.g. 4326 for WGS 84 lon/lat).
 */
public class CoordinateReferenceSystem {
    public int wkid;
}
