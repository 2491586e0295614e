/*
 * Shows the user's blocked accounts in a paged, pull-to-refresh list and lets each one be
 * unblocked. XPRefreshLoadUtil drives the paging. It calls httpListRecord with a page number and
 * size, and the reply goes back to it through refreshListData. The adapter is built on the same
 * list instance the helper receives, so both work on one list. Unblocking calls the server and
 * then reloads through the helper, rather than deleting the row locally.
 */
package com.xp.yizhi.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.BlackListBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.setting.util.XPBlackListUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlackListAct extends MyTitleBarActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseRecyclerAdapter<BlackListBean> adapter;
    /**
     * Shared by the adapter and the refresh helper, so it must not be replaced with a new list
     * instance.
     */
    private List<BlackListBean> list = new ArrayList<>();
    private XPRefreshLoadUtil<BlackListBean> xpRefreshLoadUtil;
    private XPBlackListUtil xpBlackListUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "黑名单");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }


    private void initRecyclerView() {
        xpBlackListUtil = new XPBlackListUtil(getActivity());
        // Needs refreshLayout, so it runs after views are bound and before startRefresh.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        new LayoutManagerTool.Builder(this, recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<BlackListBean>(getActivity(), R.layout.item_black_list, list) {
            @Override
            public void convert(ViewHolder holder, final BlackListBean blackListBean, int position) {
                // login_head is passed for both drawable arguments, so a row with no usable head
                // URL still shows that image.
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(blackListBean.getHead()), R.drawable.login_head, R.drawable.login_head, holder.getView(R.id.img_head));
                ((TextView) holder.getView(R.id.tv_name)).setText(blackListBean.getNick());
                holder.setOnClickListener(R.id.tv_remove_away, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's toUserId and the current session identify who to unblock. A
                        // failed removal leaves the list untouched.
                        xpBlackListUtil.removeBlack(getSessionId(), blackListBean.getToUserId(),new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                xpRefreshLoadUtil.reloadListData();
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The list and the adapter are handed over together; the adapter was created on this same
        // list instance.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {//加载监听回调
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // currentPage and pageSize come from the refresh helper. A response without a data
                // object leaves the list as it was. The refresh ends when the answer (or an error)
                // arrives.
                xpBlackListUtil.requestBlackList(getSessionId(), currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Assumes the callback delivers a JSONObject; any other type would throw a
                        // ClassCastException here.
                        JSONObject jsonObject = (JSONObject) object;
                        if(jsonObject.optJSONObject("data") != null){
                            xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), BlackListBean.class);
                        }
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        // Stopping on the error path too keeps the refresh indicator from running
                        // forever after a failed request.
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }

    /**
     * Starts the screen with an empty bundle; it needs no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, BlackListAct.class, bundle);
    }
}
