/*
 * Shows a web page in a WebView. actionStart puts the URL into the bundle under a fixed key, and
 * InitData reads it back with an empty default. init then applies the WebViewUtil settings and
 * loads the URL, or shows a toast when it is empty.
 */
package com.xp.yizhi.ui.main.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;

public class XPHtmlAct extends MyTitleBarActivity {

    @BindView(R.id.wv_html)
    WebView webView;

    private String url;

    @Override
    protected int layoutResID() {
        return R.layout.activity_html;
    }

    @Override
    protected void initTitle() {
        // The title text is empty.
        setTitle(true,"");
    }

    @Override
    protected void init() {
        // url comes from InitData; a missing or empty extra reaches the toast branch and nothing
        // is loaded.
        if (StringUtil.isEmpty(url)){
            showToast("链接有误");
        }else {
            WebViewUtil.setWebViewSetting(webView);

            webView.loadUrl(url);
        }
    }

    @Override
    protected void InitData(Bundle bundle) {
        url = bundle.getString("com.xp.yizhi.ui.main.act.XPHtmlAct.url","");
    }

    public static void actionStart(Context context,String url){
        Bundle bundle = new Bundle();
        // This key must match the one read in InitData.
        bundle.putString("com.xp.yizhi.ui.main.act.XPHtmlAct.url",url);
        IntentUtil.intentToActivity(context,XPHtmlAct.class,bundle);
    }
}
