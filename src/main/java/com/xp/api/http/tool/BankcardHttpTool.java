/*
 * Wraps the bank card list, add, edit and delete endpoints, each posting its arguments as
 * name/value pairs through BaseHttpTool.post.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BankcardCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class BankcardHttpTool extends BaseHttpTool {

    public BankcardHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpBankcardPage(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        post(BankcardCloudApi.APP_BANKCARDPAGE, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpBankcardAdd(String sessionId, String name, String number, String bankName, ResultListener listener) {
        // Add sends no isChoice; only edit carries that flag.
        post(BankcardCloudApi.APP_BANKCARDADD, listener, "sessionId", sessionId, "name", name, "number", number, "bankName", bankName);
    }

    public void httpBankcardEdit(String sessionId, int id, String name, String number, String bankName, int isChoice, ResultListener listener) {
        // id and isChoice are ints and are always sent; a null name, number or bankName is left
        // out.
        post(BankcardCloudApi.APP_BANKCARDEDIT, listener, "sessionId", sessionId, "id", id, "name", name, "number", number,
                "bankName", bankName, "isChoice", isChoice);
    }

    public void httpBankcardDelete(String sessionId, int id, ResultListener listener) {
        post(BankcardCloudApi.APP_BANKCARDDELETE, listener, "sessionId", sessionId, "id", id);
    }
}
