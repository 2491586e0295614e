/*
 * Performs the HTTP work with one shared OkHttp client, and every call runs asynchronously.
 * fetchPreviewFileTotalPage sends a GET and takes the page count from the "User-ReturnCode"
 * response header. downloadFile first cancels all of the client's calls if any are still queued,
 * then startDownload streams the response body into the target file. Results reach callers through
 * the Utils notify helpers: percentage progress, the file's absolute path on success, or error
 * code 30009 for the page count and 30005 for downloads. OkHttp runs these callbacks on its own
 * threads.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载实现类
 */

public class FileDownloadWorker implements FileDownloader {

    private final static String TAG = "FileDownloadWorkder";
    /**
     * Timeouts are 60 s to connect and 30 s per read or write. All calls share this client, so its
     * dispatcher sees every call that downloadFile may cancel.
     */
    private OkHttpClient client = new OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public FileDownloadWorker() {}

    @Override
    public void fetchPreviewFileTotalPage(final String url, final IWbCallBack<Integer> callBack) {
        // OkHttp's url builder throws IllegalArgumentException on a malformed URL before any
        // request is made.
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "fetchPreviewFileTotalPage: onFailure: " + e.toString());
                Utils.notifyMainError(callBack, "download", 30009, "获取文档总页数失败"+ e.toString());
            }

            @Override
            public void onResponse(Call call, Response response){
                // Only the header matters, so the response is closed at once to release its
                // connection without reading the body.
                String returnCode = response.headers().get("User-ReturnCode");
                response.close();
                Log.i(TAG, "onResponse: total page: " + returnCode);
                // For example, a header of "12" yields success with 12, while a missing header or
                // "abc" yields error 30009.
                if (returnCode != null && TextUtils.isDigitsOnly(returnCode)) {
                    Utils.notifySuccess(callBack, Integer.valueOf(returnCode));
                } else {
                    Utils.notifyMainError(callBack, "download", 30009, "获取文档总页数失败: User-ReturnCode: " + returnCode);
                }
            }
        });
    }

    @Override
    public void downloadFile(final String url, final String path, final IWbProgressCallBack<String> callBack) {
        // queuedCallsCount counts only calls still waiting to run. When any are waiting, cancelAll
        // cancels those and the running ones, including page count fetches. Cancelled calls finish
        // through their own onFailure path.
        if (client.dispatcher().queuedCallsCount() > 0) {
            Log.i(TAG, "downloadFile: cancel call request before");
            client.dispatcher().cancelAll();
        }
        startDownload(url, path, callBack);
    }

    @Override
    public void startDownload(final String url, final String path, final IWbProgressCallBack<String> callBack) {
        // The same File is used to write the body and to delete partial output when the call
        // fails.
        final File file = new File(path);

        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "downloadFile: onFailure: " + e.toString() + " file: " + file.getPath());
                // Deletes whatever part of the file was written before the connection failed.
                if (file.exists()) {
                    Log.i(TAG, "onFailure: " + file.getPath());
                    file.delete();
                }
                Utils.notifyMainError(callBack, "download", 30005, "download file failed: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                // Each 2,048-byte read is written out and followed by one progress notification.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // total is the length the response announces. Progress is a percentage of it,
                    // e.g. 1,024 of 4,096 bytes gives 25; an unknown length (-1) gives 0.
                    long total = response.body().contentLength();
                    long current = 0;
                    is = response.body().byteStream();
                    // An HTTP error status takes the failure path; its error page is not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // FileOutputStream truncates the file that FileDownloadManager created empty
                    // at this path.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Utils.notifyMainProgress(callBack, total > 0 ? (int)(current * 100 / total) : 0);
                    }
                    // Success is sent only after the whole body has been written and flushed.
                    fos.flush();
                    Utils.notifyMainSuccess(callBack, file.getAbsolutePath());
                } catch (IOException e) {
                    Logger.e(TAG, "downloadFile exception: ", e);
                    Utils.notifyMainError(callBack, "download", 30005, "download file failed: " + e.toString());
                } finally {
                    // Both streams are closed here whatever the outcome. A close failure is only
                    // logged, because the callback has already been notified.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "downloadFile exception", e);
                    }
                }
            }
        });
    }

}
