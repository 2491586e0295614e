/*
 * Immutable triple of service name, method name and body text that WhiteboardClient.sendRequest
 * carries, such as the JSON begun by SsoRequestBuilder.
 */
package com.tencent.boardsdk.network;

/**
 * A request to a board service with its JSON body.
 */
public class SsoRequest {
    private final String serviceName;
    private final String methodName;
    private final String body;

    public SsoRequest(String serviceName, String methodName, String body) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.body = body;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getBody() {
        return body;
    }
}
