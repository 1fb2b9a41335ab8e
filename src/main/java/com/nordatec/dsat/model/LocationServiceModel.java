/*
 * Declares an empty public class that holds no state and no behavior.
 */
package com.nordatec.dsat.model;

public class LocationServiceModel {
}
