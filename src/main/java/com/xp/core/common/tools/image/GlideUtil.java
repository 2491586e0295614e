/*
 * Loads a URL into an ImageView with Glide, showing one image while it loads and one on failure,
 * with transitions turned off.
 */
package com.xp.core.common.tools.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    private GlideUtil() {
    }

    /**
     * Uses the placeholder as the error image as well.
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        loadImage(context, url, placeholder, placeholder, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate().into(imageView);
    }
}
