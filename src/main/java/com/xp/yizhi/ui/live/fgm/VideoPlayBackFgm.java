/*
 * Shows a paged, pull-to-refresh list of videos and opens a video's detail screen when a row is
 * tapped. initRecyclerView binds each item into a row and hands the shared list and adapter to
 * XPRefreshLoadUtil, which calls httpListRecord with a page number and size. That request sends
 * the current state and filter fields through XPLiveVideoUtil, and the reply's "data" object is
 * fed back into the same list. An EventBus subscriber replaces the filters and state from a
 * VIDEOPLAYBACK event, empties the list and asks for a reload.
 */
package com.xp.yizhi.ui.live.fgm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.VideoTutorialBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.util.XPLiveVideoUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description 类描述 回放fgm
 */
public class VideoPlayBackFgm extends MyTitleBarFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private BaseRecyclerAdapter<VideoTutorialBean.List> adapter;
    /**
     * Status value sent with every request; it starts at "3" in this list and is replaced by the
     * fourth string of each matching event.
     */
    private String state = "3";
    /**
     * The same instance is given to the adapter and to startRefresh, and onRefreshLayout clears it
     * in place instead of replacing it.
     */
    private List<VideoTutorialBean.List> list = new ArrayList<>();
    private XPRefreshLoadUtil<VideoTutorialBean.List> xpRefreshLoadUtil;
    private XPLiveVideoUtil xpLiveVideoUtil;

    /** 类型 */
    private String type;
    /** 年级 */
    private String grade;
    /** 老师类 */
    private String teachType;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_video_play_back;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View rootView) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // 下拉刷新 回放
        xpLiveVideoUtil = new XPLiveVideoUtil(getContext());
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<VideoTutorialBean.List>(getActivity(), R.layout.item_video_back_play, list) {
            @Override
            public void convert(ViewHolder viewHolder, VideoTutorialBean.List item, int position) {
                GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(item.getImage()), R.drawable.bg, viewHolder.getView(R.id.iv_pic));
                // One-based row number padded to two digits: position 0 shows "01", position 8
                // shows "09", and position 9 shows "10" with no padding.
                viewHolder.setText(R.id.tv_num, String.valueOf(position < 9 ? ("0" + (position+1)) : (position+1)));
                viewHolder.setText(R.id.tv_name, item.getTitle());
                viewHolder.setText(R.id.tv_learn_num, item.getRealName());
                TextView tv_price = viewHolder.getView(R.id.tv_price);
                // A type of 0 shows a yuan sign followed by the price, in the first color; any
                // other type shows the free label in the second color.
                tv_price.setText(item.getType() == 0 ? "￥"+String.valueOf(item.getPrice()) : "免费");
                tv_price.setTextColor(item.getType() == 0 ? getResources().getColor(R.color.colorFFC21419) : getResources().getColor(R.color.colorA6BBAA));

                viewHolder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen for this item's id with 1 as the last argument,
                        // where the reservation list passes 2.
                        VideoInfoAct.actionStart(getActivity(),item.getId(), 1);
                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                // pageSize is passed before pageNo, the reverse of this callback's own parameter
                // order; the session argument is empty whenever getNoDialogSessionId() is empty,
                // and otherwise it is getSessionId().
                xpLiveVideoUtil.requestVideo(state, pageSize, pageNo, type, grade, teachType,
                        StringUtil.isEmpty(getNoDialogSessionId()) ? "" : getSessionId(),
                        new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                // The success payload is cast directly to JSONObject; a reply
                                // without a "data" object leaves the list as it was.
                                JSONObject jsonObject = (JSONObject) object;
                                if (jsonObject.optJSONObject("data") != null) {
                                    xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), VideoTutorialBean.List.class);
                                }
                                xpRefreshLoadUtil.stopRefreshLoad();
                            }

                            @Override
                            public void onError(Object object) {
                                super.onError(object);
                                // The indicator ends when the answer or an error arrives.
                                xpRefreshLoadUtil.stopRefreshLoad();
                            }
                        });
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroyView, so filter events arrive
        // only while the view exists.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayout(MessageEvent messageEvent) {
        if (messageEvent.getId() == MessageEvent.VIDEOPLAYBACK) {
            // The first message slot holds one String array ordered as teacher kind, grade, type
            // and state, and at least four entries are read.
            String strings[] = (String[]) messageEvent.getMessage()[0];
            type = strings[2];
            grade = strings[1];
            teachType = strings[0];
            state = strings[3];
            // The old filter's rows are dropped before reloadListData fetches with the new fields.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            xpRefreshLoadUtil.reloadListData();
        }
    }
}
