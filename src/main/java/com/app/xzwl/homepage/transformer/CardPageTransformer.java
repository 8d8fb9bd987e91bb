package com.app.xzwl.homepage.transformer;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CardPageTransformer implements ViewPager.PageTransformer {
    private int mScaleOffset;

    /**
     * The default offset is 40 px.
     */
    public CardPageTransformer() {
        this(40);
    }

    public CardPageTransformer(int scaleOffset) {
        mScaleOffset = scaleOffset;
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        // page is off-screen to the left, reset it
        if (position < -1) {
            page.setTranslationX(0.0f);
            page.setRotation(0);

        } else if (position <= 0) {
            // from 0 ~ -1, full size again after the right-side branch shrank it
            page.setScaleX(1);
            page.setScaleY(1);
            page.setTranslationY(0);
            page.setRotation(position * 45);
            // getWidth() / 3 is integer division done before scaling, so width 900 at position
            // -0.5 shifts by -150 px.
            page.setTranslationX(page.getWidth() / 3 * position);

        } else {
            // pages to the right of the current one
            page.setTranslationX(0.0f);
            page.setRotation(0);

            // shrink view excluding left page
            float scale = (page.getWidth() - mScaleOffset * position) / page.getWidth();
            page.setScaleX(scale);
            page.setScaleY(scale);

            // stack the page behind the current one
            page.setTranslationX(-page.getWidth() * position);
            // Each step to the right drops the page by 80% of the offset, e.g. 32 px with the
            // default 40.
            page.setTranslationY(mScaleOffset * 0.8f * position);
        }
    }

}
