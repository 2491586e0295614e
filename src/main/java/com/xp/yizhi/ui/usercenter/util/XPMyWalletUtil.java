package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

/**
 * 钱包、充值、提现及明细
 */
public class XPMyWalletUtil extends XPBaseUtil {
    public XPMyWalletUtil(Context context) {
        super(context);
    }

    public void requestMyWallet(String sessionId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpAppWallet(sessionId, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 邀请数量
     */
    public void accountInviteNumer(String sessionId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpInviteNumer(sessionId, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 提现记录
     */
    public void accountPageExtract(String sessionId, int page, int size, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpPageExtract(sessionId, page, size, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 充值列表
     */
    public void accountRechargeList(RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpRechargeList(new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 充值下单 payType 0支付宝 1微信
     */
    public void accountRechargePayWay(String sessionId, int payType, int id, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpRechargePayWay(sessionId, payType, id, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 充值记录
     */
    public void accountPageRecharge(String sessionId, int page, int size, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpPageRecharge(sessionId, page, size, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 收入/支出明细 type 1收入 0支出
     */
    public void accountPageRecord(String sessionId, int page, int size, int type, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpPageRecord(sessionId, page, size, type, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 提现
     */
    public void requestWithdraw(String sessionId, int cardId, String money, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAccountHttpTool()
                .httpAccountExtract(sessionId, cardId, money, new RequestDataResultListener(getContext(), callBack));
    }
}
