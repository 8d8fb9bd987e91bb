/*
 * Builds an OkHttp logging interceptor that writes whole requests and responses, bodies included,
 * as warning-level logs under the tag in MainUtil.logger.
 */
package okhttp.util;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil  {

    public  static HttpLoggingInterceptor LogInterceptor() {
        return new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.w(MainUtil.logger, "log: " + message);

                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

}
