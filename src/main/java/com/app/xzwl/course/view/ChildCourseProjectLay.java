package com.app.xzwl.course.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.xzwl.R;
import com.app.xzwl.course.bean.HomeCourseBean;

/**
 * One tappable course entry inside an expanded class row. Tapping opens the audio screen for that
 * course.
 */
public class ChildCourseProjectLay extends RelativeLayout {
    private TextView mCourseProject;
    private RelativeLayout mRlCourseInfo;

    public ChildCourseProjectLay(Context context, HomeCourseBean.CourseItem skuVo , String classid) {
        super(context);
        initView(context);
        init(skuVo, classid);
    }

    private void initView(Context context) {
        // Inflates into this view, so the layout's widgets become its children and can be found
        // below.
        LayoutInflater.from(context).inflate(R.layout.child_course_project, this);
        mCourseProject = (TextView) findViewById(R.id.tv_course_name);
        mRlCourseInfo = (RelativeLayout) findViewById(R.id.rl_layout);

    }

    private void init(final HomeCourseBean.CourseItem skuVo, final String classid) {
        // A null item leaves the row with no text and no click handler.
        if (skuVo == null) {
            return;
        }
        mCourseProject.setText(skuVo.cname);

        mRlCourseInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // classid comes from the parent class, not the course item. last is passed as
                // text.
                LauncherFacade.Home.launchAudioActivity(getContext(), classid,skuVo.cid,skuVo.url,skuVo.cname,skuVo.last_id,skuVo.ratio_total,skuVo.last_pos,skuVo.last+"");
            }
        });
    }
}
