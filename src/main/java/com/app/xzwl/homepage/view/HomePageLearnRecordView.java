/*
 * Home-page card showing the user's learning record in one of three states, chosen by
 * HomeLearnRecordBean.type. initView inflates the layout and finds the views for each state.
 * setData makes exactly one state visible. Type 2 shows the current class with title, image and a
 * go-study button, type 1 shows a no-course panel whose tap calls goClass, and any other type
 * shows a fixed no-class image. Taps go to a LearnRecordGoStudyListener that is read at click
 * time.
 */
package com.app.xzwl.homepage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.view.CustomRoundAngleImageView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.bumptech.glide.Glide;

public class HomePageLearnRecordView extends LinearLayout {
    private CustomRoundAngleImageView mIvClassPhoto;
    private TextView mTvClassProject;
    private TextView mTvGoStudy;
    private LinearLayout ll_no_course;
    private RelativeLayout mRlHasCourse;
    private ImageView mIvNoCourse;
    private LearnRecordGoStudyListener mListener;

    public HomePageLearnRecordView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageLearnRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageLearnRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_page_class, this);
        this.setOrientation(VERTICAL);
        ll_no_course = findViewById(R.id.ll_no_course);
        mIvNoCourse = findViewById(R.id.iv_no_course);
        mRlHasCourse = findViewById(R.id.rl_has_course);
        mTvClassProject = findViewById(R.id.tv_class_project);
        mIvClassPhoto = findViewById(R.id.iv_project_show);
        mTvGoStudy = findViewById(R.id.tv_go_study);
    }

    public void setData(final HomeLearnRecordBean recordBean) {
        // The type 2 branch reads recordBean.videoInfo throughout, so videoInfo must be non-null
        // for this type.
        if (recordBean.type == 2) {
            // An empty class_name leaves the text from an earlier call or the layout in place.
            if (!TextUtils.isEmpty(recordBean.videoInfo.class_name)) {
                mTvClassProject.setText(recordBean.videoInfo.class_name);
            }
            ll_no_course.setVisibility(View.GONE);
            mIvNoCourse.setVisibility(View.GONE);
            mRlHasCourse.setVisibility(View.VISIBLE);
            // An empty img_url skips loading, so the previously shown image stays.
            if (!TextUtils.isEmpty(recordBean.videoInfo.img_url)) {
                Glide.with(getContext()).load(recordBean.videoInfo.img_url).into(mIvClassPhoto);
            }
            // The listener captures this recordBean; each setData call replaces it, so the button
            // always uses the latest bean.
            mTvGoStudy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments follow the interface order: cid becomes course_id, url becomes
                    // video_url and cname becomes project_name, while last_id, last_pos and last
                    // pass through unchanged.
                    if (mListener != null) {
                        // ratio_total is passed empty.
                        mListener.goStudy(recordBean.videoInfo.class_id,
                                recordBean.videoInfo.cid, recordBean.videoInfo.url, recordBean.videoInfo.cname, recordBean.videoInfo.last_id,
                                "", recordBean.videoInfo.last_pos, recordBean.videoInfo.last);
                    }
                }
            });
        } else if (recordBean.type == 1) {
            mRlHasCourse.setVisibility(View.GONE);
            mIvNoCourse.setVisibility(View.GONE);
            ll_no_course.setVisibility(View.VISIBLE);
            // This listener is only attached in the type 1 state; in other states the panel is
            // hidden.
            ll_no_course.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.goClass();
                    }
                }
            });
        } else {
            // Covers every type other than 1 and 2, including 0 and negative values.
            ll_no_course.setVisibility(View.GONE);
            mRlHasCourse.setVisibility(View.GONE);
            mIvNoCourse.setVisibility(View.VISIBLE);
            mIvNoCourse.setImageResource(R.drawable.icon_no_class);
        }
    }

    public void setGoStudyListener(LearnRecordGoStudyListener listener) {
        mListener = listener;
    }

    public interface LearnRecordGoStudyListener {
        /**
         * Every parameter is a String taken as-is from videoInfo, except ratio_total.
         */
        void goStudy(String class_id, String course_id, String video_url, String project_name, String last_id,
                     String ratio_total, String last_pos, String last);

        void goClass();
    }
}
