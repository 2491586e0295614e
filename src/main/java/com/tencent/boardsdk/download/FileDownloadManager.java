/*
 * Front end for board file downloads into "boardsdk" under the app cache directory. A URL is
 * mapped to a cache file named after its hashCode. An existing file larger than 51,200 bytes is
 * returned at once without network access; otherwise the old file is replaced and the work goes to
 * FileDownloadWorker. Its wrapper callbacks relay success, progress and errors through Utils and
 * tag errors with the operation name and URL. The cacheDir initializer calls BoardSDK's
 * getContext, so constructing this class needs BoardSDK.init to have run first, since the context
 * is null before that.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;

/**
 * 白板文件下载管理
 */

public final class FileDownloadManager {

    private final static String TAG = "FileDownloadManager";

    private final FileDownloadWorker worker;

    private String cacheDir = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";

    public FileDownloadManager() {
        FileUtils.createOrExistsDir(cacheDir);
        worker = new FileDownloadWorker();
    }

    /**
     * Success is forwarded as is. On error, "fetchPreviewFileTotalPage" is appended to the module
     * name and the URL is appended to the message.
     */
    public void fetchPreviewFileTotalPage(final String url, final IWbCallBack<Integer> callBack) {
        worker.fetchPreviewFileTotalPage(url, new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer totalPage) {
                handleResult(totalPage);
            }

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Utils.notifyError(callBack, module + "fetchPreviewFileTotalPage", errorCode, errorMsg + " url: " + url);
            }

            public void handleResult(Integer result) {
                Utils.notifySuccess(callBack, result);
            }
        });
    }

    public void downloadFile(String url, final IWbProgressCallBack<String> callBack) {
        // A null callback or an empty URL only logs a warning, and no callback is ever invoked.
        if (callBack == null || TextUtils.isEmpty(url)) {
            Log.w(TAG, "downloadFile: invalid params");
            return;
        }

        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
            FileUtils.createOrExistsDir(cacheDir);
        }
        // The name is the URL's hashCode plus ".jpg", which can be negative (for example
        // "-1234567.jpg"). The same URL therefore always maps to the same cache file.
        String localPath = cacheDir + url.hashCode() + ".jpg";
        downloadFile(url, localPath, callBack);
    }

    public void downloadFile(final String url, final String path, final IWbProgressCallBack<String> callBack) {
        final File file = new File(path);
        // A cache hit calls onSuccess directly on the caller's thread with no progress events. A
        // file of 51,200 bytes or less is treated as incomplete and downloaded again.
        if (file.exists() && file.length() > 50 * 1024) {
            callBack.onSuccess(path);
            return;
        }
        // Clears any leftover content at the path before the worker writes a fresh copy.
        FileUtils.createFileByDeleteOldFile(path);

        worker.downloadFile(url, path, new IWbProgressCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                // Removing the partial file on error means a failed download leaves nothing at the
                // cache path.
                if (file != null && file.exists()) {
                    file.delete();
                }
                Utils.notifyError(callBack, module + "downloadFile", errorCode, errorMsg + " url: " + url);
            }

            public void handleResult(String result) {
                Utils.notifySuccess(callBack, result);
                Logger.i(TAG, "downloadFile: " + result);
            }

            @Override
            public void onPrgress(int progress) {
                Utils.notifyProgress(callBack, progress);
            }
        });
    }

}
