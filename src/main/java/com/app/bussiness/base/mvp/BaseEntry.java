/*
 * Holds one server reply as status, message and payload of type T, and answers success and
 * re-login by comparing the status text with codes from MainUtil and the inherited re-login
 * constant.
 */
package com.app.bussiness.base.mvp;

import com.app.bussiness.base.entity.BaseEntity;

import okhttp.util.MainUtil;

/**
 * The server's envelope: {"status": "200", "msg": "...", "data": {...}}. A status of
 * MainUtil.SUCCESS_CODE is a success; "400002" tells an expired token.
 */
public class BaseEntry<T> extends BaseEntity {
    private String status;
    private String msg;
    private T data;

    @Override
    public boolean isSuccess() {
        // The code is turned into text and that text calls equals, so a null status gives false
        // instead of throwing.
        return String.valueOf(MainUtil.SUCCESS_CODE).equals(status);
    }

    @Override
    public boolean isNeedReLogin() {
        return String.valueOf(NEED_RE_LOGIN_STATUS_CODE).equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseEntry{status=" + status + ", msg=" + msg + ", data=" + data + "}";
    }
}
