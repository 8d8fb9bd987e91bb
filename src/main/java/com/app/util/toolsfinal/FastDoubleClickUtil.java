/*
 * Treats a click as a fast repeat when under 999 ms have passed since the last accepted one, and a
 * repeat does not move that timestamp. Both overloads share the same static time, so calls to one
 * affect the other; the id overload counts repeats only on the same id.
 */
package com.app.util.toolsfinal;

public class FastDoubleClickUtil {

    private static long lastClickTime;
    private static int viewId;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        if (0 < elapsed && elapsed < 999) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClick(int id) {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        if (0 < elapsed && elapsed < 999 && viewId == id) {
            return true;
        }
        viewId = id;
        lastClickTime = currentTime;
        return false;
    }
}
