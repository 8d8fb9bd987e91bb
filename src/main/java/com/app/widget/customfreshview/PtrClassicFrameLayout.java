/*
 * Gives PtrFrameLayout a centred text header 60 dp tall and sets its text from the state number
 * the parent reports.
 */
package com.app.widget.customfreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * PtrFrameLayout with the classic text header: 下拉刷新 / 释放刷新 / 正在刷新...
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeader = new TextView(getContext());
        mHeader.setGravity(Gravity.CENTER);
        // getHeaderHeight reads the height from these layout params, so the height must be a fixed
        // size: 60 dp is 180 pixels at density 3.
        mHeader.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * getResources().getDisplayMetrics().density)));
        setHeaderView(mHeader);
        // Shows the pull prompt before any pull has started.
        onStatusChange(0);
    }

    @Override
    protected void onStatusChange(int state) {
        // State 2 shows refreshing, state 1 shows release to refresh, and any other value shows
        // the pull prompt.
        mHeader.setText(state == 2 ? "正在刷新..." : state == 1 ? "释放刷新" : "下拉刷新");
    }
}
