/*
 * Mutable description of an HTTP call (URL, ordered headers and raw body) that an HttpTransport
 * sends; adding a header name a second time replaces its earlier value.
 */
package com.tencent.boardsdk.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    /**
     * May stay null; WhiteboardHttpTransport then sends an empty body.
     */
    private byte[] body;

    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
