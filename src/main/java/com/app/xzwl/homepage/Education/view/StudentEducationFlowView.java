/*
 * Shows the recommend images of a StudentEducationBean as a card-style paging banner. Every
 * constructor runs initView, which inflates the layout and sets up the banner, so setData can be
 * called on any instance right after it is built.
 */
package com.app.xzwl.homepage.Education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.bussiness.view.BannerView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.Education.bean.StudentEducationBean;
import com.app.xzwl.homepage.transformer.CardPageTransformer;
import com.app.xzwl.homepage.view.ImageBannerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class StudentEducationFlowView extends RelativeLayout {

    private BannerView mBannerView;

    public StudentEducationFlowView(Context context) {
        super(context);
        initView(context);
    }

    public StudentEducationFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudentEducationFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing this as the inflate root puts the layout's children inside this RelativeLayout,
     * which is why findViewById on this view finds the banner on the next line.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_student_education, this);
        mBannerView = findViewById(R.id.vp_view_pager);
        mBannerView.setPageTransformer(true, new CardPageTransformer());
    }


    /**
     * Only img_url is copied from each recommend item, in list order. An empty list returns
     * without calling setEntries, so the banner keeps whatever entries it had, and a null list
     * throws.
     */
    public void setData(StudentEducationBean educationBean) {
        if (educationBean.recommend.size() > 0) {
            List<ImageBannerEntry> imgs = new ArrayList<>();
            for (int i = 0; i < educationBean.recommend.size(); i++) {
                imgs.add(new ImageBannerEntry("", "", educationBean.recommend.get(i).img_url));
            }
            mBannerView.setEntries(imgs);
        }
    }


}
