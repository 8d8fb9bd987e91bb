/*
 * Converts sizes between pixels, dp and sp using the display metrics, reads screen size and
 * density, scales a value by density bucket, and looks up the status bar height. Every metrics
 * lookup except getStatusBarHeight falls back to the Context from AppContextProvider when given
 * null, so AppContextProvider.init must have run first or a NullPointerException follows.
 */
package com.app.util.toolsfinal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public class DisplayUtil {

    private static String TAG = "DisplayUtil";

    /**
     * Each conversion adds 0.5 before truncating to int, which rounds non-negative results to
     * nearest: dip2px(16) at density 2.75 gives 44.5 and so 44, and px2dip(100) at density 3.0
     * gives 33.8 and so 33.
     */
    public static int px2dip(Context context, float px) {
        float density = getScreenDensity(context);
        return (int) ((px / density) + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        float density = getScreenDensity(context);
        return (int) ((dip * density) + 0.5f);
    }

    /**
     * The sp conversions use scaledDensity, which follows the user's font scale, so they differ
     * from the dp ones when that scale is not 1.
     */
    public static int px2sp(Context context, float pxValue) {
        float scaleDensity = getScreenScaleDensity(context);
        return (int) ((pxValue / scaleDensity) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaleDensity = getScreenScaleDensity(context);
        return (int) ((spValue * scaleDensity) + 0.5f);
    }


    public static float getScreenDensity(Context context) {
        if (context == null) {
            context = AppContextProvider.get();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Returns the integer dpi bucket, such as 480, widened to float.
     */
    public static float getScreenDpi(Context context) {
        if (context == null) {
            context = AppContextProvider.get();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static float getScreenScaleDensity(Context context) {
        if (context == null) {
            context = AppContextProvider.get();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            context = AppContextProvider.get();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm;
    }

    /**
     * 打印default屏幕信息
     */
    public static void printDisplayInfo(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        String baseInfo = "显示信息:  "
                + "\ndensity         :"
                + density
                + "\ndensityDpi      :"
                + densityDpi
                + "\nheightPixels    :"
                + heightPixels
                + "\nwidthPixels     :"
                + widthPixels
                + "\nscaledDensity   :"
                + scaledDensity + "\nxdpi            :" + xdpi + "\nydpi            :" + ydpi;

        Log.i(TAG, baseInfo);
    }


    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Index 0 holds the width and index 1 the height, in pixels.
     */
    public static int[] getScreenSize(Context context) {
        int[] wh = new int[2];
        DisplayMetrics metrics = getDisplayMetrics(context);
        wh[0] = metrics.widthPixels;
        wh[1] = metrics.heightPixels;
        return wh;
    }

    /**
     * Scales by density bucket: 640 dpi and up doubles, 480 up to 640 multiplies by 1.5, below 320
     * divides by 1.5, and 320 to 479 keeps the value; 10 becomes 20, 15, 10 or 6 (6.67 truncated).
     */
    public static int getValueByDensity(Context context, int normalValue) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            normalValue *= 2;
        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            normalValue = (int) (normalValue * 1.5f);
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            normalValue = (int) (normalValue / 1.5f);
        }
        return normalValue;
    }

    /**
     * Reads the internal status_bar_height resource id from com.android.internal.R$dimen by
     * reflection and converts it to pixels with this context; any failure, including a null
     * context since no fallback applies here, gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
