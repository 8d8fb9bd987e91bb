/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 * An update found by BDAutoUpdateSDK.cpUpdateCheck: its version name, change log and package file.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String mVersionName;
    private final String mChangeLog;
    private final String mPackagePath;

    AppUpdateInfo(String versionName, String changeLog, String packagePath) {
        mVersionName = versionName;
        mChangeLog = changeLog;
        mPackagePath = packagePath;
    }

    public String getAppVersionName() {
        return mVersionName;
    }

    /** HTML text. */
    public String getAppChangeLog() {
        return mChangeLog;
    }

    String getPackagePath() {
        return mPackagePath;
    }
}
