/*
 * Confirm/cancel dialog built on the common confirm layout, whose confirm button only dismisses
 * it. Callers set the title text and show or hide the title, confirm and cancel views; the title
 * view is looked up once during construction, and the buttons come from the base dialog.
 */
package com.app.xzwl.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.widget.dialog.BaseConfirmCancelDialog;
import com.app.xzwl.R;

/**
 * Package: com.app.xzwl.mine.view
 */

public class ExitLoginDialog extends BaseConfirmCancelDialog {
    private TextView mTvTitle;

    public ExitLoginDialog(Context context) {
        super(context, R.layout.dialog_common_confirm);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mTvTitle = mContentView.findViewById(R.id.tv_dialog_title);
        setCanceledOnTouchOutside(true);
        setBackground(1);
        // Confirm only closes the dialog; a caller wanting another action must set its own confirm
        // listener after construction.
        setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidthRatio(0.7f);
    }

    public void setTvTitle(String tvTitle) {
        mTvTitle.setText(tvTitle);
    }

    /**
     * This overload takes a string resource id, resolved by TextView, not literal text.
     */
    public void setTvTitle(int tvTitle) {
        mTvTitle.setText(tvTitle);
    }

    /**
     * 展示标题
     *
     * @param isShow
     */
    public void showTitle(boolean isShow) {
        // GONE removes the title from layout rather than just hiding it, so the content moves up.
        mTvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏 确定
     */
    public void hideConfirm() {
        mTvConfirm.setVisibility(View.GONE);
    }

    /**
     * 展示确定
     */
    public void showConfirm() {
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏取消
     */
    public void hideCancel() {
        mTvCancel.setVisibility(View.GONE);
    }

    /**
     * 展示取消
     */
    public void showCancel() {
        mTvCancel.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTvTitle.setVisibility(View.GONE);
    }
}
