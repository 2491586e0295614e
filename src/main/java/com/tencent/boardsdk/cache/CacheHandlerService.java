/*
 * A started service for the board's file cache, chosen by the int extra "action". Action 1 deletes
 * entries in the boardsdk cache folder unmodified for over a day, then stops at once. Action 2
 * downloads the "url" extra and stops when the callback reports success or error. Any other value,
 * or a null intent, just stops.
 */
package com.tencent.boardsdk.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.boardsdk.download.FileDownloadManager;
import com.tencent.boardsdk.board.IWbProgressCallBack;

import java.io.File;

/**
 * Keeps the board's download cache: action 1 removes files older than a day, action 2 fetches
 * "url" into the cache ahead of use.
 */
public class CacheHandlerService extends Service {
    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        int action = intent == null ? 0 : intent.getIntExtra("action", 0);
        if (action == 1) {
            File[] files = new File(getCacheDir(), "boardsdk").listFiles();
            long now = System.currentTimeMillis();
            // listFiles returns null for a missing folder, which the loop treats as empty; only
            // top-level entries are checked.
            for (int i = 0; files != null && i < files.length; i++) {
                if (now - files[i].lastModified() > MAX_AGE_MS) {
                    files[i].delete();
                }
            }
            stopSelf(startId);
        } else if (action == 2) {
            new FileDownloadManager().downloadFile(intent.getStringExtra("url"), new IWbProgressCallBack<String>() {
                @Override
                public void onPrgress(int progress) {
                }

                @Override
                public void onSuccess(String data) {
                    stopSelf(startId);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        // Not sticky: if the process is killed, the system does not restart the service to redo
        // the command.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
