package com.app.bussiness.base.mvp;

/**
 * Holds the view between takeView and dropView; getView is null once the view is dropped.
 */
public class BasePresenter<V extends BaseView> implements IBasePresenter<V> {
    private V mView;

    @Override
    public void takeView(V view) {
        mView = view;
    }

    @Override
    public void dropView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
