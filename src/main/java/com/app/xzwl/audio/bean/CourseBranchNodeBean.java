package com.app.xzwl.audio.bean;

import com.app.xzwl.R;

/**
 * A second-level node of the lesson tree (a chapter, or a lesson when it has no children). It
 * holds the same fields as a root and takes them in the same order; only its row layout differs.
 * Callers test for it before CourseRootNodeBean.
 */
public class CourseBranchNodeBean extends CourseRootNodeBean {

    public CourseBranchNodeBean(String cname, String img_url, String classid, String cid, String name, String last, String len, String url, String vid) {
        super(cname, img_url, classid, cid, name, last, len, url, vid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_branch;
    }
}
