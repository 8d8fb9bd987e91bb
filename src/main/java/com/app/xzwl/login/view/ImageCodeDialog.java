/*
 * Dialog that shows a picture decoded from the string given to the constructor, with a field for
 * typing what it shows and a refresh area. Confirm passes the typed text to the ConfirmListener
 * and refresh calls the RefreshListener. Each of these actions then closes the dialog. Closing
 * hides the soft keyboard and hands the shown bitmap to BitmapUtil.recycleBitmap, so a new dialog
 * is needed to show a new picture.
 */
package com.app.xzwl.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.toolsfinal.AppUtil;
import com.app.util.toolsfinal.BitmapUtil;
import com.app.util.toolsfinal.LogUtil;
import com.app.util.toolsfinal.TranslateUtil;
import com.app.widget.dialog.BaseConfirmCancelDialog;
import com.app.xzwl.R;

public class ImageCodeDialog extends BaseConfirmCancelDialog{
    private EditText mEtInputImageCode;
    private LinearLayout mLlRefreshCode;
    private ImageView mIvImageCode;
    private String mImageCode;
    private ConfirmListener mListener;
    private RefreshListener mRefreshListener;
    private Bitmap mBitmap;

    public ImageCodeDialog(Context context,String imageCode) {
        super(context, R.layout.dialog_image_code);
        // Must be set before init(), which decodes this string into the displayed bitmap.
        this.mImageCode=imageCode;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setBackground(1);
        setWidthRatio(0.6f);

        mEtInputImageCode=mContentView.findViewById(R.id.et_input_image_code);
        mLlRefreshCode=mContentView.findViewById(R.id.ll_code_fresh);
        mIvImageCode=mContentView.findViewById(R.id.iv_image_code);
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The decoded bitmap is kept in a field so that dismiss can release it.
        mBitmap = TranslateUtil.stringToBitmap(mImageCode);
        mIvImageCode.setImageBitmap(mBitmap);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners are optional and are read at click time, so setting them after
                // construction works. Without a listener the dialog still closes.
                if(mListener!=null){
                    mListener.onConfirm(mEtInputImageCode.getText().toString());
                }

                dismiss();
            }
        });

        mLlRefreshCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(mRefreshListener!=null){
                    mRefreshListener.onRefresh();
                }
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        // The try block ensures that a failure while hiding the keyboard or releasing the bitmap
        // still reaches super.dismiss.
        try {
            LogUtil.w("xzwl","dismiss-------");
            // The keyboard is hidden using the input field's window token, obtained through the
            // current activity's input method service.
            InputMethodManager imm = (InputMethodManager)AppUtil.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEtInputImageCode.getWindowToken(), 0);
            }
            BitmapUtil.recycleBitmap(mBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.dismiss();
    }

    public void setConfirmListener(ConfirmListener listener){
        this.mListener=listener;
    }
    public void setRefreshListener(RefreshListener listener){
        this.mRefreshListener=listener;
    }

    public interface ConfirmListener{
        void onConfirm(String inputCode);
    }
    public interface RefreshListener{
        void onRefresh();
    }
}
