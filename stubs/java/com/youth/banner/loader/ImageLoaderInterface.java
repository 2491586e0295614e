package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Stand-in for Banner's ImageLoaderInterface (com.youth.banner 1.4): makes the view of a page and
 * shows one image in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
