/*
 * Empty contract, so implementers take on no required methods.
 */
package com.nordatec.dsat.model.impl;

public interface IFragmentPageTakeModel {
}
