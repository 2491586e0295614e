package com.tencent.boardsdk.file;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File types that can be shown on the board: images, and documents the server turns into pages.
 */
public final class FileTypeChecker {
    private static final List<String> SUPPORTED = Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx");

    private FileTypeChecker() {
    }

    public static boolean isSupported(String ext) {
        return ext != null && SUPPORTED.contains(ext.toLowerCase(Locale.ROOT));
    }
}
