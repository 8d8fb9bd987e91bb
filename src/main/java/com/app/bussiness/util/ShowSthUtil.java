/*
 * Shows, updates and hides one loading dialog tied to the context passed in. Every show and hide
 * method does nothing unless that context is an Activity that is neither finishing nor destroyed.
 * The dialog is built by the first show call and reused afterwards, so the setup done by whichever
 * show variant ran first (cancel flags, text, close button) stays for later calls.
 * updateLoadingText changes the text only while the dialog is showing.
 */
package com.app.bussiness.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bussiness.R;

/**
 * @Description: 这里对Dialog进行了统一处理
 */
@SuppressWarnings("unused")
public class ShowSthUtil {

    private Context mContext;
    private Dialog mLoadingDialog;
    private TextView mTvLoading;
    private ImageView mIvLoadingClose;

    public ShowSthUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 加载的dialog
     */
    public void showLoadingDialog() {
        if (mContext == null) {
            return;
        }
        // Showing or dismissing a dialog whose Activity is finishing or destroyed can fail, so
        // such calls are skipped.
        if (!(mContext instanceof Activity)
                || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // Only this variant turns off cancelling; dialogs built by the other variants keep the
            // Dialog default and can be cancelled with back.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setContentView(R.layout.dialog_page_loading);
            // The text view is hidden here and mTvLoading is not set, so updateLoadingText has to
            // look the view up itself.
            mLoadingDialog.findViewById(R.id.progressText).setVisibility(View.GONE);
        }
        ((TextView) mLoadingDialog.findViewById(R.id.progressText)).setText("");
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void showLoadingDialog(String loadingText) {
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)
                || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        // loadingText is applied only when the dialog is first built; a later call with other text
        // does not change it, use updateLoadingText for that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(R.layout.dialog_page_loading);
            mTvLoading = mLoadingDialog.findViewById(R.id.progressText);
            mTvLoading.setText(loadingText);
        }
        mLoadingDialog.show();
    }

    public void updateLoadingText(String loadingText) {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            return;
        }
        // The view is looked up again because mTvLoading is still null when the no-argument
        // variant built the dialog.
        mTvLoading = mLoadingDialog.findViewById(R.id.progressText);
        mTvLoading.setVisibility(View.VISIBLE);
        mTvLoading.setText(loadingText);
    }

    public void showLoadingDialog(String updateText, final View.OnClickListener closeListener) {
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)
                || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        // As in the other variants, updateText and closeListener are ignored once the dialog
        // exists.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(R.layout.dialog_page_loading);
            if (!TextUtils.isEmpty(updateText)) {
                mTvLoading = mLoadingDialog.findViewById(R.id.progressText);
                mTvLoading.setVisibility(View.VISIBLE);
                mTvLoading.setText(updateText);
            }
            if (closeListener != null) {
                mIvLoadingClose = mLoadingDialog.findViewById(R.id.iv_loading_close);
                mIvLoadingClose.setVisibility(View.VISIBLE);
                // The click is only forwarded; the dialog is not dismissed here, so the listener
                // has to call hideLoadingDialog.
                mIvLoadingClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onClick(v);
                    }
                });
            }
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)
                || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        // Dismissal keeps the dialog object, so the next show reuses it with its first setup.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
