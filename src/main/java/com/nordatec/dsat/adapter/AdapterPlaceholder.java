/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.nordatec.dsat.adapter;

public abstract class AdapterPlaceholder {
}
