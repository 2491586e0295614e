/*
 * Small file-system helpers: ensure a directory, recreate an empty file, and take the file name
 * off a path.
 */
package com.tencent.boardsdk.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // True if the directory already exists; false if a plain file occupies the path or mkdirs
        // fails.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * Deletes any old file at the path and creates an empty one, parent folders included.
     */
    public static boolean createFileByDeleteOldFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            return false;
        }
        // The parent directories are created after the delete, so a failure here leaves no file at
        // the path.
        if (!createOrExistsDir(file.getParent())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileName(String filePath) {
        // Cuts at the last platform separator: /sdcard/a/b.pdf gives b.pdf, and a path without a
        // separator comes back whole.
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }
}
