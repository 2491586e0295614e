/*
 * Shows a recharge screen: it fetches the recharge options, lists at most nine of them in a grid
 * with the first one preselected, and lets the user pick an option and one of two payment
 * channels. The chosen option's id is held in mId and its price in tvMoney, and both are updated
 * on first load and on every grid tap. Submitting sends the session, a pay-type code and mId to
 * XPMyWalletUtil, then passes the reply's data to PayUtil for Alipay or WeChat. The activity
 * listens on EventBus for its whole life and closes itself when a PAY_SUCCESS event arrives.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.adapter.PayWayGridViewAdapter;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.PayWayBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;
import com.xp.yizhi.utils.PayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayWayAct extends MyTitleBarActivity {

    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.rl_ali)
    RelativeLayout rlAli;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    private PayWayGridViewAdapter payWayGridViewAdapter;
    /**
     * Backs the grid adapter and is indexed by grid position in the click listener. It stays null
     * until the first non-empty reply.
     */
    private List<PayWayBean> payWayBeans;
    /**
     * Id of the selected option, sent with the submit request. It is 0 until the list reply or a
     * tap sets it.
     */
    private int mId;
    private PayUtil payUtil;
    private XPMyWalletUtil xpMyWalletUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_pay_way;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "充值");
    }

    @Override
    protected void init() {
        payUtil = new PayUtil(getActivity());
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        xpMyWalletUtil.accountRechargeList(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                JSONArray optJSONArray = jsonObject.optJSONArray("data");
                // A missing or empty data array leaves the grid, mId and tvMoney untouched.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    if (payWayBeans == null) {
                        payWayBeans = new ArrayList<>();
                    }
                    // Clearing before refilling keeps a repeated reply from appending duplicates.
                    payWayBeans.clear();
                    List<PayWayBean> tempList = GsonUtil.gsonToList(jsonObject.optJSONArray("data"), PayWayBean.class);
                    int length = tempList.size();
                    // Only the first nine options are shown. For example, a reply with 12 items
                    // fills the grid with items 0 to 8 and drops the rest.
                    if (length >= 9) {
                        length = 9;
                    }
                    for (int i = 0; i < length; i++) {
                        // The first option starts selected, and its id and price are applied at
                        // once, so a submit without any tap uses it.
                        if (i == 0) {
                            tempList.get(i).setSelected(true);
                            mId = tempList.get(i).getId();
                            tvMoney.setText(DoubleUtil.toFormatString(tempList.get(i).getPrice()) + "元");
                        } else {
                            tempList.get(i).setSelected(false);
                        }
                        payWayBeans.add(tempList.get(i));
                    }
                    payWayGridViewAdapter = new PayWayGridViewAdapter(getActivity(), payWayBeans);
                    gv.setAdapter(payWayGridViewAdapter);
                }
            }
        });
        // A tap marks only the tapped item as selected and copies its price and id. It then
        // redraws the grid so the highlight moves.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMoney.setText(DoubleUtil.toFormatString(payWayBeans.get(position).getPrice()) + "元");
                mId = payWayBeans.get(position).getId();
                //1.设置点击后当前的item状态选中
                for (int i = 0; i < payWayBeans.size(); i++) {
                    if (i == position) {
                        payWayBeans.get(i).setSelected(true);
                    } else {
                        payWayBeans.get(i).setSelected(false);
                    }
                }
                //2.刷新GridView
                payWayGridViewAdapter.notifyDataSetChanged();
            }
        });
        // Alipay is the default channel when the screen opens.
        ivAli.setSelected(true);
    }

    @OnClick({R.id.tv_submit, R.id.rl_weixin, R.id.rl_ali})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ali:
                // Each row toggles its own icon. Turning one on turns the other off, while turning
                // one off leaves both off; the submit branch answers that case with a toast.
                ivAli.setSelected(!ivAli.isSelected());
                if (ivAli.isSelected()) {
                    ivWeixin.setSelected(false);
                }
                break;
            case R.id.rl_weixin:
                ivWeixin.setSelected(!ivWeixin.isSelected());
                if (ivWeixin.isSelected()) {
                    ivAli.setSelected(false);
                }
                break;
            case R.id.tv_submit:
                if (ivAli.isSelected()) {
                    // Pay type 0 requests an Alipay order. Its data is a string handed to
                    // startAlipayPay, and an empty string starts nothing.
                    xpMyWalletUtil.accountRechargePayWay(getSessionId(), 0, mId, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            JSONObject jsonObject = (JSONObject) object;
                            if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                                String string = jsonObject.optString("data");
                                payUtil.startAlipayPay(string);
                            }
                        }
                    });
                } else if (ivWeixin.isSelected()) {
                    // Pay type 1 requests a WeChat order. Here data must be a JSON object, which
                    // is passed whole to startWXPay.
                    xpMyWalletUtil.accountRechargePayWay(getSessionId(), 1, mId, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            JSONObject result = (JSONObject) object;
                            //微信充值
                            if (result.optJSONObject("data") != null) {
                                payUtil.startWXPay(result.optJSONObject("data"));
                            }
                        }
                    });
                } else {
                    showToast("请选择支付方式");
                }
                break;
        }

    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, PayWayAct.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes before super.onCreate and unregistration before super.onDestroy, so
        // reFreshLayoutAmount can receive events for the activity's whole life.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshLayoutAmount(MessageEvent messageEvent) {
        // Events with any other id are ignored.
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {
            finish();
        }
    }
}
