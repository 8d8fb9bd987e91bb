/*
 * Wraps one content view with a pull-down refresh header and, when the content is a RecyclerView,
 * a load-more footer. dispatchTouchEvent turns vertical drags into an offset that moves the
 * content and the header together. movePos and onRelease move the status from init to prepare to
 * loading, and performRefresh calls the handler. The handler must later call refreshComplete so
 * the status returns to init and the header closes. setLoadMoreEnable hooks the footer and a
 * bottom-scroll listener into the content, while loadMore and loadMoreComplete keep two loads from
 * overlapping.
 */
package com.app.widget.customfreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one content view (the child given in XML), with load-more at the end of
 * a RecyclerView content. Pulling down while the content is at its top moves the content and the
 * header down; past the header's height times the ratio, the handler's onRefreshBegin runs (on
 * release, or at once with setPullToRefresh(true)); refreshComplete() closes the header.
 * loadMoreComplete(hasMore) ends a load-more; with false the footer tells there is no more.
 */
public class PtrFrameLayout extends FrameLayout {
    /**
     * The status moves from INIT to PREPARE when the offset leaves zero and from PREPARE to
     * LOADING when a refresh starts. It goes back to INIT after refreshComplete, or after a
     * release short of the threshold.
     */
    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;

    private View mHeaderView;
    private View mContent;
    private PtrDefaultHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * The number of pixels the content is moved down; 0 means the header is closed, and the value
     * is never negative.
     */
    private int mOffset;
    private float mLastY;
    private boolean mPulling;
    private ValueAnimator mAnimator;

    /**
     * Finger travel is divided by this value, so a drag of 170 pixels moves the content 100
     * pixels.
     */
    private float mResistance = 1.7f;
    /**
     * For a header 180 pixels tall, a refresh needs an offset of 216 pixels.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Closing after a release uses the first duration, and closing after refreshComplete uses the
     * second.
     */
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    /**
     * When true, the refresh starts as soon as the threshold is passed, while the finger is still
     * pulling.
     */
    private boolean mPullToRefresh;
    /**
     * When true, the header stays open while refreshing, at its own height or less.
     */
    private boolean mKeepHeaderWhenRefresh = true;

    private boolean isLoadMoreEnable;
    private boolean isLoadingMore;
    private boolean hasMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final ViewHandler mLoadMoreHandler = new RecyclerViewHandler();
    private final ILoadViewMoreFactory.ILoadMoreView mLoadMoreView = new DefaultLoadMoreViewFactory().madeLoadMoreView();
    /**
     * Makes sure the bottom-scroll listener is attached only once, even though setLoadMoreEnable
     * is called again for each adapter.
     */
    private boolean mScrollBottomSet;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The header shown above the content while pulling; the subclass supplies it. */
    protected void setHeaderView(View header) {
        mHeaderView = header;
        // Index 0 places the header below the content in drawing order.
        addView(header, 0);
        // Moves the header above the top edge by its own height, so it starts hidden.
        moveTo(0);
    }

