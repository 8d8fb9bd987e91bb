/*
 * Response for one product's learning record: its name, id and type, an attendance summary, and a
 * list of sessions whose start, end and study times are all kept as strings.
 */
package com.app.xzwl.mine.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class LearnRecordBean extends BaseBean {
    public String name;
    public String product_id;
    public String type;
    public AttendaceRate attendanceRate;
    public List<RecordItem> recordList;

    public static class RecordItem {
        public String end_time;
        public String live_name;
        public String start_time;
        public String study_time;
    }

    public static class AttendaceRate {
        public String attendance;
        public String ratio_total;
    }
}
