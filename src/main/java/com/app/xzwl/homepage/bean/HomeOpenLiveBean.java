/*
 * Holds the response data from getLiveInfo, which goes to setEnterLive before the live-enable
 * report.
 */
package com.app.xzwl.homepage.bean;

import com.app.http.bean.BaseBean;

public class HomeOpenLiveBean extends BaseBean {
        public String appid; // 公开课 appid
        public String channel_id; // 频道id
        public String nick_name;
        public String uid;
}
