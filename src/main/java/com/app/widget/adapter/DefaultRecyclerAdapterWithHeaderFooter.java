package com.app.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mDatas with an optional footer row after the items (LoadmoreAdapter's
 * loading / no-more row). Item rows have view type 0; subclasses make and bind them.
 */
public class DefaultRecyclerAdapterWithHeaderFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_FOOTER = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List mDatas = new ArrayList();
    private boolean mUseFooter;

    public DefaultRecyclerAdapterWithHeaderFooter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setUseFooter(boolean useFooter) {
        mUseFooter = useFooter;
        notifyDataSetChanged();
    }

    /** No header row is ever added here. */
    public boolean isUseHeader() {
        return false;
    }

    public void addDatas(List datas) {
        addDatas(mDatas.size(), datas);
    }

    @SuppressWarnings("unchecked")
    public void addDatas(int beginPosition, List datas) {
        if (datas != null) {
            mDatas.addAll(beginPosition, datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mUseFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mUseFooter && position == mDatas.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? onCreateFooterViewHolder(parent, viewType) : onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            onBindBasicItemView(holder, position);
        }
    }

    /** The footer row's holder; subclasses that use a footer make it. */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("no footer view");
    }

    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    /** An item row's holder; subclasses showing items make it. */
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("no item view");
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    }
}
