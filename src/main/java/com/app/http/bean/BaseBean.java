/*
 * Serializable response holder for status, data, message, trace id and code; success starts true.
 */
package com.app.http.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int status;
    public String data;
    public String msg;
    public String traceId;
    public String code;
    public boolean success = true;
}
