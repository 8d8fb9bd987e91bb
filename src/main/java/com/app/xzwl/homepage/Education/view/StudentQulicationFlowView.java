/*
 * Fills a card-style paging banner with the recommend images of a StudentQualifationBean. Each
 * constructor calls initView, so the banner field is set before setData can be used, and the view
 * reuses the layout and banner id of the other student flow views.
 */
package com.app.xzwl.homepage.Education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.bussiness.view.BannerView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.Education.bean.StudentQualifationBean;
import com.app.xzwl.homepage.transformer.CardPageTransformer;
import com.app.xzwl.homepage.view.ImageBannerEntry;

import java.util.ArrayList;
import java.util.List;

public class StudentQulicationFlowView extends RelativeLayout {


    private BannerView mBannerView;

    public StudentQulicationFlowView(Context context) {
        super(context);
        initView(context);
    }

    public StudentQulicationFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudentQulicationFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before findViewById, since the banner only exists as a child once the
     * layout is attached to this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_student_education, this);
        mBannerView = findViewById(R.id.vp_view_pager);
        mBannerView.setPageTransformer(true, new CardPageTransformer());
    }

    /**
     * The images are mapped in list order, one entry per recommend item, and setEntries is skipped
     * for an empty list so earlier entries stay visible.
     */
    public void setData(StudentQualifationBean qualifationBean) {
        if (qualifationBean.recommend.size() > 0) {
            List<ImageBannerEntry> imgs = new ArrayList<>();
            for (int i = 0; i < qualifationBean.recommend.size(); i++) {
                imgs.add(new ImageBannerEntry("", "", qualifationBean.recommend.get(i).img_url));
            }
            mBannerView.setEntries(imgs);
        }
    }
}
