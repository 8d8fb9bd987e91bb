/*
 * Models a course catalog response as three fixed levels: each CourseItem holds BranchItem
 * children, and each BranchItem holds LeafItem children. All three levels carry the same public
 * string, tier and flag fields, and every level implements Serializable.
 */
package com.app.xzwl.audio.bean;

import com.app.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CourseListBean extends BaseBean implements Serializable {
	public List<CourseItem> catalog;


    /**
     * 最大的层次结构
     */
    public static class CourseItem implements Serializable{
        public String id, order, label, class_id, cid, cname, len, last, img_url, url;
        public int tier;
        public boolean isshow, isLastTier, active;
        public List<BranchItem> children;//分支课程
    }


    /**
     * 第二目录
     */
    public static class BranchItem  implements Serializable {
        public String id, order, label, class_id, cid, cname, len, last, img_url, url;
        public int tier;
        public boolean isshow, isLastTier, active;
        public List<LeafItem> children;//子集课程

    }

    /**
     * 叶子节点
     */
    public static class LeafItem implements Serializable {
        /**
         * Leaves have no children list, so the tree stops at three levels.
         */
        public String id, order, label, class_id, cid, cname, len, last, img_url, url;
        public int tier;
        public boolean isshow, isLastTier, active;

    }
}
