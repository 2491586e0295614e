/*
 * Fetches a protocol document through the configure HTTP tool. When a response arrives, it makes
 * the given WebView visible and loads the "data" string into it as HTML. loadProtocol is the
 * public entry, and the WebView keeps its existing visibility until a non-null response comes
 * back.
 */
package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPProtocolUtil extends XPBaseUtil{
    public XPProtocolUtil(Context context) {
        super(context);
    }

    public void loadProtocol(WebView webView) {
        httpProtocol(webView);
    }

    private void loadHtml(String data, WebView webView) {
        WebViewUtil.loadHtml(data, webView);
    }

    private void httpProtocol(final WebView webView) {
        HttpCenter.getInstance(getContext()).getConfigureHttpTool()
                .httpZCXY(new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int i, JSONObject jsonObject, Object... objects) {
                        // With a null response, the WebView's visibility and content are left
                        // unchanged.
                        if (jsonObject != null) {
                            webView.setVisibility(View.VISIBLE);
                            loadHtml(jsonObject.optString("data"), webView);
                        }

                    }
                });
    }
}
