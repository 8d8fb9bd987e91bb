/*
 * Pairs an integer code with a result object and response text, all set by the constructor.
 */
package com.app.http.bean;

public class BeanResponse {
    public int code;
    public Object object;
    public String response;

    public BeanResponse(int code, Object object, String response) {
        this.code = code;
        this.object = object;
        this.response = response;
    }
}
