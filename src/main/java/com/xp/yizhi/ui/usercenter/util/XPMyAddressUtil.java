package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

/**
 * 收货地址
 */
public class XPMyAddressUtil extends XPBaseUtil {
    public XPMyAddressUtil(Context context) {
        super(context);
    }

    public void requestMyAddressList(String sessionId, int page, int size, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressPage(sessionId, page, size, new RequestDataResultListener(getContext(), callBack));
    }

    public void addMyAddress(String sessionId, String name, String mobile, String student, String sheng, String shi,
                             String qu, String address, int isChoice, int areaId, int isInvoice, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressAdd(sessionId, name, mobile, student, sheng, shi, qu, address, isChoice, areaId, isInvoice,
                        new RequestDataResultListener(getContext(), callBack));
    }

    public void updateMyAddress(String sessionId, int id, String name, String mobile, String sheng, String shi, String qu,
                                String address, int isChoice, int isInvoice, String student, int areaId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressEdit(sessionId, id, name, mobile, sheng, shi, qu, address, isChoice, isInvoice, student, areaId,
                        new RequestDataResultListener(getContext(), callBack));
    }

    public void deleteMyAddress(String sessionId, int id, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressDelete(sessionId, id, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 清空地址
     */
    public void deleteAllMyAddress(String sessionId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressDeleteAll(sessionId, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 获取默认地址，data为AddressBean或null
     */
    public void requestAddressGetChoice(String sessionId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpAddressGetChoice(sessionId, new RequestDataResultListener(getContext(), callBack));
    }
}
