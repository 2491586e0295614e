/*
 * Uploads a local file in two steps: it asks the board server, through the CosListener, where to
 * put the file, then PUTs the bytes there with OkHttp and reports the download URL. The
 * get_upload_url request carries the file name and size, plus the bucket and region when setConfig
 * was called before upload. Both returned URLs are resolved against BoardSDK.WB_COS_SERVER, so the
 * server may answer relative paths. Every outcome reaches the one progress callback: errors before
 * the PUT arrive on whatever thread the listener calls back on, while PUT progress and results are
 * posted to the main thread.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.network.SsoRequestBuilder;
import com.tencent.boardsdk.network.SsoResponseHandler;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a file for the board: asks the board server (get_upload_url of open_cos_svc) where to
 * put it, PUTs the bytes there, and answers the URL it can be fetched from (both URLs are read
 * relative to BoardSDK.WB_COS_SERVER).
 */
public class CosUploader {
    private final CosListener listener;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Optional; while null the request goes out without bucket and region.
     */
    private CosConfig config;

    public CosUploader(CosListener listener) {
        this.listener = listener;
    }

    public void setConfig(CosConfig config) {
        this.config = config;
    }

    public void upload(final String path, final IWbProgressCallBack<String> callback) {
        final File file = new File(path);
        try {
            SsoRequestBuilder builder = new SsoRequestBuilder("open_cos_svc", "get_upload_url");
            JSONObject request = builder.buildJson();
            request.put("file_name", FileUtils.getFileName(path));
            // File.length() is 0 for a missing file, so a bad path is not rejected here; the PUT
            // fails later when it opens the file.
            request.put("file_size", file.length());
            if (config != null) {
                request.put("bucket", config.getBucket());
                request.put("region", config.getRegion());
            }
            listener.onProtocolMessageSendRequest(builder, request.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject response = new JSONObject(data);
                        // A non-zero code stops the upload before any bytes are sent and is passed
                        // on as the error code.
                        int code = SsoResponseHandler.getInstance().handleSsoResponse(response);
                        if (code != 0) {
                            Utils.notifyError(callback, "cos", code, "get_upload_url failed");
                        } else {
                            HttpUrl server = HttpUrl.get(BoardSDK.WB_COS_SERVER);
                            put(file, server.resolve(response.getString("upload_url")).toString(),
                                    server.resolve(response.getString("download_url")).toString(), callback);
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, lacks either URL key or has an unparsable
                        // server URL all end here with code -1.
                        Utils.notifyError(callback, "cos", -1, e.toString());
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        } catch (Exception e) {
            // Failures while building or handing off the request are reported with code -1.
            Utils.notifyError(callback, "cos", -1, e.toString());
        }
    }

    private void put(final File file, String uploadUrl, final String downloadUrl, final IWbProgressCallBack<String> callback) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // The declared length is read when OkHttp asks, so it matches the bytes written
                // only if the file does not change meanwhile.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Streams in 8 KB chunks and reports a percentage after each one; for a 20000-byte
                // file that gives 40, 81 and then 100.
                byte[] buffer = new byte[8192];
                long written = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, len);
                        written += len;
                        Utils.notifyMainProgress(callback, (int) (written * 100 / Math.max(1, file.length())));
                    }
                }
            }
        };
        // enqueue runs asynchronously and its callbacks come on an OkHttp thread, which is why
        // results go through the notifyMain helpers.
        client.newCall(new Request.Builder().url(uploadUrl).put(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.notifyMainError(callback, "cos", 30005, "upload failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // Success hands over the download URL worked out before the PUT; nothing is
                    // read from this response.
                    Utils.notifyMainSuccess(callback, downloadUrl);
                } else {
                    Utils.notifyMainError(callback, "cos", response.code(), "upload failed");
                }
                // Closing releases the connection, since the body is never consumed.
                response.close();
            }
        });
    }
}
