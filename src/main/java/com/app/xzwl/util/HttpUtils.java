/*
 * Opens an HTTP connection to a URL string and returns its response stream, or null if any step
 * throws.
 */
package com.app.xzwl.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * 从服务器端获得输入流，失败时返回null
     */
    public static InputStream getStreamFromURL(String urlStr) {
        InputStream iStream = null;
        try {
            URL url = new URL(urlStr); // 通过字符串转换成一个URL对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 打开一个连接
            // For an HTTP error status, getInputStream throws and the method returns null. The
            // caller owns the stream and must close it.
            iStream = conn.getInputStream(); // 获得输入流 这是得到的是文件流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iStream;
    }
}
