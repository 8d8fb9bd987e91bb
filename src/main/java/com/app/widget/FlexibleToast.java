/*
 * Shows toasts built from a Builder's text, gravity and duration. The last toast is kept so that
 * the next show or toastCancel can cancel it first.
 */
package com.app.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one still showing.
 */
public class FlexibleToast {
    private final Context mContext;
    private Toast mToast;

    public FlexibleToast(Context context) {
        mContext = context;
    }

    public void toastShow(Builder builder) {
        // Cancelling the previous toast first means this instance has at most one toast showing at
        // a time.
        toastCancel();
        mToast = Toast.makeText(mContext, builder.mFirstText, builder.mDuration);
        // Gravity is 0 unless the builder set it, and both offsets are always zero.
        mToast.setGravity(builder.mGravity, 0, 0);
        mToast.show();
    }

    public void toastCancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static class Builder {
        private String mFirstText;
        private int mGravity;
        private int mDuration = Toast.LENGTH_SHORT;

        /**
         * The builder does not keep the context it is given.
         */
        public Builder(Context context) {
        }

        public Builder setFirstText(String text) {
            mFirstText = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }
    }
}
