/*
 * Walks the internal cache folder and, when present, the external one, either summing file sizes
 * into readable text or deleting their contents. Both walks recurse into sub-folders.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is unavailable, so the external
        // folder is added only when it exists.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder's contents are deleted first because File.delete removes only empty
            // folders; the cache folders themselves are kept.
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            // For a plain file listFiles gives null and the file's own length is used; a null file
            // counts as 0.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value fits the unit, up to GB. For example, 1536000 bytes
        // gives 1500 KB and then 1.46 MB, with two decimals rounded half up. Anything under 1024
        // bytes stays in B with no decimals.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(i == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
