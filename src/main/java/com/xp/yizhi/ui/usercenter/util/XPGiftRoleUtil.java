/*
 * Requests the distribution-rule configuration and hands its "data" field to a callback as a
 * string. The error override is empty, so the callback hears only about a normal response.
 */
package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;

import org.json.JSONObject;

public class XPGiftRoleUtil {
    private Context mContext;

    public XPGiftRoleUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void requestGiftRole(final GiftRoleCallBack callBack) {
        HttpCenter.getInstance(mContext).getConfigureHttpTool()
                .httpConfigureDistributionRule(new SimpleCodeResultListener() {
                    @Override
                    public void error(int i, JSONObject jsonObject, Object... objects) {

                    }

                    @Override
                    public void normal(int i, JSONObject jsonObject, Object... objects) {
                        // optString yields an empty string when "data" is absent, so the callback
                        // always receives a non-null value.
                        callBack.success(jsonObject.optString("data"));
                    }

                });
    }

    public interface GiftRoleCallBack {
        void success(String data);
    }
}
