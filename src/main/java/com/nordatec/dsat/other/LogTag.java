/*
 * Declares an empty class with no fields or methods.
 */
package com.nordatec.dsat.other;

public class LogTag {
}
