/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.nordatec.dsat.presenter;

public class GoogleMapPresenter {
}
