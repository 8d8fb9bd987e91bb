/*
 * Adapter that keeps a footer row at the end and shows it as a loading layout until loadComplete
 * is called, then as a text view. Lists passed to addDatas first lose any entries already held in
 * mDatas. Superclass view types of 0 are passed to getBasicItemType, with the position shifted by
 * one when a header is used.
 */
package com.app.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.widget.R;

import java.util.List;

/**
 * 加载更多Adapter封装，联合DefaultRecyclerAdapterWithHeaderFooter使用
 */
public class LoadmoreAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

    /**
     * 加载更多是否完成
     */
    private boolean mIsLoadingComplete;

    public LoadmoreAdapter(Context cxt) {
        super(cxt);
        // Enables the footer that shows the loading or finished state.
        setUseFooter(true);
    }

    /**
     * 添加数据，已存在的数据会被去除
     */
    @Override
    public void addDatas(List datas) {
        // removeAll changes the caller's list in place and drops every element equal to one
        // already in mDatas; a null list goes to the superclass unchanged.
        if (datas != null)
            datas.removeAll(mDatas);
        super.addDatas(datas);
    }

    /**
     * 添加数据，已存在的数据会被去除
     */
    @Override
    public void addDatas(int beginPosition, List datas) {
        // Same duplicate removal as above, before inserting at beginPosition.
        if (datas != null)
            datas.removeAll(mDatas);
        super.addDatas(beginPosition, datas);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // 0 表示普通数据项，交给 getBasicItemType 细分
        if (type == 0) {
            // A header takes adapter position 0, so data index is position - 1; for example,
            // position 3 maps to item 2.
            if (isUseHeader()) {
                return getBasicItemType(position - 1);
            } else {
                return getBasicItemType(position);
            }
        } else {
            return type;
        }
    }

    /**
     * 通知数据全部加载完毕
     */
    public void loadComplete() {
        // notifyDataSetChanged rebinds all rows, so the footer switches to its finished text.
        mIsLoadingComplete = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View footerView = mInflater.inflate(R.layout.layout_loadmore_adapter_footer, parent, false);
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Exactly one of the two footer views is visible at a time.
        if (!mIsLoadingComplete) {
            footerViewHolder.mLlLayout.setVisibility(View.VISIBLE);
            footerViewHolder.mTvLayout.setVisibility(View.GONE);
        } else {
            footerViewHolder.mTvLayout.setVisibility(View.VISIBLE);
            footerViewHolder.mLlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取正常的类型，可以在子类重写用于多类型的布局
     */
    public int getBasicItemType(int position) {
        // Subclasses return distinct values here for multi-type layouts.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when rows are inserted before it.
        return position;
    }

    /**
     * Finds the two footer views once so that each bind only toggles their visibility.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlLayout;
        TextView mTvLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            mLlLayout = itemView.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = itemView.findViewById(R.id.tv_rv_footer_layout);
        }
    }
}
