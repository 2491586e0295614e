/*
 * Static text helpers: checking for empty text, matching a mobile number and copying to the
 * clipboard.
 */
package com.xp.core.common.tools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isMobile(String mobile) {
        // Null gives false, and matches() must cover the whole string, so "12345678901" passes but
        // the same digits with a leading "+" do not.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label is the clip's description, not its content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
