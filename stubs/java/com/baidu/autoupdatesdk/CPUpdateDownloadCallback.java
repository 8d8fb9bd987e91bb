/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 */
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onDownloadComplete(String packageSavePath);

    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onFail(Throwable error, String content);

    void onStop();
}
