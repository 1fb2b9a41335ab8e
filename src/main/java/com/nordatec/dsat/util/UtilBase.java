/*
 * Declares an empty abstract base type with no members.
 */
package com.nordatec.dsat.util;

public abstract class UtilBase {
}
