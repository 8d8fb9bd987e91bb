/*
 * Paged reply for the live list that GetLiveList hands to setLiveRecord: pageNo, pageSize, pages
 * and total describe the page, and dataList holds its rows.
 */
package com.app.xzwl.homepage.live.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

public class HomeLiveBean extends BaseBean {

    public int pageNo;
    public int pageSize;
    public int pages;
    public int total;
    public List<LiveItem> dataList;
    /**
     * One live entry with public fields; any field the reply lacks keeps Java's default of null or
     * 0.
     */
    public static class LiveItem {

        public String live_id;
        public String live_form;
        public  String live_link;
        public String tname;
        public String name;
        public  String video_link;
        public String img_url;
        public String start_time;
        public String end_time;
        public String productId;
        public String guid;
        public String productName;
        public int  is_live;
        public int  type;
        public String  status;
        public long endExcessTime;
        public int liveProductType;

    }
}
