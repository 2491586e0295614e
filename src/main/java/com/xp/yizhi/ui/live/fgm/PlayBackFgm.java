/*
 * Lists a teacher's playback videos as a nested list: an outer RecyclerView whose rows each hold
 * an inner RecyclerView over mList. init only builds the outer list; initViewData later fetches
 * the teacher's menu with XPVideoMenuUtil, appends the videos to mList and adds one entry to
 * arrayList so an outer row is drawn. Tapping a title asks the host, through PlayBackFgmCallBack,
 * to stop its live view and then opens VideoInfoAct.
 */
package com.xp.yizhi.ui.live.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.LiveInfoTeacherBean;
import com.xp.yizhi.bean.VideoMenuBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.homepage.util.XPVideoMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描    述：回放
 */
public class PlayBackFgm extends MyTitleBarFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<Object> recyclerAdapter;
    private XPVideoMenuUtil videoMenuUtil;
    private PlayBackFgmCallBack callBack;
    /**
     * Outer rows; the entries carry no data, only their count matters, and each successful
     * response adds one.
     */
    private List<Object> arrayList = new ArrayList<>();
    /**
     * Videos shared by every inner adapter; responses append to it and the shown code never clears
     * it.
     */
    private List<VideoMenuBean.List> mList = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.fragment_play_back;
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
        new LayoutManagerTool.Builder(getActivity(),recyclerView)
                .build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(),R.layout.item_video_menu,arrayList) {
            @Override
            public void convert(ViewHolder holder, Object data, int position) {
                initItemRecyclerView(holder,data,position);
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Runs on each outer bind and builds a new inner adapter over mList, so every outer row shows
     * the full video list as it stands at bind time.
     */
    private void initItemRecyclerView(ViewHolder holder, Object data, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        new LayoutManagerTool.Builder(getActivity(),recyclerView).canScroll(false).build().linearLayoutMgr();
        BaseRecyclerAdapter<VideoMenuBean.List> recyclerAdapter = new BaseRecyclerAdapter<VideoMenuBean.List>(getActivity(),R.layout.item_video_menu2,mList) {
            @Override
            public void convert(ViewHolder holder, final VideoMenuBean.List data, int position) {
                if (data != null){
                    // One-based index padded to two digits: position 0 shows 01, position 9 shows
                    // 10.
                    holder.setText(R.id.tv_num,position+1 < 10 ? "0"+(position+1) : String.valueOf(position+1));    //序号
                    holder.setText(R.id.tv_tietle,data.getTitle());     //标题

                    holder.setOnClickListener(R.id.tv_tietle, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host's callback must be registered beforehand, as it is called
                            // without a null check.
                            callBack.stopSuperLiveView();   //释放推流视图
                            VideoInfoAct.actionStart(getContext(),data.getId(),1);
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void initViewData(LiveInfoTeacherBean teacherBean){
        if (teacherBean != null){
            // Created on the first call and kept for any later call.
            if (videoMenuUtil == null) {
                videoMenuUtil = new XPVideoMenuUtil(getContext());
            }
            videoMenuUtil.requestTeacherMenu(teacherBean.getUserId(), 1, 100, new RequestDataCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    JSONObject jsonObject = (JSONObject) obj;

                    // The response must carry a "data" object; if it is absent, data is
                    // null and the next line throws.
                    JSONObject data = jsonObject.optJSONObject("data");
                    List<VideoMenuBean.List> lists = GsonUtil.gsonToList(data.optString("list"), VideoMenuBean.List.class);
                    // Appends in response order, after any videos from earlier responses.
                    for (int i = 0; i < lists.size(); i++){
                        mList.add(lists.get(i));
                    }
                    arrayList.add(new Object());
                    // Only the outer adapter is notified; the inner adapters are rebuilt when
                    // outer rows bind.
                    recyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public interface PlayBackFgmCallBack {  //停止观看接口
        void stopSuperLiveView();
    }

    public void setPlayBackFgmCallBack(PlayBackFgmCallBack callBack) {
        this.callBack = callBack;
    }
}
