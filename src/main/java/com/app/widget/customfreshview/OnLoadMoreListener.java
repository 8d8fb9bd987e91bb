/*
 * Declares one no-argument callback for requesting more data.
 */
package com.app.widget.customfreshview;

/**
 * @Description: 加载更多的回调接口
 */
public interface OnLoadMoreListener {
    void loadMore();
}
