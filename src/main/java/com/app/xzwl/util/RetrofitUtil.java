/*
 * Keeps one process-wide RetrofitUtil whose initRetrofit returns an ApiService for the current
 * base URL, rebuilding the service only when that URL changes. The OkHttpClient is built once,
 * with the timeouts, the interceptors and the static in-memory cookie jar, and every rebuilt
 * service reuses it. getBaseUrl is read on each initRetrofit call, so setting or clearing the
 * property takes effect on the next call.
 */
package com.app.xzwl.util;

import com.app.bussiness.BaseApplication;
import com.app.bussiness.constant.BaseInterceptor;
import com.app.bussiness.constant.Constants;
import com.app.xzwl.service.ApiService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp.cookie.ClearableCookieJar;
import okhttp.util.InterceptorUtil;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService. The base URL is the school's server unless the setting
 * {@link #SERVER_SETTING} (a system property) names another one, e.g. the stand-in server.
 * All calls share one cookie jar, so the steps of a picture code and the SMS code that follows
 * keep one server session.
 */
public class RetrofitUtil {
    public static final String SERVER_SETTING = "xzwl.server";
    private static RetrofitUtil sInstance;
    /**
     * The cookie jar is static, so cookies outlive service rebuilds and are dropped only by clear.
     */
    private static final MemoryCookieJar COOKIE_JAR = new MemoryCookieJar();
    private OkHttpClient mClient;
    /** The service made for mApiBaseUrl; made again only when the setting names another server. */
    private ApiService mApi;
    private String mApiBaseUrl;

    public static synchronized RetrofitUtil getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitUtil();
        }
        return sInstance;
    }

    public static String getBaseUrl() {
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && server.length() > 0) {
            return server.endsWith("/") ? server : server + "/";
        }
        return Constants.Link.getFullUrl("");
    }

    public synchronized ApiService initRetrofit() {
        String baseUrl = getBaseUrl();
        // For example, when a test sets the property to another server, the base differs from
        // mApiBaseUrl, and a new service is made on the same client.
        if (mApi != null && baseUrl.equals(mApiBaseUrl)) {
            return mApi;
        }
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(BaseApplication.TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(BaseApplication.TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(BaseApplication.TIMEOUT, TimeUnit.SECONDS)
                    .cookieJar(COOKIE_JAR)
                    .addInterceptor(new BaseInterceptor())
                    .addInterceptor(InterceptorUtil.LogInterceptor())
                    .build();
        }
        mApiBaseUrl = baseUrl;
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        return mApi;
    }


    /**
     * Cookies are held only in memory, so each new process starts with none.
     */
    private static class MemoryCookieJar implements ClearableCookieJar {
        private final List<Cookie> mCookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = mCookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // An incoming cookie replaces any stored cookie with the same name, domain and
                    // path; all other stored cookies are kept.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                mCookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : mCookies) {
                // Only cookies that match the request's URL and have not expired are sent; expired
                // cookies stay in the list but are skipped.
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
            return result;
        }

        @Override
        public synchronized void clear() {
            mCookies.clear();
        }
    }
}
