/*
 * Fetches region lists from the address HTTP tool and feeds them into one area-selection dialog
 * that lives as long as this object. showSelectAreaDialog installs the caller's callback on that
 * dialog, requests regions with an empty id, and shows the dialog only once the response arrives.
 * refreshRegionListData and dismissSelectAreaDialog act on the same dialog. The nested interfaces
 * declare the callback shapes used for region, default-address, address-fetch, update and delete
 * results.
 */
package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;
import android.widget.TextView;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.bean.AddressBean;
import com.xp.yizhi.bean.AddressRoot;
import com.xp.yizhi.bean.RegionBean;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.utils.xp.XPBaseUtil;
import com.xp.yizhi.utils.xp.XPSelectAreaDialogUtil;

import java.util.List;

import org.json.JSONObject;

public class XPAddressUtil extends XPBaseUtil {
    private XPSelectAreaDialogUtil xpSelectAreaDialogUtil;
    public XPAddressUtil(Context mContext) {
        super(mContext);
        // Built once per util, so each later setSelectAreaCallBack call replaces the previous
        // callback on the same dialog.
        xpSelectAreaDialogUtil = new XPSelectAreaDialogUtil(mContext, null, null, null);
    }

    public void showSelectAreaDialog(final TextView tvLocation, XPSelectAreaDialogUtil.SelectAreaCallBack callBack) {
        // The callback is set before the request starts, so it is in place by the time the dialog
        // is shown in the response.
        xpSelectAreaDialogUtil.setSelectAreaCallBack(callBack);
        requestRegion("",new RequestRegionCallback(){

            @Override
            public void success(List<RegionBean> regionBeans) {
                xpSelectAreaDialogUtil.show(regionBeans);
            }
        });
    }

    public void refreshRegionListData(List<RegionBean> regionBeans){
        xpSelectAreaDialogUtil.refreshRegionListData(regionBeans);
    }

    public void dismissSelectAreaDialog(){
        xpSelectAreaDialogUtil.dismiss();
    }

    /**
     * Parses the response's "data" array into RegionBean objects and passes them to the callback;
     * with a null callback the response is ignored.
     */
    public void requestRegion(final String id, final RequestRegionCallback callBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool()
                .httpRegion(id, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject jsonObject, Object... params) {
                        if (callBack != null) {
                            List<RegionBean> regionBeans = GsonUtil.gsonToList(jsonObject.optJSONArray("data"), RegionBean.class);
                            callBack.success(regionBeans);
                        }
                    }

                });
    }

    public interface RequestRegionCallback {
        void success(List<RegionBean> regionBeans);
    }

    /**
     * 获得用户默认地址公用类接口回调
     */
    public interface RequestDefaultAddressCallback {
        void getDefaultAddress(AddressBean address);
    }

    /**
     * 获取地址公用类接口回调
     */
    public interface RequestAddressCallBack {
        /**
         * Two overloads let a caller receive either the parsed root object or the raw JSON.
         */
        void success(AddressRoot addressRoot);
        void success(JSONObject jsonObject);
    }

    /**
     * 修改地址公用类接口回调
     */
    public interface UpdateAddressCallBack {
        void fail();
        void success();
    }

    /**
     * 删除地址公用类接口回调
     */
    public interface DeleteAddressCallBack {
        void success();
    }
}
