/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.nordatec.dsat.presenter.impl;

public interface IRegisterAndLoginPresenter {
}
