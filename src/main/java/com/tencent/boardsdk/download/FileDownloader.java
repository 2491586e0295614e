/*
 * Contract for asking how many pages a previewed file has and for saving a URL to a local path
 * with progress callbacks.
 */
package com.tencent.boardsdk.download;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

public interface FileDownloader {
    void fetchPreviewFileTotalPage(String url, IWbCallBack<Integer> callBack);

    void downloadFile(String url, String path, IWbProgressCallBack<String> callBack);

    void startDownload(String url, String path, IWbProgressCallBack<String> callBack);
}
