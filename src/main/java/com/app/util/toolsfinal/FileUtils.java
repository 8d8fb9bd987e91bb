package com.app.util.toolsfinal;

import java.io.File;

public class FileUtils {
    /**
     * The folder that holds the given file, or null for a path without one.
     */
    public static String getFilePathBaseDir(String filePath) {
        if (filePath == null) {
            return null;
        }
        return new File(filePath).getParent();
    }

    /**
     * Once the file has grown past maxSizeMb megabytes it is moved aside as "path.bak" (replacing
     * an older backup), so that writing starts again in a new file.
     */
    public static void bakeFileAndNew(String path, int maxSizeMb) {
        File file = new File(path);
        if (file.exists() && file.length() > maxSizeMb * 1024L * 1024L) {
            File bak = new File(path + ".bak");
            bak.delete();
            file.renameTo(bak);
        }
    }
}
