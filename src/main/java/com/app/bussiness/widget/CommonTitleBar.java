/*
 * A title bar laid out from XML, with a centred title, a back area, an optional close area, and a
 * right-side slot that holds either a text button or an image button. onFinishInflate looks up the
 * child views and routes back, close and next clicks to listeners the caller sets. Each show or
 * hide call, and setRightBtn, changes a side's visibility and then waits for the next layout pass.
 * After that pass it pads the title on both sides by the wider of the left and right groups. The
 * padding is rebuilt from current widths each time, so the latest call decides it.
 */
package com.app.bussiness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.R;
import com.app.util.toolsfinal.FastDoubleClickUtil;

public class CommonTitleBar extends RelativeLayout {

    private TextView mTvTitle, mTvNext;
    private RelativeLayout mIvBack, mIvClose;
    private ImageView mIvRight;
    protected Toolbar toolbar;
    /**
     * Either listener may be null; a click on its control is then ignored.
     */
    private OnTitleClickListener mTitleClickListener;
    private OnTitleCloseListener mTitleCloseListener;
    /**
     * Divider shown only by the TEXT_LINE style; showTvNext(false) and setRightBtn hide it.
     */
    private View mLine;

    public enum NEXT_TXT_STYLE{
        TEXT_DARK, TEXT_LIGHT, TEXT_LINE
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The constructors only call super, and the children are found here, so the bar must be
        // inflated from a layout with these ids; otherwise every field stays null and each setter
        // throws.
        super.onFinishInflate();
        //*******************************
        //  *相对于标题的左边和右边,标题是居中的
        //  *所以左右两边的宽度一样，就能达到标题居中
        //  *一边多出一些来,标题就向另一边偏移了。
        //*******************************
        toolbar = findViewById(R.id.toolbar);

        mIvBack = findViewById(R.id.iv_back);
        mIvClose = findViewById(R.id.iv_close);
        mTvTitle = findViewById(R.id.tv_title);
        mTvNext = findViewById(R.id.tv_title_next);

        mLine = findViewById(R.id.view_line);

        mIvRight = findViewById(R.id.iv_right_btn);

