package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xp.stub.billing.StubBilling;

/**
 * Stand-in for the WeChat SDK's factory. sendReq pays the prepay order through StubBilling
 * (unpaid unless a test set it to paid) and, as WeChat does, hands the result to the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity, whose handleIntent reads it back.
 */
public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true here, without contacting WeChat; the SDK's registerApp can return
                // false.
                return true;
            }

            @Override
            public boolean sendReq(final PayReq req) {
                final Context app = context.getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only ERR_OK or ERR_USER_CANCEL result here, never another WeChat error
                        // code, and no WeChat app is opened.
                        boolean paid = StubBilling.pay(req.prepayId);
                        final Intent intent = new Intent()
                                .setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                app.startActivity(intent);
                            }
                        });
                    }
                }).start();
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
