/*
 * Marker interface that bounds the presenter's view type.
 */
package com.nordatec.dsat.base;

public interface IBaseView {
}
