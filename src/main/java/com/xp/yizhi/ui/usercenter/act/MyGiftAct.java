/*
 * Shows the user's reward balance and invite count, each filled by its own request that runs when
 * the screen starts. The balance text shown on screen is also what the withdraw action passes on,
 * with "0" used when nothing has been shown yet. The two requests are independent, and either text
 * view stays unchanged if its reply lacks usable data.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.WalletBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;

import org.json.JSONObject;

public class MyGiftAct extends MyTitleBarActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private XPMyWalletUtil xpMyWalletUtil;
    /**
     * Holds the most recently parsed wallet reply. It stays null until that reply arrives.
     */
    private WalletBean walletBean;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的奖励");
    }

    @Override
    protected void init() {
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        xpMyWalletUtil.requestMyWallet(getSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // Without a "data" object the balance text is left untouched, which keeps it empty
                // if the layout starts it empty.
                if (jsonObject.optJSONObject("data") != null) {
                    walletBean=GsonUtil.gsonToBean(jsonObject.optJSONObject("data"),WalletBean.class);
                    // The balance is shown through DoubleUtil's formatting, so the later withdraw
                    // receives this formatted text.
                    tvMoney.setText(DoubleUtil.toFormatString(walletBean.getBalance()));
                }
            }
        });

        xpMyWalletUtil.accountInviteNumer(getSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // optInt returns 0 when "data" is missing or not numeric, so such a reply shows
                // "0". Only a negative count leaves the text unchanged.
                if (jsonObject.optInt("data")>=0) {
                    tvCount.setText(String.valueOf(jsonObject.optInt("data")));
                }
            }
        });
    }


    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyGiftAct.class, bundle);
    }

    @OnClick(2131689751)
    public void onViewClicked() {
        // Empty text means no balance has been shown yet, so "0" is passed instead of an empty
        // string.
        if (TextUtils.isEmpty(tvMoney.getText().toString())){
            WithdrawAct.actionStart(this, "0");
        }else {
            WithdrawAct.actionStart(this, tvMoney.getText().toString());
        }
    }
}
