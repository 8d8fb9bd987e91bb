/*
 * A RecyclerView decoration that reserves a strip of dividerHeight pixels under each item and
 * paints it in one color. getItemOffsets reserves the space, and onDraw paints it beneath the item
 * views, between the parent's left and right padding.
 */
package com.app.xzwl.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.xzwl.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int dividerHeight;

    public SimpleDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.rcolor_000000_f6));
        // The height is the pixel size of the x1 dimension resource, and the same value is used
        // for both the reserved offset and the painted rect.
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.x1);
    }

    /**
     * 在每一个Item的底部预留一部分作为Decoration
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is set for every item, the last one included, so the last item also gets an empty
        // strip below it.
        outRect.bottom = dividerHeight; //实现分割线效果

    }

    /**
     * 具体的去利用画笔实现图形绘制，最后一个Item下方不画分割线
     *
     * @param c
     * @param parent
     * @param state
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops one short of the attached child count. With 5 visible children it draws 4
        // rects, so the bottom-most attached child gets no painted divider even when it is not the
        // adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // The rect starts at the child's bottom edge and fills exactly the offset reserved in
            // getItemOffsets.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }

}
