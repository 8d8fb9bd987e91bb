package com.app.bussiness.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" TextView: while counting it shows the seconds left in the
 * count-down colour; at the end it shows its text from before the count in the usable colour.
 */
public class CountDownUtil {
    private final TextView mTextView;
    private long mCountDownMillis = 60000;
    private int mUsableColorId;
    private int mUnusableColorId;
    private boolean mBlockClicks;

    public CountDownUtil(TextView textView) {
        mTextView = textView;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        mCountDownMillis = millis;
        return this;
    }

    /** Colour resources: the first while the view can be tapped, the second while counting. */
    public CountDownUtil setCountDownColor(int usableColorId, int unusableColorId) {
        mUsableColorId = usableColorId;
        mUnusableColorId = unusableColorId;
        return this;
    }

    /** The view's own click listener stays; it is held off (view disabled) until the count ends. */
    public CountDownUtil disableUntilFinished() {
        mBlockClicks = true;
        return this;
    }

    public void start() {
        final CharSequence text = mTextView.getText();
        if (mBlockClicks) {
            mTextView.setEnabled(false);
        }
        if (mUnusableColorId != 0) {
            mTextView.setTextColor(mTextView.getResources().getColor(mUnusableColorId));
        }
        new CountDownTimer(mCountDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTextView.setText(text);
                mTextView.setEnabled(true);
                if (mUsableColorId != 0) {
                    mTextView.setTextColor(mTextView.getResources().getColor(mUsableColorId));
                }
            }
        }.start();
    }
}
