/*
 * Shows rule text in a WebView. init first configures the WebView and then asks XPGiftRoleUtil for
 * the rules. The success callback hands the returned string to showViewData, which loads it as
 * HTML on the UI thread.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.ui.usercenter.util.XPGiftRoleUtil;

public class GiftRoleAct extends MyTitleBarActivity {

    @BindView(R.id.webView)
    WebView webView;
    private XPGiftRoleUtil giftRoleUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_gift_role;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "规则");
    }

    @Override
    protected void init() {
        // Setup runs before the request, so settings are in place before any content can load.
        initWebView();

        giftRoleUtil = new XPGiftRoleUtil(this);
        giftRoleUtil.requestGiftRole(new XPGiftRoleUtil.GiftRoleCallBack() {
            @Override
            public void success(String data) {
                showViewData(data);
            }
        });
    }

    //对webView进行初始化
    private void initWebView() {
        //webView进行配置
        WebViewUtil.setWebViewSetting(webView);
    }

    private void showViewData(final String desc) {
        // Posting to the UI thread keeps WebView calls on the main thread, whichever thread the
        // callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadHtml(desc);
            }
        });
    }

    private void loadHtml(String content) {
        // The view is made visible right as the content is loaded.
        webView.setVisibility(View.VISIBLE);
        WebViewUtil.loadHtml(content, webView);
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, GiftRoleAct.class, new Bundle());
    }
}
