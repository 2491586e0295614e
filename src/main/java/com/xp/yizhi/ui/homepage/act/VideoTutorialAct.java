/*
 * Shows video courses as a paged, pull-to-refresh list and opens a course's detail screen from its
 * row. XPRefreshLoadUtil asks for pages through httpListRecord, and each answer's data object is
 * merged into mList, which the adapter draws. Loading stops on either the answer or an error. Each
 * row shows a cover, a two-digit index, a title and a price or free label.
 */
package com.xp.yizhi.ui.homepage.act;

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
import com.xp.yizhi.bean.VideoTutorialBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.util.XPVideoTutorialUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoTutorialAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView                           recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout                     refreshLayout;
    /**
     * Shared with the adapter and xpRefreshLoadUtil, which fills it from each page's answer.
     */
    private List<VideoTutorialBean.List> mList = new ArrayList<>();
    private BaseRecyclerAdapter<VideoTutorialBean.List> adapter;
    private XPVideoTutorialUtil videoTutorialUtil;
    private XPRefreshLoadUtil<VideoTutorialBean.List> xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_video_tutorial;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "视频课程");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    //初始化RecyclerView
    private void initRecyclerView() {

        videoTutorialUtil = new XPVideoTutorialUtil(this);
        new LayoutManagerTool
                .Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<VideoTutorialBean.List>(this, R.layout.item_video_tutorial, mList) {
            @Override
            public void convert(ViewHolder holder, final VideoTutorialBean.List list, int position) {

                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(list.getImage()),
                        R.drawable.bg, holder.getView(R.id.iv_pic));
                // The index is 1-based and padded to two digits below 10: position 0 shows 01, 8
                // shows 09, 9 shows 10, and 99 shows 100.
                holder.setText(R.id.tv_num, position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
                holder.setText(R.id.tv_name, list.getTitle());
                TextView tvPrice = holder.getView(R.id.tv_price);
                // Type 0 marks a paid course and shows ￥ with the price in colorFFC21419; any
                // other type shows 免费 in colorA6BBAA.
                tvPrice.setText(list.getType() == 0 ? "￥" + String.valueOf(list.getPrice()) : "免费");
                tvPrice.setTextColor(list.getType() == 0 ? getResources().getColor(R.color.colorFFC21419) : getResources().getColor(R.color.colorA6BBAA));

                // The row area and the cover both open VideoInfoAct with the course id and the
                // same second argument, 1.
                holder.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfoAct.actionStart(getActivity(), list.getId(), 1);
                    }
                });

                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfoAct.actionStart(getActivity(), list.getId(), 1);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        xpRefreshLoadUtil.startRefresh(mList, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(final int currentPage, final int pageSize) {

                // The first two arguments stay fixed, 3 and null, for every page; only the page
                // and size change.
                videoTutorialUtil.requestVideoTutorial(3, null, currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // The whole data object is handed over, and xpRefreshLoadUtil parses its
                        // rows as VideoTutorialBean.List.
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), VideoTutorialBean.List.class);
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }

                    @Override
                    public void onError(Object object) {
                        // RequestDataCallBack's default error handling runs before the indicator
                        // stops.
                        super.onError(object);
                        // Loading ends when the answer or an error arrives.
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });

    }

    /**
     * Opens the screen with an empty bundle; it takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, VideoTutorialAct.class, bundle);
    }
}
