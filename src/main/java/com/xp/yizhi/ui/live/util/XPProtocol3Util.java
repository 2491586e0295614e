/*
 * Requests one configuration item through HttpCenter's configure tool and hands a normal reply to
 * the callback. Error replies stop at the base listener's error handling, so callBack hears only
 * about normal replies. callBack must be non-null, and a null response is passed to it unchecked.
 */
package com.xp.yizhi.ui.live.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPProtocol3Util extends XPBaseUtil {
    public XPProtocol3Util(Context context) {
        super(context);
    }

    public void requestProtocol3(final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getConfigureHttpTool().
                httpProtocol3(new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void error(int id, JSONObject response, Object[] o) {
                        super.error(id, response, o);
                    }
                });
    }
}
