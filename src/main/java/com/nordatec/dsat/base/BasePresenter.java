/*
 * Holds one view reference that attachView sets and detachView clears.
 */
package com.nordatec.dsat.base;

public class BasePresenter <V extends IBaseView> implements IBasePresenter<V> {

    private V view ;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }


    /**
     * Returns null before attachView or after detachView.
     */
    public V getView() {
        return view;
    }

}
