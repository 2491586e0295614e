package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

/**
 * 银行卡
 */
public class XPMyBankCardUtil extends XPBaseUtil {
    public XPMyBankCardUtil(Context context) {
        super(context);
    }

    public void requestMyBankCardList(String sessionId, int page, int size, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getBankcardHttpTool()
                .httpBankcardPage(sessionId, page, size, new RequestDataResultListener(getContext(), callBack));
    }

    public void addMyBankCard(String sessionId, String name, String number, String bankName, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getBankcardHttpTool()
                .httpBankcardAdd(sessionId, name, number, bankName, new RequestDataResultListener(getContext(), callBack));
    }

    public void updateMyBankCard(String sessionId, int id, String name, String number, String bankName, int isChoice, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getBankcardHttpTool()
                .httpBankcardEdit(sessionId, id, name, number, bankName, isChoice, new RequestDataResultListener(getContext(), callBack));
    }

    public void deleteMyBankCard(String sessionId, int id, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getBankcardHttpTool()
                .httpBankcardDelete(sessionId, id, new RequestDataResultListener(getContext(), callBack));
    }
}
