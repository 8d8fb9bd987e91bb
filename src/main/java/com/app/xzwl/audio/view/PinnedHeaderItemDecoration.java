package com.app.xzwl.audio.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.xzwl.audio.adapter.CourseListAdapter;

/**
 * Keeps the row of the section being read at the top of the list: the last pinned row
 * (CourseListAdapter.isPinnedPosition) at or above the first visible one is drawn over the top,
 * pushed up by the next pinned row as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.ViewHolder mHeader;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof CourseListAdapter) || parent.getChildCount() == 0) {
            return;
        }
        CourseListAdapter adapter = (CourseListAdapter) parent.getAdapter();
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && !adapter.isPinnedPosition(position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (mHeader == null || mHeader.getItemViewType() != type) {
            mHeader = adapter.createViewHolder(parent, type);
        }
        adapter.bindViewHolder(mHeader, position);
        View header = mHeader.itemView;
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && adapter.isPinnedPosition(childPosition)) {
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }
}