        // Runs before any caller can pick a style, so the next text starts in the light colour.
        setTvNextStyle(NEXT_TXT_STYLE.TEXT_LIGHT);

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTitleClickListener != null) {
                    mTitleClickListener.onBackClicked();
                }
            }
        });

        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTitleCloseListener != null) {
                    mTitleCloseListener.onCloseClicked();
                }
            }
        });

        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the next button is debounced; a click the double-click check flags is
                // dropped, while back and close clicks always pass through.
                if (FastDoubleClickUtil.isFastDoubleClick()) return;
                if (mTitleClickListener != null) {
                    mTitleClickListener.onNextClicked();
                }
            }
        });
    }

    /**
     * 设置标题内容
     *
     * @param title
     */
    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置标题内容
     *
     * @param stringRes
     */
    public void setTvTitle(int stringRes) {
        mTvTitle.setText(stringRes);
    }

    /**
     * 设置标题栏右侧文字内容
     *
     * @param nextTxt
     */
    public void setTvNext(String nextTxt) {
        mTvNext.setText(nextTxt);
    }

    public TextView getTvNext() {
        return mTvNext;
    }

    /**
     * 设置标题栏右侧文字内容
     *
     * @param stringRes
     */
    public void setTvNext(int stringRes) {
        mTvNext.setText(stringRes);
    }

    /**
     * 设置右侧文字是否显示
     *
     * @param show
     */
    public void showTvNext(final boolean show) {
        // Hiding the next text also hides the divider, but showing it again does not bring the
        // divider back.
        mTvNext.setVisibility(show ? VISIBLE : GONE);

        if (!show) {
            mLine.setVisibility(GONE);
        }

        // Widths are read in a runnable posted 50 ms after the layout callback, so they reflect
        // the new visibility rather than the sizes from before the change.
        ViewTreeObserver treeObserver = mTvNext.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvNext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With show true, next 120 px, back 100 px, close visible at 90 px: the
                        // right side is 120, the left side is 190, so the title gets 190 px
                        // padding on both sides.
                        int nextRightWidth = show
                                ? mTvNext.getWidth() : mIvBack.getWidth();
                        int closeRightWidth = mIvClose.getVisibility() == VISIBLE
                        ? mIvClose.getWidth() + mIvBack.getWidth() : mIvBack.getWidth();
                        int rightWidth = Math.max(closeRightWidth, nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mIvClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hides or shows only the back area. The right width is taken from the next text if visible,
     * else from the image button if visible, else from the back width.
     */
    public void showIvBack(final boolean show) {
        mIvBack.setVisibility(show ? VISIBLE : GONE);
        ViewTreeObserver treeObserver = mIvBack.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int nextRightWidth = mTvNext.getVisibility() == VISIBLE
                                ? mTvNext.getWidth() : mIvRight.getVisibility() == VISIBLE
                                ? mIvRight.getWidth() : mIvBack.getWidth();
                        // The left side counts close plus back when close is visible. It always
                        // counts the back width, even if back was just hidden.
                        int closeRightWidth = mIvClose.getVisibility() == VISIBLE
                                ? mIvClose.getWidth() + mIvBack.getWidth() : mIvBack.getWidth();
                        int rightWidth = Math.max(closeRightWidth, nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mIvBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Uses the show flag rather than the current visibility to pick the left width. For example,
     * show false, back 100 px and next text 80 px gives max(100, 80) = 100 px padding.
     */
    public void showIvClose(final boolean show) {
        mIvClose.setVisibility(show ? VISIBLE : GONE);

        ViewTreeObserver treeObserver = mIvClose.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvClose.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int nextRightWidth = mTvNext.getVisibility() == VISIBLE
                                ? mTvNext.getWidth() : mIvRight.getVisibility() == VISIBLE
                                ? mIvRight.getWidth() : mIvBack.getWidth();
                        int closeRightWidth = show
                                ? mIvClose.getWidth() + mIvBack.getWidth() : mIvBack.getWidth();
                        int rightWidth = Math.max(closeRightWidth, nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mIvClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setRightBtn(int resId, OnClickListener clickListener) {
        // The text button and the image button share the right slot, so setting an image hides the
        // text and its divider.
        mTvNext.setVisibility(GONE);
        mLine.setVisibility(GONE);
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setImageResource(resId);
        mIvRight.setOnClickListener(clickListener);

        ViewTreeObserver treeObserver = mIvRight.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The right side is always the image width here; the left side is chosen
                        // as in the show methods.
                        int nextRightWidth = mIvRight.getWidth();
                        int closeRightWidth = mIvClose.getVisibility() == VISIBLE
                                ? mIvClose.getWidth() + mIvBack.getWidth() : mIvBack.getWidth();
                        int rightWidth = Math.max(closeRightWidth, nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mIvRight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Only TEXT_LINE touches the divider, and only to show it; switching back to another style
     * leaves the divider visible.
     */
    public void setTvNextStyle(NEXT_TXT_STYLE textStyle) {
        if (textStyle == NEXT_TXT_STYLE.TEXT_LIGHT) {
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_red_ff4e4a));
        } else if (textStyle == NEXT_TXT_STYLE.TEXT_DARK) {
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_000000_66));
        } else {
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mLine.setVisibility(VISIBLE);
        }
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.mTitleClickListener = listener;
    }

    public void setTitleCloseListener(OnTitleCloseListener closeListener) {
        this.mTitleCloseListener = closeListener;
    }

    public interface OnTitleClickListener {
        void onNextClicked();

        void onBackClicked();
    }

    public interface OnTitleCloseListener {
        void onCloseClicked();
    }

    /**
     * Long titles end with an ellipsis on one line instead of wrapping into the padded area.
     */
    public void omitTvTitle() {
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine(true);
    }

    /**
     * Changes only the clickable flag, not the colour, so a disabled next button looks the same as
     * an enabled one.
     */
    public void enableNextBtn(boolean isEnable) {
        mTvNext.setClickable(isEnable);
    }
}
