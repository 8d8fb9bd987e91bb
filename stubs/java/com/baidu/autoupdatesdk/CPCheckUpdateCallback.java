/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** Both null: no update. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
