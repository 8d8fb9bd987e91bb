/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 * A package of the update that an earlier download already left on the device, with that update's
 * version name and change log.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String mInstallPath;
    private final String mVersionName;
    private final String mChangeLog;

    AppUpdateInfoForInstall(String installPath, String versionName, String changeLog) {
        mInstallPath = installPath;
        mVersionName = versionName;
        mChangeLog = changeLog;
    }

    public String getInstallPath() {
        return mInstallPath;
    }

    public String getAppVersionName() {
        return mVersionName;
    }

    /** HTML text. */
    public String getAppChangeLog() {
        return mChangeLog;
    }
}
