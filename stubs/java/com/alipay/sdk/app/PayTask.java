package com.alipay.sdk.app;

import android.app.Activity;

import com.xp.stub.billing.StubBilling;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. The order string is the server's
 * "key=value&amp;..." list; out_trade_no names the order. The payment goes through StubBilling,
 * which answers unpaid ("6001", cancelled by the user) unless a test set it to paid ("9000").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String orderNo = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                orderNo = pair.substring("out_trade_no=".length());
            }
        }
        boolean paid = StubBilling.pay(orderNo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
