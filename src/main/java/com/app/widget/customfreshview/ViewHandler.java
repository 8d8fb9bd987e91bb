/*
 * Declares two operations on a given View: attaching a load-more view with a refresh click
 * listener, and registering a scroll-bottom listener.
 */
package com.app.widget.customfreshview;

import android.view.View;

public interface ViewHandler {
    boolean handleSetAdapter(View view, ILoadViewMoreFactory.ILoadMoreView loadMoreView, View.OnClickListener onClickRefreshListener);

    void setOnScrollBottomListener(View view, OnScrollBottomListener onScrollBottomListener);
}
