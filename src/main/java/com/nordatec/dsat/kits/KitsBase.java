/*
 * Abstract class with an empty body; subclasses inherit nothing from it.
 */
package com.nordatec.dsat.kits;

public abstract class KitsBase {
}
