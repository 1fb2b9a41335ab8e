/*
 * Declares an empty utility class with no fields or methods.
 */
package com.nordatec.dsat.util;

public class GPSUtil {

}
