/*
 * Holds a spatial reference as a numeric id, a latest id and optional text; equals is not
 * overridden, so equality is object identity.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

public class ArcGISSpatialReference implements Serializable {
    public int wkid;

    public int latestWKID;

    public String wkt;

    public ArcGISSpatialReference() {
        super();
        wkid = -1000;
        latestWKID = -1000;
    }

    public ArcGISSpatialReference(int wkid) {
        super();
        latestWKID = -1000;
        this.wkid = wkid;
    }

    public ArcGISSpatialReference(int wkid, String wkt) {
        super();
        this.wkid = wkid;
        // Only this constructor copies wkid into latestWKID; the other two set latestWKID to
        // -1000.
        latestWKID = wkid;
        this.wkt = wkt;
    }

}
