package com.app.xzwl.audio;

import com.app.bussiness.base.mvp.BasePresenter;
import com.app.xzwl.BaseMVPActivity;

/**
 * A video screen with a presenter. BaseMVPActivity (itself a BaseVideoActivity) already sets the
 * layout, makes the presenter, hands it the view, calls initial() and drops the view on destroy.
 */
public abstract class BaseMvpVideoActivity<P extends BasePresenter> extends BaseMVPActivity<P> {
}
