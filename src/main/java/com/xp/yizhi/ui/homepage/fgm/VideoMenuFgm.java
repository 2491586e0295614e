/*
 * Shows a teacher's course menu as numbered titles; tapping a title stops the shared player
 * through a callback and opens VideoInfoAct for that item. The outer RecyclerView holds one
 * placeholder row whose nested RecyclerView is bound to mList. initViewData fills mList, adds the
 * placeholder and refreshes the outer adapter. init must run before initViewData, and
 * setVideoMenuFgmCallBack must be called before any title is tapped.
 */
package com.xp.yizhi.ui.homepage.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.VideoMenuBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.homepage.util.XPVideoMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 目录
 */

public class VideoMenuFgm extends MyTitleBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseRecyclerAdapter<Object> recyclerAdapter;
    /**
     * Placeholder rows for the outer adapter; their contents are never read, and only their count
     * decides how many nested lists are shown.
     */
    private List<Object> arrayList = new ArrayList<>();
    /**
     * Menu items shared by every nested adapter created in initItemRecyclerView.
     */
    private List<VideoMenuBean.List> mList = new ArrayList<>();
    private XPVideoMenuUtil videoMenuUtil;
    private VideoMenuFgmCallBack callBack;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_video_menu;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        videoMenuUtil = new XPVideoMenuUtil(getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .build().linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(),
                R.layout.item_video_menu,
                arrayList) {
            @Override
            public void convert(ViewHolder holder, Object object, int position) {
                initItemRecyclerView(holder, object, position);
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }


    /**
     * Runs on every bind of an outer row and builds a fresh layout manager (with canScroll(false))
     * and a fresh adapter for that row's nested RecyclerView, both reading mList.
     */
    private void initItemRecyclerView(ViewHolder holder, Object o, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        new LayoutManagerTool
                .Builder(getActivity(), recyclerView)
                .canScroll(false)
                .build()
                .linearLayoutMgr();

        BaseRecyclerAdapter<VideoMenuBean.List> recyclerAdapter = new BaseRecyclerAdapter<VideoMenuBean.List>(getActivity(),
                R.layout.item_video_menu2,
                mList) {
            @Override
            public void convert(ViewHolder holder, final VideoMenuBean.List list, int position) {
                if (list != null) {
                    // Positions below 9 get a leading zero: position 0 shows "01", 8 shows "09"
                    // and 9 shows "10".
                    holder.setText(R.id.tv_num, position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
                    holder.setText(R.id.tv_tietle, list.getTitle());
                    holder.setOnClickListener(R.id.tv_tietle, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Playback is stopped before the new screen opens; callBack holds
                            // whatever was passed to setVideoMenuFgmCallBack.
                            callBack.stopSuperPlayerView();
                            VideoInfoAct.actionStart(getContext(), list.getId(), 1);
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }


    /**
     * Requests page 1 with up to 100 items for the user. The response must contain data.list.
     * Its items replace mList, shown in one outer row.
     */
    public void initViewData(int userId) {
        videoMenuUtil.requestTeacherMenu(userId, 1, 100, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The response is cast to JSONObject, and the string under data.list is parsed by
                // GsonUtil into menu items.
                List<VideoMenuBean.List> lists = GsonUtil.gsonToList(((JSONObject) object).optJSONObject("data").optString("list"), VideoMenuBean.List.class);
                // A reload (after a login) replaces the menu instead of appending to it.
                mList.clear();
                arrayList.clear();
                for (int i = 0; i < lists.size(); i++) {
                    mList.add(lists.get(i));
                }
                // Exactly one placeholder, so the outer list shows a single row that contains all
                // items.
                arrayList.add(new Object());
                recyclerAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Implemented by the host so the menu can stop video playback before it navigates away.
     */
    public interface VideoMenuFgmCallBack {
        void stopSuperPlayerView();
    }

    public void setVideoMenuFgmCallBack(VideoMenuFgmCallBack callBack) {
        this.callBack = callBack;
    }
}
