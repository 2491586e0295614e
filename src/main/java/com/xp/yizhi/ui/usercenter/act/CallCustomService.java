/*
 * Shows a contact screen with a picture decoded from a drawable once in init. The save button
 * writes that bitmap as a PNG into a Pictures folder under the external storage root. It then asks
 * the media scanner to add the file to the gallery, and shows a toast only when the PNG
 * compression reports success. actionStart opens the screen with an empty bundle.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CallCustomService extends MyTitleBarActivity {

    @BindView(R.id.iv_save_photo)
    ImageView ivSavePhoto;
    @BindView(R.id.btn_save_photo)
    Button btnSavePhoto;
    /**
     * Decoded once in init and reused on every press of the save button; only the save path reads
     * it.
     */
    private Bitmap bitmap;

    @Override
    protected int layoutResID() {
        return R.layout.activity_call_custom_service;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "联系客服");
    }

    @Override
    protected void init() {
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.contact_pic);
    }

    @OnClick({R.id.btn_save_photo, R.id.btn_contact_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save_photo:
                // getActivity supplies the context for the scanner broadcast; a false result skips
                // the toast silently.
                boolean success = saveImageToGallery(getActivity(), bitmap);
                if (success) {
                    showToast("保存成功");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存图片到sd卡
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures";
        // The target folder is Pictures under the external storage root; mkdir creates only that
        // one last folder level.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, e.g. a clock of 1234 gives 1234.png, so
        // saves in different milliseconds never overwrite each other.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // compress returns whether the PNG was written; PNG is lossless, so the quality value
            // 100 has no effect.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Flushing and closing before the broadcast lets the scanner find the finished file.
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            Uri uri = Uri.fromFile(file);
            // The returned value reflects only the compression, not whether the scanner indexed
            // the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (IOException e) {
            // Any IOException from opening, writing or closing the stream ends in the false return
            // below.
            e.printStackTrace();
        }
        return false;
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, CallCustomService.class, new Bundle());
    }
}
