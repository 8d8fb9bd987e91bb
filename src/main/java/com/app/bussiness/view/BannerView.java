/*
 * Shows a list of BannerEntry pages in a ViewPager, turns to the next page every four seconds
 * while auto-turn is on, and passes a tap on a page to the listener. setEntries fills the shared
 * entry list and posts the turning task, and the adapter builds pages from that same list.
 * Detaching from the window removes the pending task.
 */
package com.app.bussiness.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager over BannerEntry pages that turns to the next page every few seconds and
 * reports a tap on a page with its entry and index.
 */
public class BannerView extends ViewPager {
    private static final long TURN_MS = 4000;

    private final List<BannerEntry> mEntries = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;
    private boolean mAutoTurn;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself when auto-turn is off or there are fewer than two
            // pages. With three pages the index goes 0, 1, 2 and then wraps back to 0.
            if (mAutoTurn && mEntries.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mEntries.size(), true);
                postDelayed(this, TURN_MS);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(List<? extends BannerEntry> entries) {
        setEntries(entries, true);
    }

    /**
     * Shows the entries, unless each is the same as the one shown at its place; autoTurn turns the
     * pages by themselves.
     */
    public void setEntries(List<? extends BannerEntry> entries, boolean autoTurn) {
        // Pages are kept only when the counts match and every old entry reports same for the new
        // one at its index. Otherwise the list is replaced and a new adapter rebuilds every page.
        boolean same = entries.size() == mEntries.size();
        for (int i = 0; same && i < entries.size(); i++) {
            same = mEntries.get(i).same(entries.get(i));
        }
        if (!same) {
            mEntries.clear();
            mEntries.addAll(entries);
            setAdapter(new EntryAdapter());
        }
        mAutoTurn = autoTurn;
        // Removing any pending turn first leaves at most one task in the queue, so repeated calls
        // do not make the pages turn faster.
        removeCallbacks(mTurn);
        if (autoTurn) {
            postDelayed(mTurn, TURN_MS);
        }
    }

    /** Shows a part of the previous and the next page at the sides of the current one. */
    public void setShowLeftAndRightPage() {
        // On a screen 1080 pixels wide, the side padding is 108 pixels and the page margin is 27.
        int side = getResources().getDisplayMetrics().widthPixels / 10;
        setClipToPadding(false);
        setPadding(side, 0, side, 0);
        setPageMargin(side / 4);
        // Keeps two pages built on each side, so the neighbouring pages that peek in at the sides
        // are drawn.
        setOffscreenPageLimit(2);
        // The parent must not clip its children either, or the side pages would be cut off at the
        // pager's bounds.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted turn so that it stops running once the view has left the window.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int index);
    }

    private class EntryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = mEntries.get(position).onCreateView(container);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        // At tap time the entry is looked up in the current list by the position
                        // captured when the page was built.
                        mOnPageClickListener.onPageClick(mEntries.get(position), position);
                    }
                }
            });
            // The adapter adds the page itself and returns the page view as the key, and
            // isViewFromObject matches that key by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
