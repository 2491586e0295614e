package com.xp.yizhi.ui.homepage.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 课程大全
 */

public class XPVideoTutorialUtil extends XPBaseUtil {
    public XPVideoTutorialUtil(Context mContext) {
        super(mContext);
    }

    /**
     * 分页获取课程列表
     * @param categoryId    分类id
     * @param sort   排序方式
     * @param pageNumber 页码
     * @param pageSize 每页数量
     */
    public void requestVideoTutorial( int categoryId, String sort, int pageNumber, int pageSize ,final RequestDataCallBack callBack){
        // Only non-null responses reach callBack.onSuccess. An error reply or a failed call shows
        // the inherited notice of LoadingErrorResultListener and then reaches callBack.onError.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppPageCourse(
                categoryId, sort, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                if(response != null){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void error(int id, JSONObject response, Object[] extra) {
                super.error(id, response, extra);
                callBack.onError(response);
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] extra) {
                super.fail(id, call, e, extra);
                callBack.onError(e);
            }
        });
    }
}
