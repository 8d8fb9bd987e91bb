/*
 * Keeps the cell view given to onAttachView until onDetachView clears it, so getViewRef returns
 * null before attach and after detach.
 */
package com.app.bussiness.viewlab;

public class BaseCellPresenter<CellView extends IViewCell> {

    private CellView mViewRef;

    public void onAttachView(CellView iViewCell) {
        mViewRef = iViewCell;
    }

    public void onDetachView() {
        mViewRef = null;
    }

    public CellView getViewRef() {
        return mViewRef;
    }
}
