/*
 * Reply that GetLiveTop passes to setLiveShow: a list of classes, each with its courses and a
 * string array of entries.
 */
package com.app.xzwl.homepage.live.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class HomeLiveTopBean extends BaseBean {
    public List<ClassItem> class_list;


    public static class ClassItem {
        public List<CourseItem> courseList;
        public  String default_data;
        public String guid;
        public String type;
        public String name;
        public String[] data_list;
    }

    public static class CourseItem {
        public String guid;
        public String cname;

    }


}
