package com.app.xzwl.homepage.bean;

import com.app.http.bean.BaseBean;

import java.util.List;

/**
 * wheel_h and about_xz use separate item types with identical fields. Changing one shape does not
 * change the other.
 */
public class HomeCoverFlowBean extends BaseBean {
    
    public List<CoverItem> wheel_h;
    public List<AboutItem> about_xz;

    public static class CoverItem{

        public int type; // 跳转app后类型 0-课程  1-考点  2-助教  3-教程  4-专题 5-tab资料包
        public String target_url; // 跳转地址 （有则跳转网页 无则type类上跳转app后的地址）
        public String img_url; // 下方轮播图图片
        
    }

    public static class AboutItem{

        public int type; // 跳转app后类型 0-课程  1-考点  2-助教  3-教程  4-专题 5-tab资料包
        public String target_url; // 跳转地址 （有则跳转网页 无则type类上跳转app后的地址）
        public String img_url; // 下方轮播图图片

    }
}
