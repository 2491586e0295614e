/*
 * Loading listener that splits a successful HTTP reply on its JSON status field: 200 goes to the
 * abstract normal method, and any other value goes to error, which logs and shows a toast through
 * the inherited context.
 */
package com.xp.yizhi.listener;

import android.content.Context;

import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.widget.toast.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class LoadingLiveGetRoomListResultListener extends LoadingResultListener {
    public LoadingLiveGetRoomListResultListener(Context context) {
        super(context);
    }

    @Override
    public void success(int requestId, Call call, Response response, JSONObject result, Object[] values) {
        // optInt yields 0 when status is absent or not numeric, so such a reply also takes the
        // error path.
        int status = result.optInt("status");
        if(status == 200){
            normal(requestId, result, values);
        } else {
            error();
        }

    }

    public abstract void normal(int requestId, JSONObject result, Object[] values);

    public void error(){
        LogUtil.e("直播获取房间列表失败");
        MyToast.showToast(context,"获取播放信息失败，请重新进入");
    }
}
