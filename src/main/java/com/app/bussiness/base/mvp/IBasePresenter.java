/*
 * Presenter contract: takeView attaches a view of type T, dropView detaches it.
 */
package com.app.bussiness.base.mvp;

public interface IBasePresenter<T> {
    void takeView(T view);
    void dropView();
}
