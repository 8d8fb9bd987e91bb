/*
 * Reply from GetLiveAccess, handed to setEnterLive before talk is enabled.
 */
package com.app.xzwl.homepage.live.bean;

import com.app.http.bean.BaseBean;

public class LiveAcessBean extends BaseBean {

    public String appid;
    public String nick_name;
    public String uid;
    public String channel_id;

}
