/*
 * Adds up the bytes of a file tree and formats the total, and empties the app's cache folder; both
 * walk the tree recursively with listFiles.
 */
package com.app.xzwl.mine.view;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除缓存
 */
public class DataCleanManager {

    /** The size of a file or folder, as "12.3KB", "4.5MB" or "1.2GB". */
    public static String getCacheSize(File file) throws Exception {
        double kb = getFolderSize(file) / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal mark: 1536 bytes give 1.5 kb, shown as "1.5KB".
            return String.format(Locale.US, "%.1fKB", kb);
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
    }

    /** Deletes everything in the app's internal cache folder. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file and for an unreadable folder; an unreadable
        // folder counts as 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a folder
            // that is not empty; the top folder itself is kept.
            deleteContents(child);
            child.delete();
        }
    }
}
