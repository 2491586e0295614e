/*
 * Lists the user's video courses in a pull-to-refresh RecyclerView and opens the video detail
 * screen with mode 1 when a row is tapped. XPRefreshLoadUtil is created first and later handed the
 * shared list and adapter. It calls httpListRecord with a page and size, and each response's data
 * object goes back to it through refreshListData. The course request here always passes type 3.
 */
package com.xp.yizhi.ui.usercenter.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.MyCourseBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.usercenter.util.XPMyCourseUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的视频
 */
public class MyVideoFgm extends MyTitleBarFragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This list is shared by the adapter and the refresh helper, so rows the helper loads are the
     * rows the adapter shows.
     */
    private List<MyCourseBean> list;
    private BaseRecyclerAdapter<MyCourseBean> adapter;
    private XPRefreshLoadUtil<MyCourseBean> xpRefreshLoadUtil;
    private XPMyCourseUtil xpMyCourseUtil;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_my_video;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        initRecyclerView();

    }

    //初始化RecyclerView相关
    private void initRecyclerView() {
        list = new ArrayList<>();
        xpMyCourseUtil = new XPMyCourseUtil(getActivity());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<MyCourseBean>(getActivity(), R.layout.item_my_video, list) {
            @Override
            public void convert(ViewHolder holder, final MyCourseBean myCourseBean, int position) {
                // The image path is resolved by BaseCloudApi.getFileUrl, with R.drawable.bg as
                // both the placeholder and the error image. The bean is used without a null check.
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(myCourseBean.getImage()), R.drawable.bg, R.drawable.bg, (CircleImageView) holder.getView(R.id.iv_pic));
                ((TextView) holder.getView(R.id.tv_name)).setText(myCourseBean.getNick());
                ((TextView) holder.getView(R.id.tv_price)).setText(myCourseBean.getIntroduction());
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens VideoInfoAct with this row's course id and the value 1.
                        VideoInfoAct.actionStart(getActivity(), myCourseBean.getId(), 1);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // startRefresh receives the same list and adapter that were just attached to the
        // RecyclerView.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int size) {
                // The second argument, 3, selects the course list type. The page and size are
                // supplied by the helper.
                xpMyCourseUtil.requestMyCourseList(getSessionId(), 3, page, size, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // The indicator stops before the data object and bean class are passed to
                        // the helper to update the shared list.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), MyCourseBean.class);
                    }

                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        // On error the indicator is stopped as well, after the base class handles
                        // the error object.
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }
}
