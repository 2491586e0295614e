package com.xp.yizhi.utils.xp;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;

import org.json.JSONObject;

import java.util.List;

/**
 * Pages a list shown in a SmartRefreshLayout. A refresh asks for page 1 again, a load-more for the
 * page after the items already held; each answer's data.list fills the list shared with the
 * adapter. A page shorter than PAGE_SIZE ends loading more until the next refresh.
 */
public class XPRefreshLoadUtil<T> {

    public static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private List<T> list;
    private BaseRecyclerAdapter<T> adapter;
    private RefreshLoadCallBack callBack;
    private int currentPage = 1;

    public XPRefreshLoadUtil(Context context, SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Hands over the list and its adapter and loads the first page.
     */
    public void startRefresh(List<T> list, BaseRecyclerAdapter<T> adapter, RefreshLoadCallBack callBack) {
        this.list = list;
        this.adapter = adapter;
        this.callBack = callBack;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestPage(XPRefreshLoadUtil.this.list.size() / PAGE_SIZE + 1);
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Loads page 1 again; its answer replaces the list.
     */
    public void reloadListData() {
        if (callBack != null)
            requestPage(1);
    }

    private void requestPage(int page) {
        currentPage = page;
        callBack.httpListRecord(page, PAGE_SIZE);
    }

    /**
     * Puts the items of data.list into the list: in place of the old ones for page 1, after them
     * for a later page.
     */
    public void refreshListData(JSONObject data, Class<T> cls) {
        List<T> items = GsonUtil.gsonToList(data.optString("list"), cls);
        if (currentPage == 1)
            list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(items.size() < PAGE_SIZE);
    }

    /**
     * Ends the refresh or load-more that is showing.
     */
    public void stopRefreshLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public interface RefreshLoadCallBack {
        void httpListRecord(int currentPage, int pageSize);
    }
}
