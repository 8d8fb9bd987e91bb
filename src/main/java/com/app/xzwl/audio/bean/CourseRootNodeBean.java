/*
 * Holds the data for a top-level course row: names, ids, media address, cover image, and the last
 * and len strings that RootViewBinder turns into a progress icon when the node has no children.
 * The LayoutItem methods give the root layout and its view ids.
 */
package com.app.xzwl.audio.bean;

import com.app.xzwl.R;
import com.app.xzwl.audio.view.LayoutItem;

public class CourseRootNodeBean implements LayoutItem  {

    private String name;
    private String url;
    private String vid;
    private String last;
    private String len;
    private String classid;//顶级课程id
    private String cid;//分支课程id（二级）
    private String cname;//课程名字
    private String img_url;


    /**
     * Argument order (cname, img_url, classid, cid, name, last, len, url, vid) differs from field
     * order; all are Strings, so a swap still compiles.
     */
    public CourseRootNodeBean(String cname, String img_url, String classid, String cid, String name, String last, String len,  String url, String vid) {
        this.name = name;
        this.last = last;
        this.len = len;
        this.url = url;
        this.vid = vid;
        this.cid = cid;
        this.classid = classid;
        this.cname = cname;
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getImg_Url() {
        return img_url;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * name, not cname, is the text RootViewBinder puts in tvName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    /**
     * last and len are parsed with Float.parseFloat only when both are non-empty.
     */
    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_class_root;
    }

    @Override
    public int getClickId() {
        return R.id.tvName;
    }

    @Override
    public int getToggleId() {
        return R.id.ivNode;
    }

    @Override
    public int getCheckedId() {
        return R.id.ivCheck;
    }
}
