/*
 * Takes the WeChat pay result: handleIntent hands the incoming intent to onResp, which reports to
 * PayUtil whether errCode equals ERR_OK, and the page then finishes itself.
 */
package com.xp.yizhi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.yizhi.utils.PayUtil;

/**
 * 微信支付结果回调页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        PayUtil.payResult(getApplicationContext(), resp.errCode == BaseResp.ErrCode.ERR_OK);
    }
}
