/*
 * OkHttp interceptor that adds the login ticket as an ACCESS_TOKEN header to every request, and
 * for GET requests also appends platform=android to the query string.
 */
package com.app.bussiness.constant;

import com.app.bussiness.login.LoginHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String method = originalRequest.method();
        // Fetched anew for each request rather than cached in this class.
        String ticket = LoginHelper.getInstance().getLoginTicketSp();
        Request newRequest;
        // Only GET receives the query parameter; other methods keep their URL and body as they
        // were.
        if ("GET".equals(method)) {
            //添加公参
            HttpUrl url = originalRequest.url()
                    .newBuilder()
                    .addQueryParameter("platform", "android")
                    .build();
            newRequest = originalRequest.newBuilder()
                    .addHeader("ACCESS_TOKEN", ticket)
                    .url(url)
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
        } else {
            newRequest = originalRequest.newBuilder()
                    .addHeader("ACCESS_TOKEN", ticket)
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
        }
        // Passes the rebuilt request on; the original request is left unchanged.
        return chain.proceed(newRequest);
    }

}
