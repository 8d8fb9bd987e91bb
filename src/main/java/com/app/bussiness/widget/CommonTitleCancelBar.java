/*
 * A variant title bar with a text back button, a centred title and a right text button, all
 * inflated from XML. onFinishInflate finds these views and sends back and next clicks to one
 * shared listener. Each visibility change waits for the next layout pass, then pads the title on
 * both sides with the larger of the back and next widths. This has the same XML requirement as the
 * other bar: the fields are set only when inflation finishes.
 */
package com.app.bussiness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.R;
import com.app.util.toolsfinal.FastDoubleClickUtil;

public class CommonTitleCancelBar extends RelativeLayout {

    /**
     * There is no close control here, so both sides of the padding use only the back and next
     * widths.
     */
    private TextView mTvTitle, mTvNext, mTvBack;

    protected Toolbar toolbar;
    private OnTitleClickListener mTitleClickListener;

    public enum NEXT_TXT_STYLE{
        TEXT_DARK, TEXT_LIGHT, TEXT_LINE
    }

    public CommonTitleCancelBar(Context context) {
        this(context, null);
    }

    public CommonTitleCancelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleCancelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children are found only after inflation; a bar built in code without this layout leaves
        // the fields null.
        super.onFinishInflate();
        //*******************************
        //  *相对于标题的左边和右边,标题是居中的
        //  *所以左右两边的宽度一样，就能达到标题居中
        //  *一边多出一些来,标题就向另一边偏移了。
        //*******************************
        toolbar = findViewById(R.id.toolbar);

        mTvBack = findViewById(R.id.tv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvNext = findViewById(R.id.tv_title_next);

        // The initial TEXT_LIGHT style also sets the red-outline background on the next text.
        setTvNextStyle(NEXT_TXT_STYLE.TEXT_LIGHT);

        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTitleClickListener != null) {
                    mTitleClickListener.onBackClicked();
                }
            }
        });

        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A next click flagged by the double-click check is ignored, but back clicks are
                // not filtered.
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
        // Unlike the other bar, hiding the next text touches no divider, because this layout has
        // none.
        mTvNext.setVisibility(show ? VISIBLE : GONE);
        ViewTreeObserver treeObserver = mTvNext.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvNext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With show true, next 80 px and back 96 px: max(96, 80) = 96, so the
                        // title gets 96 px padding on each side. With show false, both sides use
                        // the back width.
                        int nextRightWidth = show
                                ? mTvNext.getWidth() : mTvBack.getWidth();
                        int rightWidth = Math.max(mTvBack.getWidth(), nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mTvNext.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hides the text back button, but the padding still uses the back width, so the title stays
     * inset as if back were shown.
     */
    public void showIvBack(final boolean show) {
        mTvBack.setVisibility(show ? VISIBLE : GONE);
        ViewTreeObserver treeObserver = mTvBack.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the next text's actual visibility, so a call to showTvNext made
                        // before this one is respected.
                        int nextRightWidth = mTvNext.getVisibility() == VISIBLE
                                ? mTvNext.getWidth() : mTvBack.getWidth();
                        int rightWidth = Math.max(mTvBack.getWidth(), nextRightWidth);
                        mTvTitle.setPadding(rightWidth, 0, rightWidth, 0);
                    }
                }, 50L);
                mTvBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setTvNextStyle(NEXT_TXT_STYLE textStyle) {
        if (textStyle == NEXT_TXT_STYLE.TEXT_LIGHT) {
            // Only this branch sets a background; the other styles change the text colour and keep
            // whatever background was set before, including the one from inflation.
            mTvNext.setBackground(getResources().getDrawable(R.drawable.bg_rect_corner4_redline));
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_red_ff7674));
        } else if (textStyle == NEXT_TXT_STYLE.TEXT_DARK) {
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_orange_FB8C00_100));
        } else {
            mTvNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
        }
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.mTitleClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onNextClicked();

        void onBackClicked();
    }

    public interface OnTitleCloseListener {
        void onCloseClicked();
    }

    public void omitTvTitle() {
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine(true);
    }

    /**
     * Toggles clickability only; the look of the button does not change.
     */
    public void enableNextBtn(boolean isEnable) {
        mTvNext.setClickable(isEnable);
    }
}
