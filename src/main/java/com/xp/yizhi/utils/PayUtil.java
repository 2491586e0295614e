/*
 * Launches payment for an order made by the server, through Alipay or WeChat. Both paths are meant
 * to end in payResult, which posts PAY_SUCCESS on EventBus when paid and otherwise shows a toast.
 * The Alipay call blocks, so it runs on a worker thread, and its result is handed back through a
 * main-thread Handler.
 */
package com.xp.yizhi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.api.constant.MessageEvent;
import com.xp.core.common.widget.toast.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付工具：用服务器下的订单拉起支付宝或微信支付，支付成功后发出 PAY_SUCCESS
 */
public class PayUtil {

    /**
     * 支付宝 resultStatus：支付成功
     */
    private static final String ALIPAY_SUCCESS = "9000";

    private Context context;
    /**
     * Bound to the main looper, so payResult's toast and event run on the UI thread even though
     * the Alipay result arrives on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayUtil(Context context) {
        this.context = context;
    }

    /**
     * 支付宝支付，PayTask 会阻塞，放在子线程里调用
     *
     * @param orderInfo 服务器返回的订单串
     */
    public void startAlipayPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity or this cast throws. The true argument lets
                // Alipay show its own loading view.
                final Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "9000" counts as paid. Any other status, or a missing key
                        // (null), shows the not-paid toast.
                        payResult(context, ALIPAY_SUCCESS.equals(result.get("resultStatus")));
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付，结果由 wxapi.WXPayEntryActivity 收到后交给 payResult
     *
     * @param data 服务器返回的预支付订单
     */
    public void startWXPay(JSONObject data) {
        // optString gives "" for a missing key, so a field absent from data is sent as empty
        // rather than failing here.
        IWXAPI api = WXAPIFactory.createWXAPI(context, data.optString("appid"));
        api.registerApp(data.optString("appid"));
        PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        api.sendReq(req);
    }

    /**
     * 支付结果：成功发出 PAY_SUCCESS，否则提示未支付
     */
    public static void payResult(Context context, boolean paid) {
        if (paid) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_SUCCESS));
        } else {
            MyToast.showToast(context, "支付未完成");
        }
    }
}
