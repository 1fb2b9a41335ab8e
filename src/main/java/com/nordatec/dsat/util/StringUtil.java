/*
 * Declares an empty utility class that has no members at all.
 */
package com.nordatec.dsat.util;

public class StringUtil {
}
