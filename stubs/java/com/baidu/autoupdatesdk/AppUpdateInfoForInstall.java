/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 * A package of the update that an earlier download already left on the device.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String mInstallPath;

    AppUpdateInfoForInstall(String installPath) {
        mInstallPath = installPath;
    }

    public String getInstallPath() {
        return mInstallPath;
    }
}
