/*
 * Shows the user agreement in a WebView. init applies the shared WebView settings and then has
 * XPProtocolUtil load the agreement into that view.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.ui.usercenter.util.XPProtocolUtil;

public class Protocol2Act extends MyTitleBarActivity{

    @BindView(R.id.webView)
    WebView webView;

    private XPProtocolUtil xpProtocolUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_protocol2;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "用户协议");
    }

    @Override
    protected void init() {
        xpProtocolUtil = new XPProtocolUtil(getActivity());
        // Settings go on before loadProtocol, so the content is loaded with them.
        initWebView();
        xpProtocolUtil.loadProtocol(webView);
    }

    private void initWebView()
    {
        WebViewUtil.setWebViewSetting(webView);
    }

    /**
     * Launches with an empty bundle, so the screen needs no extras.
     */
    public static void actionStart(Context context){
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, Protocol2Act.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated webView field to this activity's views once super.onCreate has
        // returned.
        ButterKnife.bind(this);
    }
}
