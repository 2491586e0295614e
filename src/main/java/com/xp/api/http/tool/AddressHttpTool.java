/*
 * Wraps region lookup and the address list, add, edit, delete and choice endpoints. Each method
 * lays its arguments out as name/value pairs for BaseHttpTool.post.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.AddressCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class AddressHttpTool extends BaseHttpTool {

    public AddressHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    /** parentId: "" 或 -1 = 省 */
    public void httpRegion(String parentId, ResultListener listener) {
        // A null parentId is dropped from the form, so the request then carries no parentId at
        // all.
        post(AddressCloudApi.REGION, listener, "parentId", parentId);
    }

    public void httpAddressPage(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        post(AddressCloudApi.APP_ADDRESSPAGE, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpAddressAdd(String sessionId, String name, String mobile, String student, String sheng, String shi,
                               String qu, String address, int isChoice, int areaId, int isInvoice, ResultListener listener) {
        // Any null string, such as a student left as null, is left out instead of being sent
        // empty. The ints isChoice, areaId and isInvoice are always sent.
        post(AddressCloudApi.APP_ADDRESSADD, listener, "sessionId", sessionId, "name", name, "mobile", mobile,
                "student", student, "sheng", sheng, "shi", shi, "qu", qu, "address", address, "isChoice", isChoice,
                "areaId", areaId, "isInvoice", isInvoice);
    }

    public void httpAddressEdit(String sessionId, int id, String name, String mobile, String sheng, String shi, String qu,
                                String address, int isChoice, int isInvoice, String student, int areaId, ResultListener listener) {
        // Sends the same fields as add, plus id, in a different order; the order only changes the
        // order of fields in the form, not their names.
        post(AddressCloudApi.APP_ADDRESSEDIT, listener, "sessionId", sessionId, "id", id, "name", name, "mobile", mobile,
                "sheng", sheng, "shi", shi, "qu", qu, "address", address, "isChoice", isChoice, "isInvoice", isInvoice,
                "student", student, "areaId", areaId);
    }

    public void httpAddressDelete(String sessionId, int id, ResultListener listener) {
        post(AddressCloudApi.APP_ADDRESSDELETE, listener, "sessionId", sessionId, "id", id);
    }

    public void httpAddressDeleteAll(String sessionId, ResultListener listener) {
        // Sends no id, only the session, unlike httpAddressDelete.
        post(AddressCloudApi.APP_ADDRESSDELETEALL, listener, "sessionId", sessionId);
    }

    public void httpAddressGetChoice(String sessionId, ResultListener listener) {
        // Takes only the session id and no address id.
        post(AddressCloudApi.APP_ADDRESSGETCHOICE, listener, "sessionId", sessionId);
    }
}
