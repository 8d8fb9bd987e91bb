package com.app.xzwl.homepage.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

/**
 * The top-level type names which kind of record this is. The nested types reuse the name type with
 * other meanings: ExclusiveLive.type is live state, OpenLive.type is product type, and
 * OpenLive.status holds its live state as a String.
 */
public class HomeLearnRecordBean extends BaseBean {

    public int type; // 类型 0-都不是 1-直播房间 2-公开课 3-点播视频 4-专题页面
    public ExclusiveLive exclusiveLive; // 直播房间信息
    public OpenLive openLive; // 公开课信息
    public VideoInfo videoInfo; // 点播视频信息


    public static class ExclusiveLive{
        public String guid; // 直播房间id
        public String live_id; // 直播房间id
        public String tname; // 所属老师名
        public String name; // 直播房间名称
        public String start_time; // 直播开始时间
        public String end_time; // 直播结束时间
        public String desc_info; // 直播间描述
        public String productId; // 产品id  为空表示不是有效产品 或 不是录播
        public String productName; // 产品名称 为空表示不是有效产品 或 不是录播
        public String liveProductType; // 产品类型 0-录播 1-直播 2-其他
        public String live_form; // 直播间类型
        public int type; // 直播状态 ( 0-直播 1-回放 2-待开播)
        public List<TeacherItem> teachers;
    }

    public static class OpenLive{
        public String guid;
        public String title; // 直播标题
        public String subTitle; // 直播副标题
        public String startTime; // 开始时间
        public String endTime; // 结束时间
        public String status; //直播状态 0:未开始 1:正在直播 2:直播回放
        /**
         * Measured in seconds. VideoInfo.last and last_pos are also seconds, but they are Strings
         * and must be parsed before any arithmetic.
         */
        public long excessTime; //该直播间开始时间到当前时间差值 秒
        public List<TeacherItem> publicClassTecDictList;
        public String liveLink; // 直播链接
        public String videoLink; // 视频回放链接
        public int type; // 产品类型 0-课程 1-考点 2-助教 3-教程 4-专题 5-tab资料包
    }

    /**
     * img_url and imgUrl are separate fields for the avatar. Code reading one does not see a value
     * set only in the other.
     */
    public static class TeacherItem{
        public String guid; // 主键ID
        public String liveId; // live id
        public String name; //老师名称
        public String img_url; //老师头像
        public String descInfo;// 简介
        public String imgUrl;// 老师头像
    }

    public static class VideoInfo{
        public String guid; // 点播视频id  guid
        public String last; // 上次观看到秒  last
        public String cname; // 视频名称
        public String url; // 视频链接
        public String img_url; // 封面图
        public String desc_info; // 描述
        public String cid; // 视频ID
        public int type; // 类型
        public String last_id; // 上次观看id
        public String last_pos; // 上次观看位置 （秒数）
        public String productId; // 产品id
        public String productName; // 产品name
        public String class_id; // 买点课程分类
        public String class_name; // 产品名称
    }

}
