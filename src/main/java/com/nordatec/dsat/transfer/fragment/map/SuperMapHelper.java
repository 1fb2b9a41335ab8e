/*
 * Declares an empty abstract helper type for the map package, with no members.
 */
package com.nordatec.dsat.transfer.fragment.map;

public abstract class SuperMapHelper {
}
