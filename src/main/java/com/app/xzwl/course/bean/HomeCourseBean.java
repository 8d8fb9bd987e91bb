/*
 * Models the class-list response as two lists of ClassItem. ClassItem carries the fields for both
 * recorded and live rows, plus isOpen, which the adapter uses as per-row expand state. CourseItem
 * describes one course entry and its playback progress, which ChildCourseProjectLay passes on when
 * it is tapped.
 */
package com.app.xzwl.course.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

/**
 * @description 我的课程列表
 */

public class HomeCourseBean extends BaseBean {

    public List<ClassItem> dataList;
    public List<ClassItem> live;

    public static class ClassItem {
        public String classId;
        public String className;
        public String desc_info;
        public String descInfo;
        public List<CourseItem> course_list;
        public boolean isOpen;
        //直播相关
        public String guid;
        public String img_url;
        public String name;
        public String type;
        public boolean isLive;
    }

    public static class CourseItem {
        public String cid;//课程id
        public String cname;//课程标题
        public String url;//音频链接
        public String total_len;//时长
        public String last_pos;//进度
        public String last_id;//上次章节id
        public String ratio_total;//进度百分比
        public float last;//进度百分比
        public String desc_info;
        public String img_url;
    }
}
