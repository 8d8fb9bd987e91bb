package com.app.bussiness.util;

import java.util.Locale;

/**
 * Formats byte counts for display.
 */
public class FormatUtils {

    /** A byte count as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
