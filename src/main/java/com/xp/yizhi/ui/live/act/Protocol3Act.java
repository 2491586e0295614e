/*
 * Shows a goods service-terms screen: init asks XPProtocol3Util for the terms and puts the
 * response's "data" string into the bound TextView.
 */
package com.xp.yizhi.ui.live.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.util.XPProtocol3Util;

import org.json.JSONObject;

public class Protocol3Act extends MyTitleBarActivity {
    private XPProtocol3Util xpProtocol3Util;
    @BindView(R.id.tv_protocol)
    TextView textView;

    @Override
    protected int layoutResID() {
        return R.layout.activity_protocol3;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "商品服务条款说明");
    }

    @Override
    protected void init() {
        xpProtocol3Util = new XPProtocol3Util(this);
        xpProtocol3Util.requestProtocol3(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject data = (JSONObject) object;
                // optString gives an empty string when "data" is absent, so a reply without that
                // key leaves the text view blank.
                textView.setText(data.optString("data"));
            }
        });
    }

    /**
     * The bundle carries no extras; the screen needs no input to load its text.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, Protocol3Act.class, bundle);
    }
}
