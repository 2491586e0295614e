/*
 * Starts a camera or gallery request from the host activity and turns its result into a bitmap
 * plus a JPEG in the app's cache folder. takeCamera or choosePhoto stores the crop choice and
 * starts the request. The host must pass its own onActivityResult calls here. That method picks
 * the decode path by request code, crops if asked, writes the file and calls the listener.
 */
package com.xp.api.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.xp.core.common.tools.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * A photo from the camera or the gallery: start one, then hand the activity's results to
 * onActivityResult, which saves the photo to a file and calls back with both.
 */
public class PhotoUtil {

    /**
     * Private request codes let onActivityResult pick out its own results from everything the host
     * passes on.
     */
    private static final int REQUEST_CAMERA = 0x501;
    private static final int REQUEST_PHOTO = 0x502;

    private final Activity activity;
    /**
     * Set by the latest start call and read when a result arrives, so if two requests are started
     * the last crop choice applies.
     */
    private boolean crop;

    public interface OnPhotoBackListener {
        void onSuccess(Bitmap bitmap, File file);
    }

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /** crop: keep only the centre square of the photo. */
    public void takeCamera(boolean crop) {
        this.crop = crop;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void choosePhoto(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * Results of other requests, cancelled ones and unreadable photos give no call back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPhotoBackListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null
                || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO)) {
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                // A camera result carries its bitmap in the intent's "data" extra, while a gallery
                // result carries a content URI that is read through the content resolver.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap == null) {
                return;
            }
            if (crop) {
                // Centre square: a 640x480 photo gives size 480, a left offset of (640-480)/2 = 80
                // and a top offset of 0.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            }
            // The millisecond timestamp gives each saved photo its own file name.
            File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (listener != null) {
                listener.onSuccess(bitmap, file);
            }
        } catch (Exception e) {
            // Any failure in reading, decoding or writing ends here with a log line and no call
            // back.
            LogUtil.e("PhotoUtil---" + e);
        }
    }
}
