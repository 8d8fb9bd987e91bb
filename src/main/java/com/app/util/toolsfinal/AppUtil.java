/*
 * Static helpers that query the running app through system services and the package manager:
 * whether it is in the background, whether the keyguard is up, its label and version, and which
 * activity is not paused. No state is kept between calls. The label, version and activity lookups
 * swallow failures and return "unknown" or null instead of throwing.
 */
package com.app.util.toolsfinal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class AppUtil {


    /**
     * Finds the process named exactly after the package; it counts as background when its
     * importance is neither FOREGROUND nor VISIBLE, so a visible but unfocused app is not
     * background. A null context, a null process list or no matching entry all give false, the
     * same answer as foreground.
     */
    public static boolean isAppInBackground(Context context) {

        if (context == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {
            if (appProcessInfo.processName.equals(context.getPackageName())) {
                return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }

        return false;
    }

    /**
     * True while the keyguard restricts input; a null context gives false.
     */
    @SuppressWarnings("deprecation")
    public static final boolean isScreenLocked(Context context) {
        if (context == null)
            return false;
        KeyguardManager keyguardManager = (KeyguardManager) context.
                getApplicationContext().
                getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Any exception, including a null context, leaves the default "unknown".
     */
    public static String getAppName(Context context) {
        String name = "unknown";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            name = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
        }
        return name;

    }

    /**
     * On lookup failure the stack trace is printed and "unknown" returned.
     */
    public static String getVersionName(Context context) {
        String versionName = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * The integer code is returned as text, e.g. 42 gives "42".
     */
    public static String getVersionCode(Context context) {
        String versionCode = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 通过反射获取当前 activity
     */
    public static Activity getCurrentActivity() {
        try {
            Activity ret = null;
            // Reads the ActivityThread singleton and its private mActivities map, whose values are
            // per-activity records.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities = (Map) mActivitiesField.get(currentActivityThread);
            // Takes the first record whose private paused flag is false; with several such records
            // the map's iteration order picks one, and with none the result stays null.
            if (activities != null)
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (pausedField.getBoolean(activityRecord) == false) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        ret = (Activity) activityField.get(activityRecord);
                        break;
                    }
                }
            return ret;
        } catch (Throwable t) {
            return null;
        }
    }

}
