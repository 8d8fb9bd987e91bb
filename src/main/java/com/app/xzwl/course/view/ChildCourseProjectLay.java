/*
 * A single course row inflated into this RelativeLayout. It shows the course name, and a tap on
 * rl_layout opens the audio screen with the class id and the course's progress fields. A null
 * course leaves the row blank with no click handler. The float last is passed as a string through
 * concatenation, so 0.5f becomes "0.5".
 */
package com.app.xzwl.course.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.xzwl.R;
import com.app.xzwl.course.bean.HomeCourseBean;

public class ChildCourseProjectLay extends RelativeLayout {
    private TextView mCourseProject;
    private RelativeLayout mRlCourseInfo;

    public ChildCourseProjectLay(Context context, HomeCourseBean.CourseItem courseItem , String classid) {
        super(context);
        initView(context);
        init(courseItem, classid);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.child_course_project, this);
        mCourseProject = findViewById(R.id.tv_course_name);
        mRlCourseInfo = findViewById(R.id.rl_layout);

    }

    /**
     * Runs after initView, because it needs the views that initView looked up.
     */
    private void init(final HomeCourseBean.CourseItem courseItem, final String classid) {
        if (courseItem == null) {
            return;
        }
        mCourseProject.setText(courseItem.cname);

        mRlCourseInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherFacade.Home.launchAudioActivity(getContext(), classid,courseItem.cid,courseItem.url,courseItem.cname,courseItem.last_id,courseItem.ratio_total,courseItem.last_pos,courseItem.last+"");
            }
        });
    }
}
