/*
 * Response body for the graduate class list, read by StudentGraduateContract through
 * BaseEntry.getData(), with the same layout as StudentEducationBean but its own nested types.
 */
package com.app.xzwl.homepage.Education.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class StudentGraduateBean extends BaseBean {


    public List<RecommendItem> recommend;

    public BeanClassListData classlist;



    public static class RecommendItem {
        public int type;
        public String class_id;
        public String class_name;
        public String img_url;
        public String desc_info;
    }

    public static class BeanClassListData {
        public int total;
        public int pageSize;
        public int pageNo;
        public int pages;
        /**
         * StudentGraduateBean.DataItem is the nested type below, so the qualified name means the
         * same as plain DataItem here.
         */
        public List<StudentGraduateBean.DataItem> dataList;

    }

    public static class DataItem {
        public int type;
        public String classId;
        public String className;
        public String img_url;
        public String descInfo;
    }
}
