/*
 * Wraps the wallet, withdrawal, record, recharge and invite endpoints. Each method lays its
 * arguments out as name/value pairs for BaseHttpTool.post, and the reply reaches the listener on
 * the main thread.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.AccountCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class AccountHttpTool extends BaseHttpTool {

    public AccountHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpAppWallet(String sessionId, ResultListener listener) {
        post(AccountCloudApi.APP_WALLET, listener, "sessionId", sessionId);
    }

    public void httpAccountExtract(String sessionId, int cardId, String money, ResultListener listener) {
        // cardId is sent as its decimal text and money as the exact string given, so the caller
        // decides the amount's format, for example "12.50".
        post(AccountCloudApi.APP_ACCOUNTEXTRACT, listener, "sessionId", sessionId, "cardId", cardId, "money", money);
    }

    public void httpPageExtract(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        // The paging values are sent as given; nothing here checks that pageNumber or pageSize is
        // positive.
        post(AccountCloudApi.APP_PAGEEXTRACT, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    /** type: 0 支出 1 收入 */
    public void httpPageRecord(String sessionId, int pageNumber, int pageSize, int type, ResultListener listener) {
        // type is always sent because it is an int; a null sessionId would be left out of the
        // form.
        post(AccountCloudApi.APP_PAGERECORD, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize, "type", type);
    }

    public void httpRechargeList(ResultListener listener) {
        // Has no pairs, so post gets an empty array and sends an empty form body.
        post(AccountCloudApi.APP_RECHARGELIST, listener);
    }

    /** payType: 0 支付宝 1 微信; id: 充值套餐 */
    public void httpRechargePayWay(String sessionId, int payType, int id, ResultListener listener) {
        post(AccountCloudApi.APP_RECHARGEPAYWAY, listener, "sessionId", sessionId, "payType", payType, "id", id);
    }

    public void httpInviteNumer(String sessionId, ResultListener listener) {
        post(AccountCloudApi.APP_INVITENUMER, listener, "sessionId", sessionId);
    }

    public void httpPageRecharge(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        // Sends the same paging pairs as httpPageExtract, to the APP_PageRecharge URL.
        post(AccountCloudApi.APP_PageRecharge, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }
}
