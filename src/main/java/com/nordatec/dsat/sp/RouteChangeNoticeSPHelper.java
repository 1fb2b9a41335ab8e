/*
 * Declares a public class with no fields or methods of its own.
 */
package com.nordatec.dsat.sp;

public class RouteChangeNoticeSPHelper {

}
