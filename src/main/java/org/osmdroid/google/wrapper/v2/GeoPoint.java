/*
 * Adapts a Google Maps LatLng to the osmdroid IGeoPoint interface. Equality and hashing delegate
 * to the wrapped LatLng, and the E6 getters scale degrees by one million.
 */
package org.osmdroid.google.wrapper.v2;

import com.google.android.gms.maps.model.LatLng;

import org.osmdroid.api.IGeoPoint;

/**
 * An {@link IGeoPoint} backed by a Google Maps {@link LatLng}.
 */
public class GeoPoint implements IGeoPoint {
    private final LatLng mLatLng;

    public GeoPoint(final LatLng latLng) {
        this.mLatLng = latLng;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass())
            return false;
        GeoPoint rhs = (GeoPoint) obj;
        return rhs.mLatLng.equals(mLatLng);
    }

    @Override
    public int hashCode() {
        return mLatLng.hashCode();
    }

    @Override
    public double getLatitude() {
        return mLatLng.latitude;
    }

    @Override
    public int getLatitudeE6() {
        // The cast truncates toward zero, for example 45.1234567 becomes 45123456 and -0.0000005
        // becomes 0.
        return (int) (1E6 * mLatLng.latitude);
    }

    @Override
    public double getLongitude() {
        return mLatLng.longitude;
    }

    @Override
    public int getLongitudeE6() {
        return (int) (1E6 * mLatLng.longitude);
    }
}
