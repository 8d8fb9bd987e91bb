/*
 * Response bean adding a code string, with a nested single-field ImageCode type.
 */
package com.app.xzwl.login.bean;

import com.app.http.bean.BaseBean;

public class CommitCodeBean extends BaseBean {
    public String code;

    public static class ImageCode {
        public String code;
    }
}
