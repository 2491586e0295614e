/*
 * Asks the server for the newest app version and, when its versionCode is above the installed one,
 * shows a dialog whose left button downloads the package with OkHttp into the app's external files
 * directory. The download runs on OkHttp's thread, and its outcome is posted back to the main
 * looper. Success closes the dialog and hands the file to ApkInstallUtil. Failure shows a toast
 * and posts a DOWNLOAD_FAILED MessageEvent on EventBus. The updateDialog field is shared, so
 * closeUpdateDialog can close the latest dialog from inside or outside the class.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.updater.ApkInstallUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 版本检测：服务器上的版本号大于当前版本时提示更新，下载安装包（以应用名命名）后交给 ApkInstallUtil 安装
 */
public class XPVersionUtil extends XPBaseUtil {

    /**
     * Names the saved package, appName + ".apk", so every download for the same name writes to the
     * same file.
     */
    private String appName;
    /**
     * Holds only the dialog built last; each showUpdateDialog replaces it.
     */
    private MySpecificDialog updateDialog;

    public XPVersionUtil(Context context, String appName) {
        super(context);
        this.appName = appName;
    }

    /**
     * The no-argument form also toasts when the app is already up to date.
     */
    public void checkVersion() {
        checkVersion(true);
    }

    /**
     * @param showNewest 已是最新版本时是否提示
     */
    public void checkVersion(final boolean showNewest) {
        // Only the normal answer is handled here; error answers are left to
        // LoadingErrorResultListener.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAppVersion(new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                JSONObject version = obj.optJSONObject("data");
                // Example: a server code of 12 against an installed 11 opens the dialog, while 11
                // against 11 falls to the toast branch, which toasts only when showNewest is true.
                // A missing data object also falls to that branch.
                if (version != null && version.optInt("versionCode") > getVersionCode()) {
                    showUpdateDialog(version);
                } else if (showNewest) {
                    showToast("已是最新版本");
                }
            }
        });
    }

    /**
     * A failed package lookup gives 0, so any positive server code then offers an update.
     */
    private int getVersionCode() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A new dialog is built on each call, using versionName and content from the answer.
     */
    private void showUpdateDialog(final JSONObject version) {
        updateDialog = new MySpecificDialog(getContext());
        updateDialog.initDialog("发现新版本" + version.optString("versionName") + "\n" + version.optString("content"),
                "立即更新", "以后再说", new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun() {
                        // The dialog stays open while the package downloads; it is closed only
                        // after the file is written.
                        download(BaseCloudApi.getFileUrl(version.optString("url")));
                    }

                    @Override
                    public void onRightBtnFun() {
                        closeUpdateDialog();
                    }
                }).showDialog();
    }

    public void closeUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.closeDialog();
        }
    }

    /**
     * 下载完成后关闭提示框并安装；失败时发送 DOWNLOAD_FAILED
     */
    private void download(String url) {
        // FileOutputStream truncates, so an earlier package with this name is replaced.
        final File apk = new File(getContext().getExternalFilesDir(null), appName + ".apk");
        // OkHttp calls back on a background thread, so toasts, dialogs and the install are posted
        // to the main thread through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败");
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.DOWNLOAD_FAILED));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer goes through onFailure with text such as "HTTP 404", so every
                // failure gets the same toast and event.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Both streams are closed by try-with-resources even when copying fails; the body
                // is copied in 8192-byte chunks until read returns -1.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Reached only when the whole body has been written without an IOException.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeUpdateDialog();
                        // setApkFile has to come first, because openAPKFile receives only the
                        // activity; getActivity casts the context, so it must be an Activity.
                        ApkInstallUtil.setApkFile(apk);
                        ApkInstallUtil.openAPKFile(getActivity());
                    }
                });
            }
        });
    }
}
