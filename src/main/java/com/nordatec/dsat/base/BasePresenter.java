package com.nordatec.dsat.base;

public class BasePresenter <V extends IBaseView> implements IBasePresenter<V> {

    private IBaseView view ;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(IBaseView view) {
        this.view = view;
    }


    /**
     * Returns null before attachView and after detachView.
     */
    public IBaseView getView() {
        return view;
    }

}
