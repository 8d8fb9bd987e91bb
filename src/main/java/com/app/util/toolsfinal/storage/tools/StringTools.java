package com.app.util.toolsfinal.storage.tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringTools {
    /**
     * The parent folder of a path, or null when the path is empty or has none.
     */
    public static String getFileParentPath(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return new File(path).getParent();
    }

    public static String formatMillisecondToDateString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
    }
}
