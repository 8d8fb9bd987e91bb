/*
 * Fragment base that owns one presenter per instance: onCreate creates it and attaches the view
 * from getMVPView, and onDestroy calls dropView before the fragment's own teardown.
 */
package com.app.bussiness.base.mvp;

import android.os.Bundle;

import com.app.bussiness.base.BaseFragment;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must return non-null, because takeView is called on the result at once,
        // during onCreate.
        mPresenter = createPresenter();
        mPresenter.takeView(getMVPView());
    }

    @Override
    public void onDestroy() {
        mPresenter.dropView();
        super.onDestroy();
    }

    /**
     * 获取当前Presenter实例
     *
     * @return
     */
    protected P getMPresenter() {
        // Null until onCreate has run; after onDestroy it still returns the same presenter, on
        // which dropView has been called.
        return mPresenter;
    }

    /**
     * 创建presenter
     *
     * @return
     */
    protected abstract P createPresenter();

    /**
     * 获取当前MVPView
     *
     * @return
     */
    protected abstract BaseView getMVPView();

}
