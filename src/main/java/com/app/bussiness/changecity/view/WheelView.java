/*
 * Draws a five-row wheel around a middle band and turns touches into a scroll offset. Drags move
 * totalScrollY within the item range. A fling starts InertiaTimerTask on a shared background
 * executor. Release, or the settle message, snaps the offset to a whole row. The task receives the
 * view itself, and getHandler delivers its messages on the main thread. Selection is initPosition
 * plus the offset in rows, rounded and clamped to the items. setAdapter and setCurrentItem cancel
 * any fling and reset the offset to zero.
 */
package com.app.bussiness.changecity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.bussiness.changecity.adapter.WheelAdapter;
import com.app.bussiness.changecity.interfaces.IPickerViewData;
import com.app.bussiness.changecity.listener.OnItemSelectedListener;
import com.app.bussiness.changecity.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of items: dragged or flung (InertiaTimerTask), it settles on the item nearest
 * the middle line, which is the current item. totalScrollY is the offset from initPosition, in
 * pixels; one item is itemHeight high. Messages: 1000 redraw, 2000 settle, 3000 item selected.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /**
     * One daemon thread shared by every wheel runs the fling tasks. Because it is a daemon it does
     * not keep the process alive.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper, so messages sent from the executor thread redraw and notify on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                smoothScroll();
            } else if (msg.what == 3000 && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
        }
    };
    private final GestureDetector gestureDetector;
    private ScheduledFuture<?> mFuture;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    /**
     * Row height in pixels, set by setTextSize. Every offset and index calculation divides by it.
     */
    private float itemHeight;
    /**
     * Volatile, so a value set from the executor thread is seen by onDraw and getCurrentItem on
     * the main thread.
     */
    private volatile float totalScrollY;
    private int initPosition;
    private final boolean isLoop = false;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintIndicator.setColor(0xFFD5D5D5);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A new fling replaces any running one. The task then runs every 5 ms, with no
                // initial delay, until cancelled.
                cancelFuture();
                mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5,
                        TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setTextSize(float sp) {
        // Converts sp to pixels using the screen density. At density 2 and default font scale, 18
        // sp gives 36 px text and 79.2 px rows.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
        itemHeight = px * 2.2f;
        // The row height changed, so onMeasure must run again to resize the five-row view.
        requestLayout();
    }

    public void setDividerColor(int color) {
        paintIndicator.setColor(color);
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new list always starts at item 0 with no offset, so callers set their own start item
        // after this.
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        // Clamped to 0..count-1. With no adapter the count is 0, so min gives -1, max lifts it
        // back, and the index is 0.
        initPosition = Math.max(0, Math.min(index, getItemsCount() - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** The item nearest the middle line. */
    public int getCurrentItem() {
        // Math.round picks the nearest row. With 40 px rows, initPosition 2 and offset 61 px,
        // 61/40 = 1.525 rounds to 2, giving item 4 before clamping.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(index, getItemsCount() - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(true) may interrupt a task mid-run. Clearing the field lets the next fling
            // start a fresh one.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Settles on the nearest item and reports it. */
    private void smoothScroll() {
        cancelFuture();
        // Snaps the offset to a whole number of rows from initPosition so the middle band sits
        // exactly on the current item. For example, 61 px with 40 px rows becomes 80 px.
        totalScrollY = (getCurrentItem() - initPosition) * itemHeight;
        invalidate();
        handler.sendEmptyMessage(3000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a fling on release starts the inertia task and
        // the settle in the default branch is skipped.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and a larger offset, which brings later
                // items into the middle.
                float dy = lastY - event.getY();
                lastY = event.getY();
                // The limits keep the middle band between the first and last item. With 10 items,
                // initPosition 3 and 40 px rows, the offset stays within -120..240.
                float min = -initPosition * itemHeight;
                float max = (getItemsCount() - 1 - initPosition) * itemHeight;
                totalScrollY = Math.max(min, Math.min(max, totalScrollY + dy));
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, settles at once unless the detector
                // reported a fling.
                if (!flung) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height always fits five rows whatever the parent allows, while the width takes the
        // parent's given size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        // Truncation toward zero plus the signed remainder keeps rows moving smoothly. For offset
        // -50 with 40 px rows, base goes back 1 and the remainder is -10, so rows shift down 10
        // px.
        int base = initPosition + (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        // Draws one extra row past each edge (k from -3 to 3), so rows sliding in appear before
        // they fully enter.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = base + k;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            Paint paint = index == getCurrentItem() ? paintCenterText : paintOuterText;
            // Subtracting half of descent plus ascent centres the glyphs vertically on y instead
            // of resting them on it.
            canvas.drawText(textOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private static String textOf(Object item) {
        // Items implementing IPickerViewData supply their own text. Others use String.valueOf, so
        // a null item is drawn as the text null.
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }
}
