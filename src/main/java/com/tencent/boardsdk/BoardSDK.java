/*
 * Holds the SDK's shared state: a lazily created singleton carrying the application context and
 * app id, the base server URLs that request code reads, and a main-thread Handler. init must run
 * before getContext or getAppId return anything useful. It starts logging, WhiteboardManager and
 * TXDRApi, then reports an "initsdk" event. enableTestEnv switches both static URL fields between
 * their release and test values, and system properties can replace the starting values.
 * runOnMainThread posts work to the main looper and creates the handler itself if init has not run
 * yet.
 */
package com.tencent.boardsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.core.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;
import com.tencent.boardsdk.log.LogHelper;
import com.tencent.boardsdk.log.Logger;
import com.tencent.qcloud.dr.TXDRApi;

public class BoardSDK {

    public static final String TAG = "BoardSDK";
    public static final String VERSION = "1.6.2";

    private Context context;
    private int appId;

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed object once
     * another thread has published it.
     */
    private static volatile BoardSDK instance;
    private static final byte[] SYNC = new byte[1];

    private static final String WB_SERVER_RELEASE = "https://api.board.example/v4/edu/";
    private static final String WB_SERVER_TEST =    "https://api-test.board.example/v4/edu_test/";
    private static final String WB_COS_SERVER_RELEASE ="https://cos.board.example/v4/cos/";
    private static final String WB_COS_SERVER_TEST = "https://cos-test.board.example/v4/cos_test/";

    /**
     * These are read once at class load, and a set system property replaces the release URL. Later
     * enableTestEnv calls overwrite either value. Request code reads these fields at send time, so
     * a change affects the requests that follow it.
     */
    public static String WB_SERVER = System.getProperty("yizhi.wb.server", WB_SERVER_RELEASE);
    public static String WB_COS_SERVER = System.getProperty("yizhi.wb.cos.server", WB_COS_SERVER_RELEASE);

    private Handler mainHandler = null;

    private BoardSDK() {}

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static BoardSDK getInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new BoardSDK();
                }
            }
        }
        return instance;
    }

    public void enableTestEnv(boolean enable) {
        WB_SERVER = enable ? WB_SERVER_TEST : WB_SERVER_RELEASE;
        WB_COS_SERVER = enable ? WB_COS_SERVER_TEST : WB_COS_SERVER_RELEASE;
        Logger.i(TAG, "BoardSDK::enableTestEnv:" + enable + " server url: " + WB_SERVER);
    }

    public int getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context, int appId) {
        // Only the application context is stored, so the singleton does not keep a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        LogHelper.init(context);
        // WhiteboardManager is passed back the config it already holds, so it is re-initialised
        // with its current settings.
        WhiteboardManager.getInstance().init(context, WhiteboardManager.getInstance().getConfig());
        TXDRApi.init(this.context, appId);

        ReportEvent reportEvent = new ReportEvent("initsdk", 0, "BoardSDK version: " + VERSION, "");
        ReportManager.getInstance().report(reportEvent);
        mainHandler = new Handler(Looper.getMainLooper());
        Logger.i(TAG, "init: appId = " + appId + " VERSION = " + VERSION);
    }

    /**
     * Returns Handler.post's result, which is false when the main looper is exiting; work can be
     * posted even before init.
     */
    public boolean runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler.post(runnable);
    }

    /**
     * time is the delay in milliseconds passed to postDelayed.
     */
    public boolean runOnMainThread(Runnable runnable, long time) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler.postDelayed(runnable, time);
    }
}
