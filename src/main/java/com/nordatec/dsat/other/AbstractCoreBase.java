/*
 * An abstract class with no fields or methods of its own.
 */
package com.nordatec.dsat.other;

public abstract class AbstractCoreBase {
}
