/*
 * Wallet screen that loads the balance and live-bean count, then sends taps on seven views to the
 * payment, withdraw, bank card and record screens. The activity registers with EventBus around its
 * lifecycle. A WITHDRAW_SUCCESS or PAY_SUCCESS event requests the wallet again and rewrites both
 * texts. All three load paths parse the reply's "data" object into walletBean the same way.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.WalletBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyWalletAct extends MyTitleBarActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_payway)
    TextView tvPayway;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.tv_expenditure)
    TextView tvExpenditure;
    @BindView(R.id.tv_income_info)
    TextView tvIncomeInfo;
    @BindView(R.id.tv_withdraw_info)
    TextView tvWithdrawInfo;
    @BindView(R.id.tv_payway_info)
    TextView tvPaywayInfo;

    @BindView(R.id.tv_bean)
    TextView tvBean;
    private XPMyWalletUtil xpMyWalletUtil;
    /**
     * Replaced on every successful load. It stays null if no reply with a "data" object has
     * arrived.
     */
    private WalletBean walletBean;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "钱包");
    }

    @Override
    protected void init() {
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());

        initRequestData();

    }

    /**
     * Shared by init and the PAY_SUCCESS branch of the event handler.
     */
    private void initRequestData(){
        xpMyWalletUtil.requestMyWallet(getSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // A reply without a "data" object leaves both texts as they were.
                if (jsonObject.optJSONObject("data") != null) {
                    walletBean=GsonUtil.gsonToBean(jsonObject.optJSONObject("data"),WalletBean.class);
                    tvMoney.setText(DoubleUtil.toFormatString(walletBean.getBalance()));
                    // The bean count is shown with a fixed label prefix and is not formatted.
                    tvBean.setText("直播豆："+walletBean.getBean());
                }
            }
        });
    }


    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyWalletAct.class, bundle);
    }

    /**
     * Handles the seven listed views in one place, dispatching by view id.
     */
    @OnClick({R.id.tv_payway, R.id.tv_withdraw, R.id.tv_bank_card, R.id.tv_expenditure, R.id.tv_income_info, R.id.tv_withdraw_info, R.id.tv_payway_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_payway:
                PayWayAct.actionStart(this);
                break;
            case R.id.tv_withdraw:
                // Falls back to "0" when no balance has been shown yet. Otherwise it passes the
                // formatted balance text.
                if (TextUtils.isEmpty(tvMoney.getText().toString())){
                    WithdrawAct.actionStart(this, "0");
                }else {
                    WithdrawAct.actionStart(this, tvMoney.getText().toString());
                }
                break;
            case R.id.tv_bank_card:

                MyBankCardAct.actionStart(this);
                break;
            case R.id.tv_expenditure:

                // The second argument selects the record list: EXPENDITURE from tv_expenditure,
                // INCOME from tv_income_info.
                RecordAct.actionStart(this, RecordAct.EXPENDITURE);
                break;
            case R.id.tv_income_info:

                // Opens the same record screen as tv_expenditure, but in its INCOME mode.
                RecordAct.actionStart(this, RecordAct.INCOME);
                break;
            case R.id.tv_withdraw_info:
                CashRecordAct.actionStart(this);
                break;
            case R.id.tv_payway_info:
                PayWayRecordAct.actionStart(this);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the subscriber is active before the base
        // class runs its creation steps.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so no events reach the activity
        // after it is destroyed.
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * With ThreadMode.MAIN, EventBus delivers events on the main thread, so the text views can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshLayoutAmount(MessageEvent messageEvent) {
        if (messageEvent.getId() == MessageEvent.WITHDRAW_SUCCESS) {
            // Repeats initRequestData inline, so a successful withdraw and a successful payment
            // both end in the same balance and bean refresh.
            xpMyWalletUtil.requestMyWallet(getSessionId(), new RequestDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject.optJSONObject("data") != null) {
                        walletBean=GsonUtil.gsonToBean(jsonObject.optJSONObject("data"),WalletBean.class);
                        tvMoney.setText(DoubleUtil.toFormatString(walletBean.getBalance()));
                        tvBean.setText("直播豆："+walletBean.getBean());
                    }
                }
            });
        }
        // Checked separately from the withdraw case. Events with any other id are ignored.
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {
            initRequestData();
        }
    }
}
