package com.tencent.boardsdk.network;

import com.tencent.boardsdk.BoardSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the JSON body of a request to a board service; the caller adds the method's fields.
 */
public class SsoRequestBuilder {
    private final String serviceName;
    private final String methodName;

    public SsoRequestBuilder(String serviceName, String methodName) {
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("service", serviceName);
        json.put("method", methodName);
        json.put("version", BoardSDK.VERSION);
        return json;
    }
}
