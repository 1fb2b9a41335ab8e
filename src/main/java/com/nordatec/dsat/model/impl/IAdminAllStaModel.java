/*
 * Marker contract for a model; it declares no methods.
 */
package com.nordatec.dsat.model.impl;

public interface IAdminAllStaModel {
}
