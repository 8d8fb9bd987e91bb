/*
 * Shows the header views, then the wrapped adapter's rows, then the footer views, as one list.
 * Each position is split by subtracting the header count: a result below zero is a header, one
 * past the inner count is a footer, and anything else is an inner row. Header and footer views get
 * their own view types, counted up from a large negative base, and onCreateViewHolder returns a
 * holder around the view itself for those types. Changes that the inner adapter reports are passed
 * on with their positions shifted by the header count.
 */
package com.app.widget.customfreshview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter with header views above its rows and footer views (the load-more
 * footer) below them.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE / 2 leaves room to add mTypes indices without overflow. Inner adapter
     * types are taken to lie outside the range [TYPE_BASE, TYPE_BASE + mTypes.size()).
     */
    private static final int TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /** Every header or footer view ever shown; its index is its view type, so no holder is reused for another view. */
    private final List<View> mTypes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Passes inner changes on to this adapter. For example, with two headers, an inner insert
        // at 0 is reported at position 2.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }
        });
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    /** Puts a carousel (banner) view first among the headers. */
    public void addCarouse(View view) {
        // Inserting at index 0 shifts every other header down, so the whole list is refreshed
        // rather than one inserted item.
        mHeaders.add(0, view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        if (mHeaders.remove(view)) {
            notifyDataSetChanged();
        }
    }

    void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int row = position - mHeaders.size();
        if (row >= 0 && row < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(row);
        }
        // Example: with 2 headers, 5 rows and 1 footer, position 7 gives row 5, which is footer
        // index 0.
        View view = row < 0 ? mHeaders.get(position) : mFooters.get(row - mAdapter.getItemCount());
        if (!mTypes.contains(view)) {
            mTypes.add(view);
        }
        return TYPE_BASE + mTypes.indexOf(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_BASE || viewType >= TYPE_BASE + mTypes.size()) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
        View view = mTypes.get(viewType - TYPE_BASE);
        // A View can have only one parent, so it is detached first to avoid the exception
        // RecyclerView would throw when it adds the view again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - mHeaders.size();
        // Headers and footers are shown as they are; only inner rows are bound, and at their inner
        // position.
        if (row >= 0 && row < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, row);
        }
    }
}
