/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.nordatec.dsat.callback;

public interface BackHandlerCallback {
}
