/*
 * Each argument becomes one point, in order, and is compared with the one before it. previous is
 * null for the first argument. The E6 values show the same coordinates as whole millionths of a
 * degree.
 */
import com.google.android.gms.maps.model.LatLng;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.google.wrapper.v2.GeoPoint;

/**
 * Makes an org.osmdroid.google.wrapper.v2.GeoPoint from each "latitude,longitude" argument and
 * prints what it gives a caller as an osmdroid IGeoPoint, and whether it equals the point before it.
 */
public class GeoPointExample {
    public static void main(String[] args) {
        IGeoPoint previous = null;
        for (String arg : args) {
            // The argument is split on every comma, so "22.19,113.54" gives two numbers. An
            // argument without a comma throws ArrayIndexOutOfBoundsException, and a non-number
            // throws NumberFormatException.
            String[] coordinates = arg.split(",");
            IGeoPoint point = new GeoPoint(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
            System.out.println(arg + ": latitude " + point.getLatitude() + ", longitude " + point.getLongitude()
                    + ", E6 " + point.getLatitudeE6() + ", " + point.getLongitudeE6()
                    + ", equals the point before " + point.equals(previous));
            previous = point;
        }
    }
}
