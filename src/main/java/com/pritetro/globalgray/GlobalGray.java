package com.pritetro.globalgray;

/**
 * Declares no members; GlobalGray$1 holds the listener that applies the paint.
 */
public class GlobalGray {
}
