/*
 * Holds the app version-check response: the newest and minimum version strings, an update
 * description, flags for whether an update exists and whether it is forced, and the package
 * download URL; toString prints every field, with strings quoted.
 */
package com.app.xzwl.bean;

import com.app.http.bean.BaseBean;

/**
 * App版本管理
 */
public class AppVersionBean extends BaseBean {
    public String guid;
    public String new_version;
    public String min_version;//最小版本号
    public String update_description;
    public boolean is_update;
    public boolean force_update;
    public String apk_url;
    @Override
    public String toString() {
        return "AppVersionBean{" +
                "guid='" + guid + '\'' +
                ", new_version='" + new_version + '\'' +
                ", min_version='" + min_version + '\'' +
                ", update_description='" + update_description + '\'' +
                ", is_update=" + is_update +
                ", force_update=" + force_update +
                ", apk_url='" + apk_url + '\'' +
                '}';
    }
}
