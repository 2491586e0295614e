/*
 * Application entry point: it registers social-share platform keys, then in onCreate sets the
 * refresh/load colours and the share API, and starts the TIC SDK in the main process only.
 * onTerminate releases the TIC manager.
 */
package com.xp.yizhi;

import android.support.multidex.MultiDexApplication;

import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.TICSDK;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xp.core.common.tools.layout.RefreshLoadTool;

public class MyApplication extends MultiDexApplication {



    {
        // These keys are set in the instance initializer, so they are registered before onCreate
        // and before UMShareAPI.get reads them.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initRefreshLoad();
        UMShareAPI.get(this);
        // Secondary processes skip SDK init, so the SDK starts once, with whatever Constant.APPID
        // holds at that moment.
        if (MsfSdkUtils.isMainProcess(this)) {
            ILiveLog.setLogPrint(false);
            TICSDK.getInstance().initSDK(this, Constant.APPID);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        TICManager.getInstance().release();
    }

    private void initRefreshLoad() {
        RefreshLoadTool.init(R.color.white, R.color.color262626);
    }



}
