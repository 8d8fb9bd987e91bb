package okhttp.cookie;

import okhttp3.CookieJar;

/**
 * A cookie jar where cookies may be cleared from the store.
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * CookieJar only saves and loads; this adds removal of stored cookies.
     */
    void clear();
}
