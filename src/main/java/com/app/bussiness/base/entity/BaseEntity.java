/*
 * Base for server response entities: subclasses decide success and whether the server demands a
 * fresh login, and can compare against the shared re-login status code.
 */
package com.app.bussiness.base.entity;

public abstract class BaseEntity {
    /**
     * 根据服务器接口协议修改
     */
    protected static final int NEED_RE_LOGIN_STATUS_CODE = 10008;


    public abstract boolean isSuccess();
    public abstract boolean isNeedReLogin();
}
