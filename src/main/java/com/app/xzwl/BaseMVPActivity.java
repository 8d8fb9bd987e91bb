package com.app.xzwl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;

/**
 * A screen with a presenter: sets the layout, makes the presenter, hands it the view, then calls
 * initial(); the view is dropped when the screen is destroyed.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mPresenter = createPresenter();
        mPresenter.takeView(getView());
        initial();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract BaseView getView();

    protected abstract int getLayoutResId();

    protected abstract void initial();
}
