/*
 * Presents the recommend images of a StudentGraduateBean in a paging banner that uses
 * CardPageTransformer. It inflates the same layout resource as the other student flow views, so
 * the banner is found under the same id and setData then fills it.
 */
package com.app.xzwl.homepage.Education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.bussiness.view.BannerView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.Education.bean.StudentGraduateBean;
import com.app.xzwl.homepage.transformer.CardPageTransformer;
import com.app.xzwl.homepage.view.ImageBannerEntry;

import java.util.ArrayList;
import java.util.List;

public class StudentGraduateFlowView extends RelativeLayout {



    private BannerView mBannerView;

    public StudentGraduateFlowView(Context context) {
        super(context);
        initView(context);
    }

    public StudentGraduateFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudentGraduateFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is attached to this view, so the banner lookup and the transformer setup both
     * depend on inflating first.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_student_education, this);
        mBannerView = findViewById(R.id.vp_view_pager);
        mBannerView.setPageTransformer(true, new CardPageTransformer());
    }

    /**
     * Each recommend item becomes one banner entry built from its img_url, with the first two
     * arguments passed empty. Nothing is replaced when the list is empty.
     */
    public void setData(StudentGraduateBean graduateBean) {
        if (graduateBean.recommend.size() > 0) {
            List<ImageBannerEntry> imgs = new ArrayList<>();
            for (int i = 0; i < graduateBean.recommend.size(); i++) {
                imgs.add(new ImageBannerEntry("", "", graduateBean.recommend.get(i).img_url));
            }
            mBannerView.setEntries(imgs);
        }
    }
}
