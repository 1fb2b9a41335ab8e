/*
 * Contract for attaching a view to a presenter and detaching it again.
 */
package com.nordatec.dsat.base;

public interface IBasePresenter<V extends IBaseView> {
    public void detachView();

    public void attachView(V view);
}
