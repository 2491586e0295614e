/*
 * Shows a paged, pull-to-refresh list of videos, each with host name, title, introduction, start
 * time, price and two images, and opens a video's detail screen on tap. XPRefreshLoadUtil owns
 * paging over a list that is shared with the adapter and calls httpListRecord for each page. That
 * request goes through XPLiveVideoUtil with the current state, filters and session, and parsed
 * results land back in the same list. A VIDEORESERVATION event on EventBus, received only between
 * onCreateView and onDestroyView, swaps the filters and state, clears the list and triggers a
 * reload.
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
 * @Description 类描述 预约fgm
 */
public class VideoReservationFgm extends MyTitleBarFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private BaseRecyclerAdapter<VideoTutorialBean.List> adapter;
    /**
     * Status value sent with each request; it starts at "0" here, unlike the playback list, and is
     * overwritten by the fourth string of every matching event.
     */
    private String state = "0";
    /**
     * Shared by reference with the adapter and with startRefresh, so it is only ever cleared or
     * filled in place.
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
        return R.layout.fragment_video_reservation;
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
        // 下拉刷新 预约
        xpLiveVideoUtil = new XPLiveVideoUtil(getContext());
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<VideoTutorialBean.List>(getActivity(), R.layout.item_video_reservation, list) {
            @Override
            public void convert(ViewHolder viewHolder, final VideoTutorialBean.List item, int position) {
                // A null entry binds nothing, and its row keeps whatever the view already showed.
                if (item != null) {
                    viewHolder.setText(R.id.tv_name, item.getNick());
                    viewHolder.setText(R.id.tv_title, item.getTitle());
                    viewHolder.setText(R.id.tv_content, item.getIntroduce());
                    // The start time is shown after a fixed label, exactly as the server string
                    // gives it.
                    viewHolder.setText(R.id.tv_start_time, "开播时间：" + item.getStartTime());
                    TextView tv_price = viewHolder.getView(R.id.tv_price);
                    // Type 0 shows a yuan sign plus the price in the first color; every other type
                    // shows the free label in the second color.
                    tv_price.setText(item.getType() == 0 ? "￥"+String.valueOf(item.getPrice()) : "免费");
                    tv_price.setTextColor(item.getType() == 0 ? getResources().getColor(R.color.colorFFC21419) : getResources().getColor(R.color.colorA6BBAA));
                    // Both images fall back to the same placeholder drawable while loading or when
                    // their file path yields no image.
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(item.getHead()), R.drawable.bg, viewHolder.getView(R.id.iv_head));
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(item.getImage()), R.drawable.bg, viewHolder.getView(R.id.iv_image));

                    viewHolder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // item is final so that this listener can read it; the detail screen
                            // is opened for the item's id with 2 as the last argument, where the
                            // playback list passes 1.
                            VideoInfoAct.actionStart(getContext(),item.getId(), 2);
                        }
                    });
                }
            }
        };

        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                // pageSize precedes pageNo in this call, the opposite order from the callback's
                // parameters; the session id is sent only when getNoDialogSessionId() is
                // non-empty, and an empty string is sent otherwise.
                xpLiveVideoUtil.requestVideo(state, pageSize, pageNo, type, grade, teachType,
                        StringUtil.isEmpty(getNoDialogSessionId()) ? "" : getSessionId(),
                        new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                // The reply is assumed to be a JSONObject; only a "data" object is
                                // parsed into rows, so a reply without one adds nothing.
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
        // Registered here and unregistered in onDestroyView, so the subscriber lives only as long
        // as the view.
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
        if (messageEvent.getId() == MessageEvent.VIDEORESERVATION) {
            // The event's first message slot must hold a String array with at least four entries:
            // teacher kind, grade, type and state, in that order.
            String strings[] = (String[]) messageEvent.getMessage()[0];
            type = strings[2];
            grade = strings[1];
            teachType = strings[0];
            state = strings[3];
            // Clearing first drops the previous filter's rows before reloadListData requests the
            // first page again.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            xpRefreshLoadUtil.reloadListData();
        }
    }
}
