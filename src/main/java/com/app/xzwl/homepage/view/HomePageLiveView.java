/*
 * Home-page card for an exclusive live product. setData fills the title, description, and the
 * first teacher's name and photo from liveBean.exclusiveLive. It also wires the go-study button to
 * report the product id to a LiveGoStudyListener. initView runs from every constructor; it
 * inflates the layout, sets vertical orientation and finds the child views that setData later
 * fills.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.bumptech.glide.Glide;

public class HomePageLiveView extends LinearLayout {
    private ImageView mIvClassPhoto;
    private TextView mTvClassProject;
    private TextView mTvGoStudy;
    private TextView mTvTechName;
    private TextView mTvTechDesc;
    private LiveGoStudyListener mListener;
    private ImageView mIvLiveWay;

    public HomePageLiveView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_page_live, this);
        this.setOrientation(VERTICAL);
        mTvClassProject = findViewById(R.id.tv_class_project);
        mIvClassPhoto = findViewById(R.id.iv_project_show);
        mTvTechName = findViewById(R.id.tv_techer_name);
        mTvTechDesc = findViewById(R.id.tv_techer_desc);
        mTvGoStudy = findViewById(R.id.tv_go_study);
        mIvLiveWay = findViewById(R.id.iv_live_way);
    }

    public void setData(final HomeLearnRecordBean liveBean) {
        // Empty productName or desc_info leaves the existing text unchanged.
        if (!TextUtils.isEmpty(liveBean.exclusiveLive.productName)) {
            mTvClassProject.setText(liveBean.exclusiveLive.productName);
        }
        if (!TextUtils.isEmpty(liveBean.exclusiveLive.desc_info)) {
            mTvTechDesc.setText(liveBean.exclusiveLive.desc_info);
        }
        // Only the first teacher is shown; with an empty teachers list, name and photo keep
        // whatever they held before.
        if (liveBean.exclusiveLive.teachers.size() > 0) {
            // The name is shown after a fixed label prefix.
            mTvTechName.setText("讲师：" + liveBean.exclusiveLive.teachers.get(0).name);
            if (TextUtils.isEmpty(liveBean.exclusiveLive.teachers.get(0).img_url)) {
                // An empty photo URL falls back to the bundled default photo instead of loading.
                mIvClassPhoto.setImageResource(R.drawable.icon_default_photo);
            } else {
                Glide.with(getContext()).load(liveBean.exclusiveLive.teachers.get(0).img_url).into(mIvClassPhoto);
            }
        }
        mTvGoStudy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // productId is read from the bean given to the most recent setData call, at
                    // click time.
                    mListener.goClass(liveBean.exclusiveLive.productId);
                }
            }
        });
    }

    public void setGoStudyListener(LiveGoStudyListener listener) {
        mListener = listener;
    }

    public interface LiveGoStudyListener {
        void goClass(String productId);
    }
}
