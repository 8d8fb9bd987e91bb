/*
 * Makes the load-more footer used by PtrFrameLayout. init adds a text footer through the
 * FootViewAdder, attaches the given click listener to it and shows the idle text. The show methods
 * then set the text for the idle, loading, no-more and failure states.
 */
package com.app.widget.customfreshview;

import android.view.View;
import android.widget.TextView;

import com.app.widget.R;

/**
 * The load-more footer: one line of text telling its state; a tap on it loads more.
 */
class DefaultLoadMoreViewFactory implements ILoadViewMoreFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new ILoadMoreView() {
            private TextView mFooter;

            @Override
            public void init(FootViewAdder footViewAdder, View.OnClickListener onClickListener) {
                // The root of the footer layout is cast to TextView, so it must be one.
                mFooter = (TextView) footViewAdder.addFootView(R.layout.loadmore_default_footer);
                mFooter.setOnClickListener(onClickListener);
                showNormal();
            }

            @Override
            public void showNormal() {
                show("点击加载更多");
            }

            @Override
            public void showNomore() {
                show("已经加载完毕");
            }

            @Override
            public void showFail(Exception e) {
                // The exception is not shown, and the same failure text is used for every error.
                show("加载失败，点击重新");
            }

            @Override
            public void showLoading() {
                show("正在加载中...");
            }

            private void show(String text) {
                // Calls made before init find the footer null and are ignored.
                if (mFooter != null) {
                    mFooter.setText(text);
                }
            }
        };
    }
}
