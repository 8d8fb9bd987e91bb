package com.app.xzwl.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that counts the pages it shows: a new adapter starts at page 0 (the next page is
 * 1); correctCurrentPage() counts a page as shown. With auto-correct on (the default),
 * getNextPage() counts the page as shown itself; once closed, getNextPage() only tells it.
 */
public class MyRecyclerView extends RecyclerView {
    private int mCurrentPage;
    private boolean mAutoCorrect = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        mCurrentPage = 0;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        if (mAutoCorrect) {
            correctCurrentPage();
            return mCurrentPage;
        }
        return mCurrentPage + 1;
    }

    public void correctCurrentPage() {
        mCurrentPage++;
    }

    public void closeAutoCorrectCurrentPage() {
        mAutoCorrect = false;
    }
}
