package com.app.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that subclasses bind; setItems replaces or appends a page.
 */
public abstract class BaseCommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mItems = new ArrayList<>();

    public BaseCommonRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * replace true drops the items held before; false appends to them (the next page).
     */
    public void setItems(List<T> items, boolean replace) {
        if (replace) {
            mItems.clear();
        }
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
