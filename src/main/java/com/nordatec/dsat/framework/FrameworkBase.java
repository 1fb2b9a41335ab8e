/*
 * Abstract class with no members, so it adds no behaviour to subclasses.
 */
package com.nordatec.dsat.framework;

public abstract class FrameworkBase {
}
