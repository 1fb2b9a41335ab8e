/*
 * Empty contract for the station waiting map screen; it declares no methods.
 */
package com.nordatec.dsat.activity.impl;

public interface IStaWaitingMapUI {
}
