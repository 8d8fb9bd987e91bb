/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which can't be had here.
 * The update service is a setting: the system properties autoupdate.version (version name),
 * autoupdate.changelog (HTML) and autoupdate.package (path of the package file). An update is
 * reported only when autoupdate.version is newer than the running app's version name. A download
 * copies the package into the app's files (autoupdate/<version>.apk) with progress callbacks; once
 * there, the next check offers it for install. Install hands the file to the installer intent.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Check results and download progress are posted to the main looper, while the copy itself runs on
 * its own new thread. The package is first written to a .part file beside the target and renamed
 * only after the last byte, so the path a check looks for appears only once the copy is complete.
 * A missing source, an IOException while copying or a failed rename deletes the .part file and
 * ends in onFail. Progress is reported once per change of whole percent; an empty package is never
 * read, so it reports no onPercent.
 */
public class BDAutoUpdateSDK {
    public static final String VERSION_SETTING = "autoupdate.version";
    public static final String CHANGELOG_SETTING = "autoupdate.changelog";
    public static final String PACKAGE_SETTING = "autoupdate.package";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        String version = System.getProperty(VERSION_SETTING);
        AppUpdateInfo info = null;
        AppUpdateInfoForInstall forInstall = null;
        if (version != null && isNewer(version, currentVersion(context))) {
            info = new AppUpdateInfo(version, System.getProperty(CHANGELOG_SETTING, ""),
                    System.getProperty(PACKAGE_SETTING));
            File saved = savedPackage(context, version);
            if (saved.isFile()) {
                forInstall = new AppUpdateInfoForInstall(saved.getAbsolutePath(), version, info.getAppChangeLog());
            }
        }
        final AppUpdateInfo found = info;
        final AppUpdateInfoForInstall foundForInstall = forInstall;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(found, foundForInstall);
            }
        });
    }

    public static void cpUpdateDownload(final Context context, final AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = info.getPackagePath() == null ? null : new File(info.getPackagePath());
                final File target = savedPackage(context, info.getAppVersionName());
                File part = new File(target.getPath() + ".part");
                try {
                    if (source == null || !source.isFile()) {
                        throw new IOException("no package file: " + info.getPackagePath());
                    }
                    target.getParentFile().mkdirs();
                    final long size = source.length();
                    long read = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(part);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            read += n;
                            final int percent = size == 0 ? 100 : (int) (read * 100 / size);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long received = read;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onPercent(percent, received, size);
                                    }
                                });
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("can't save " + target);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    part.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, "下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    public static void cpUpdateInstall(Context context, String installPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(installPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File savedPackage(Context context, String version) {
        return new File(new File(context.getFilesDir(), "autoupdate"), version + ".apk");
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    /** Dotted version names compared part by part as numbers: 1.10.0 is newer than 1.9.2. */
    static boolean isNewer(String candidate, String current) {
        String[] a = candidate.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