    protected int getHeaderHeight() {
        // This reads the height from the layout params, not the measured height, so the header
        // needs a fixed pixel height in its layout params.
        return mHeaderView == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    /** Tells the header the state: 0 pull, 1 release to refresh, 2 refreshing. */
    protected void onStatusChange(int state) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child that is not the header becomes the content; a header that a subclass
        // added in its constructor is already a child at this point.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /** Passes the event to the children only, bypassing the pull. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without a content view, a header or a handler, the layout passes every event straight to
        // its children.
        if (!isEnabled() || mContent == null || mHeaderView == null || mPtrHandler == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is still passed to the children so that taps and scrolling work, and
                // returning true keeps this layout receiving the rest of the gesture.
                mLastY = e.getY();
                mPulling = false;
                stopAnimation();
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is the finger's movement since the last event after dividing by the
                // resistance; a positive value means downward.
                float dy = (e.getY() - mLastY) / mResistance;
                mLastY = e.getY();
                boolean pullDown = dy > 0 && mPtrHandler.checkCanDoRefresh(this, mContent);
                // The drag is taken over when the finger pulls down with the content at its top,
                // or moves up while the header is still open.
                if (pullDown || (dy < 0 && mOffset > 0)) {
                    if (!mPulling) {
                        mPulling = true;
                        // The first time the drag is taken over, the children receive a CANCEL, so
                        // they stop handling this gesture.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEventSupper(cancel);
                        cancel.recycle();
                    }
                    movePos(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release while the header is open is handled here and is not passed on to the
                // children.
                if (mPulling || mOffset > 0) {
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return dispatchTouchEventSupper(e);
    }

    private int offsetToRefresh() {
        return (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh);
    }

    private void movePos(float dy) {
        // The offset is clamped at zero, so an upward drag can close the header but cannot move
        // the content above its place; an offset of 30 with dy -50 gives 0.
        moveTo(Math.max(0, (int) (mOffset + dy)));
        // The status moves to PREPARE only from INIT, so pulling during a load keeps LOADING and
        // does not start a second refresh.
        if (mStatus == PTR_STATUS_INIT && mOffset > 0) {
            mStatus = PTR_STATUS_PREPARE;
        }
        if (mStatus == PTR_STATUS_PREPARE) {
            if (mPullToRefresh && mOffset >= offsetToRefresh()) {
                performRefresh();
            } else {
                onStatusChange(mOffset >= offsetToRefresh() ? 1 : 0);
            }
        }
    }

    private void onRelease() {
        mPulling = false;
        // performRefresh runs before the choice between keeping the header open and closing it, so
        // a release past the threshold sets LOADING first and the header then stays open.
        if (mStatus == PTR_STATUS_PREPARE && mOffset >= offsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            // The header settles at its own height, or at the current offset if the pull was
            // shorter; released at 250 with a 180-pixel header, it animates to 180.
            animateTo(Math.min(mOffset, getHeaderHeight()), mDurationToClose);
        } else {
            // A release short of the threshold returns the status to INIT, so the next pull starts
            // over.
            if (mStatus == PTR_STATUS_PREPARE) {
                mStatus = PTR_STATUS_INIT;
            }
            animateTo(0, mDurationToClose);
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        onStatusChange(2);
        // The handler runs inside touch handling and must call refreshComplete when it is done, or
        // the status stays LOADING.
        mPtrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            // While the finger is still dragging, the header stays where it is; the next release
            // closes it, because the status is then no longer LOADING.
            if (!mPulling) {
                animateTo(0, mDurationToCloseHeader);
            }
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        // The header sits directly above the content: at offset 0 it is fully above the top edge,
        // and at an offset equal to its height it is fully shown.
        mHeaderView.setTranslationY(offset - getHeaderHeight());
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(int offset, int duration) {
        stopAnimation();
        // When the layout is already at the target offset, nothing animates and mAnimator stays
        // null.
        if (offset == mOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame moves both the content and the header.
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    /** Turns load-more on for the content's current adapter (call it after each setAdapter). */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
        if (!loadMoreEnable || mContent == null) {
            return;
        }
        // Hands the footer view and a tap-to-load listener to the RecyclerView handler for the
        // content's current adapter.
        mLoadMoreHandler.handleSetAdapter(mContent, mLoadMoreView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        if (!mScrollBottomSet) {
            mScrollBottomSet = true;
            mLoadMoreHandler.setOnScrollBottomListener(mContent, new OnScrollBottomListener() {
                @Override
                public void onScrollBottom() {
                    loadMore();
                }
            });
        }
    }

    private void loadMore() {
        // Only one load runs at a time, and none runs after hasMore becomes false or while no
        // listener is set; the footer shows loading before the listener is called.
        if (isLoadMoreEnable && hasMore && !isLoadingMore && mOnLoadMoreListener != null) {
            isLoadingMore = true;
            mLoadMoreView.showLoading();
            mOnLoadMoreListener.loadMore();
        }
    }

    /** Ends a load-more; hasMore false shows that everything is loaded and stops further loads. */
    public void loadMoreComplete(boolean hasMore) {
        // Clearing the busy flag lets the next bottom scroll or footer tap load again, unless
        // hasMore is false.
        isLoadingMore = false;
        this.hasMore = hasMore;
        if (hasMore) {
            mLoadMoreView.showNormal();
        } else {
            mLoadMoreView.showNomore();
        }
    }
}
