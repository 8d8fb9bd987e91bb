/*
 * Hooks load-more into a RecyclerView. When the list's adapter is a RecyclerAdapterWithHF, the
 * load-more view receives a footer adder that inflates or takes a footer and appends it to that
 * adapter. A scroll listener reports each downward scroll that ends at the bottom.
 */
package com.app.widget.customfreshview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Load-more for a RecyclerView whose adapter is a RecyclerAdapterWithHF: puts the footer under the
 * rows and reports when the list is scrolled to its end.
 */
class RecyclerViewHandler implements ViewHandler {
    private RecyclerView.Adapter mFooterAdapter;

    @Override
    public boolean handleSetAdapter(View view, ILoadViewMoreFactory.ILoadMoreView loadMoreView, View.OnClickListener onClickRefreshListener) {
        final RecyclerView recyclerView = (RecyclerView) view;
        // Returns false for any other adapter, and no footer is added.
        if (!(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return false;
        }
        final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        // init runs once per adapter instance, so setting the same adapter again adds no second
        // footer.
        if (adapter != mFooterAdapter) {
            mFooterAdapter = adapter;
            loadMoreView.init(new ILoadViewMoreFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    // The view is inflated with the list as parent, so it gets RecyclerView layout
                    // params, but it is not attached; the adapter places it.
                    return addFootView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false));
                }

                @Override
                public View addFootView(View footer) {
                    adapter.addFooter(footer);
                    return footer;
                }
            }, onClickRefreshListener);
        }
        return true;
    }

    @Override
    public void setOnScrollBottomListener(View view, final OnScrollBottomListener onScrollBottomListener) {
        ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls are ignored. It fires on each downward scroll event once nothing
                // remains below.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrollBottomListener.onScrollBottom();
                }
            }
        });
    }
}
