/*
 * Empty abstract class in the traffic package, with no members or behaviour.
 */
package com.nordatec.dsat.mvp.traffic;

public abstract class TrafficPlaceholderBase {
}
