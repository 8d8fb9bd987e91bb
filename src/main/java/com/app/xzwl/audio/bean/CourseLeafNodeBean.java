/*
 * Holds one lesson leaf of the course tree: its names, ids, media address, cover image, and the
 * last and len strings that LeafViewBinder divides to pick a progress icon. The LayoutItem methods
 * return the same layout and view ids as LeafViewBinder.
 */
package com.app.xzwl.audio.bean;

import com.app.xzwl.R;
import com.app.xzwl.audio.view.LayoutItem;

public class CourseLeafNodeBean implements LayoutItem {

    private String name;
    private String url;
    private String vid;
    /**
     * len and last are kept as text; when both are non-empty, the binders parse them with
     * Float.parseFloat, so they must then hold numbers.
     */
    private String len;
    private String last;
    private String class_id;//大的课程id (一级)
    private String cid;//当前课程id (二级)
    private String cname;//讲名字
    private String img_url;


    /**
     * Argument order differs from field order (class_id, vid, cid, name, url, cname, img_url,
     * last, len); since all of them are Strings, swapped arguments still compile.
     */
    public CourseLeafNodeBean(String class_id, String vid, String cid, String name, String url, String cname, String img_url, String last, String len) {
        this.name = name;
        this.url = url;
        this.vid = vid;
        this.cid = cid;
        this.cname = cname;
        this.img_url = img_url;
        this.last = last;
        this.len = len;
        this.class_id = class_id;
    }

    /**
     * Sets only cid and url; the other fields stay null, and a null len makes LeafViewBinder show
     * the not-opened icon.
     */
    public CourseLeafNodeBean(String cid, String url) {
        this.url = url;
        this.cid = cid;
    }

    public String getUrl() {
        return url;
    }

    public void setClassId(String class_id) {
        this.class_id = class_id;
    }

    public String getClassId() {
        return class_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }


    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }


    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }


    public String getImg_Url() {
        return img_url;
    }

    public void setImg_Url(String img_url) {
        this.img_url = img_url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_class_leaf;
    }

    @Override
    public int getClickId() {
        return R.id.tvName;
    }

    @Override
    public int getToggleId() {
        // Returns 0 instead of a view id, as LeafViewBinder does.
        return 0;
    }

    @Override
    public int getCheckedId() {
        return R.id.ivCheck;
    }
}
