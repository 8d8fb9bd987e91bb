/*
 * Factory for load-more footer views: each view is initialised with a footer adder and a click
 * listener, then switched between normal, loading, no-more and failure states.
 */
package com.app.widget.customfreshview;

import android.view.View;

public interface ILoadViewMoreFactory {

    interface FootViewAdder {

        View addFootView(int layoutId);

        View addFootView(View view);
    }

    interface ILoadMoreView {
        /**
         * @param footViewAdder 底部视图的添加器
         * @param onClickListener 点击事件
         */
        void init(FootViewAdder footViewAdder, View.OnClickListener onClickListener);

        void showNormal();

        void showNomore();

        void showFail(Exception e);

        void showLoading();
    }

    ILoadMoreView madeLoadMoreView();
}
