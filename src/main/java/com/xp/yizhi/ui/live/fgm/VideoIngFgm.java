/*
 * Shows courses that are in progress in a two-column grid with pull-to-refresh paging.
 * XPRefreshLoadUtil asks for each page through httpListRecord, which calls requestVideo with the
 * current filters and hands the returned data object back to fill the shared list. EventBus
 * messages change what is shown: VIDEOING replaces the filters, clears the list and reloads it,
 * and BLACK_USER marks the last opened course as blacklisted, so tapping it afterwards only shows
 * a toast. Events are received only between onCreateView and onDestroyView.
 */
package com.xp.yizhi.ui.live.fgm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.VideoTutorialBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.live.util.XPLiveVideoUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 进行中的微课
 */

public class VideoIngFgm extends MyTitleBarFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Filters sent with every page request; state starts at "1", and the other three stay null
     * until a VIDEOING event sets all four.
     */
    private String state = "1";
    private String type, grade, teachType;

    private BaseRecyclerAdapter<VideoTutorialBean.List> adapter;
    private XPLiveVideoUtil xpLiveVideoUtil;
    private List<VideoTutorialBean.List> list = new ArrayList<>();
    private XPRefreshLoadUtil<VideoTutorialBean.List> xpRefreshLoadUtil;
    /**
     * Adapter position of the course opened most recently, which BLACK_USER marks.
     */
    private int mPosition;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_video_ing;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        xpLiveVideoUtil = new XPLiveVideoUtil(getContext());
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(2)
                .space(PixelsTools.dip2Px(getActivity(), 15))
                .canScroll(true)
                .build()
                .gridLayoutMgr();
        adapter = new BaseRecyclerAdapter<VideoTutorialBean.List>(getActivity(), R.layout.item_video_ing, list) {
            @Override
            public void convert(ViewHolder helper, final VideoTutorialBean.List item, final int position) {
                // teachType codes 0 to 5 map to a subject label; other codes clear it.
                switch (item.getTeachType()) {
                    case 0:
                        helper.setText(R.id.tv_teach_type, "/快乐画图");
                        break;
                    case 1:
                        helper.setText(R.id.tv_teach_type, "/快速阅读");
                        break;
                    case 2:
                        helper.setText(R.id.tv_teach_type, "/家庭教育");
                        break;
                    case 3:
                        helper.setText(R.id.tv_teach_type, "/记忆宫殿");
                        break;
                    case 4:
                        helper.setText(R.id.tv_teach_type, "/模仿课程");
                        break;
                    case 5:
                        helper.setText(R.id.tv_teach_type, "/思维导图");
                        break;
                    default:
                        helper.setText(R.id.tv_teach_type, "");
                        break;
                }
                // Shows the nick, or realName when the nick is empty.
                helper.setText(R.id.tv_name, StringUtil.isEmpty(item.getNick()) ? item.getRealName() : item.getNick());
                helper.setText(R.id.tv_count, String.valueOf(item.getCount()));
                helper.setText(R.id.tv_teach_content_one, item.getTitle());
                // Type 0 shows the price with a ￥ sign on the red badge; any other type shows the
                // free label on the plain badge.
                helper.setText(R.id.tv_teach_price_one, item.getType() == 0 ? "￥" + String.valueOf(item.getPrice()) : "免费");
                helper.getView(R.id.tv_teach_price_one).setBackgroundResource(item.getType() == 0 ? R.drawable.fillet_all_a6bbaa_25radius_red : R.drawable.fillet_all_a6bbaa_25radius);
                GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(item.getImage()), R.drawable.bg, helper.getView(R.id.iv_teach));

                helper.setOnClickListener(R.id.ll_teach, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A black value of 1 blocks entry and only shows a toast; otherwise the
                        // position is saved before the course page opens, so a later BLACK_USER
                        // event can mark this item.
                        if (item.getBlack() == 1)
                            showToast("你已被拉黑");
                        else {
                            mPosition = position;
                            LiveInfoAct.actionStart(getActivity(), item.getId());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // The helper runs the paging: it calls httpListRecord with the page number and page size,
        // and refreshListData takes the data object together with the item class to fill list.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // The session id is sent only when one exists, and an empty string otherwise, so
                // users who are not logged in still get the list.
                xpLiveVideoUtil.requestVideo(state, pageSize, currentPage, type, grade, teachType, StringUtil.isEmpty(getNoDialogSessionId())?"":getSessionId(), new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // A missing data object leaves the list unchanged, but the refresh
                        // indicator is still stopped.
                        if (jsonObject.optJSONObject("data") != null)
                            xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), VideoTutorialBean.List.class);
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
        // Registered before the view is built and unregistered in onDestroyView, so events arrive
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
        if (messageEvent.getId() == MessageEvent.VIDEOING) {
            // The first payload element is a String array read by index, where 0 is teachType, 1
            // grade, 2 type and 3 state, so it needs at least four entries.
            String[] message = (String[]) messageEvent.getMessage()[0];
            type = message[2];
            grade = message[1];
            teachType = message[0];
            state = message[3];
            // Old rows are cleared before the reload, so results for the new filter start from an
            // empty list.
            if (list != null && list.size() > 0)
                list.clear();
            xpRefreshLoadUtil.reloadListData();
        }
        if (messageEvent.getId() == MessageEvent.BLACK_USER) {
            // The index is checked because the list may have shrunk since the click, for example
            // after a filter reload.
            if (mPosition<list.size())
                list.get(mPosition).setBlack(1);
        }
    }


}
