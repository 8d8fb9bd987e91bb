/*
 * Holds an open-course response: two lists of OpenLive courses, each with its teacher list.
 * HomeOpenAdapter reads title, subTitle, startTime, endTime, status, videoLink and the first
 * TeacherItem's name and imgUrl.
 */
package com.app.xzwl.opencourse.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class HomeOpenBean extends BaseBean {

    public List<OpenLive> before_live;

    public List<OpenLive> after_live;



    public static class OpenLive {
        public String guid;
        public int type;
        public String title;//标题
        public String subTitle;
        public String startTime;//开始时间
        public String endTime;//结束时间
        /**
         * Only element 0 is shown by the adapter.
         */
        public List<TeacherItem> publicClassTecDictList;
        public String videoLink;//直播回放
        public String liveLink;//直播链接
        /**
         * String codes "1" to "5", compared as text.
         */
        public String status;//直播状态
        public String salt;
        public String name;
    }

    public static class TeacherItem {
        public String guid;
        public String name;//名称
        public String imgUrl ;//头像
        public String descInfo;//描述
        public String createTime;
    }
}
