package com.app.xzwl.audio.download.event;

/**
 * Posted when a course's last offline lesson is deleted: the offline list drops that course.
 */
public class RefreshDownListInfo {
    public String cid;

    public RefreshDownListInfo(String cid) {
        this.cid = cid;
    }
}
