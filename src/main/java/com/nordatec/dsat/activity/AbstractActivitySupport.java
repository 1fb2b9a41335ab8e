/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.nordatec.dsat.activity;

public abstract class AbstractActivitySupport {
}
