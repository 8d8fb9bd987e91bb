/*
 * Response bean adding img, which GetImageCode hands to setImageCode.
 */
package com.app.xzwl.login.bean;

import com.app.http.bean.BaseBean;

public class ImageCodeBean extends BaseBean {
    public String img;
}
