/*
 * Shows a two-column grid of recommended live courses with pull-to-refresh. init builds the grid
 * and adapter, then hands the shared list and adapter to XPRefreshLoadUtil, whose load hook asks
 * XPAboutTeachUtil for the courses and replaces the list contents when they arrive. Tapping a
 * course either shows a blocked notice or asks the host, through AboutTeachFgmCallBack, to release
 * its live view before opening LiveInfoAct, so the host must register the callback before any row
 * is tapped.
 */
package com.xp.yizhi.ui.live.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.RecommentCourseBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.live.util.XPAboutTeachUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描    述：相关教学
 */
public class AboutTeachFgm extends MyTitleBarFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private XPAboutTeachUtil xpAboutTeachUtil;
    private XPRefreshLoadUtil<RecommentCourseBean> xpRefreshLoadUtil;
    /**
     * Backing list shared with the adapter and the refresh helper; it is only changed in place
     * (clear and addAll), so both keep seeing the same instance.
     */
    private List<RecommentCourseBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<RecommentCourseBean> adapter;
    /**
     * Set by the host through setAboutTeachFgmCallBack; the item click handler calls it with no
     * null check.
     */
    private AboutTeachFgmCallBack callBack;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_about_teach;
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
        xpAboutTeachUtil = new XPAboutTeachUtil(getContext());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // Grid of two columns with 15dp spacing, converted to pixels for the current screen
        // density.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(2).space(PixelsTools.dip2Px(getActivity(), 15))
                .canScroll(true)
                .build().gridLayoutMgr();
        adapter = new BaseRecyclerAdapter<RecommentCourseBean>(getActivity(), R.layout.item_about_teach, list) {
            @Override
            public void convert(ViewHolder holder, final RecommentCourseBean bean, int position) {
                if (bean != null){
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(bean.getImage()),
                            R.drawable.bg, holder.getView(R.id.iv_teach_one));
                    holder.setText(R.id.tv_teach_content_one, bean.getTitle());
                    // Type 0 means a paid course shown with its price, e.g. price 30 gives ￥30;
                    // any other type shows the free label.
                    holder.setText(R.id.tv_teach_price_one, bean.getType() == 0 ? "￥" + bean.getPrice() : "免费");
                    holder.setOnClickListener(R.id.ll_teach, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A flag of 1 blocks entry and only shows a toast; otherwise the live
                            // view is released before LiveInfoAct opens with the course id.
                            if (bean.getBlack() == 1){
                                showToast("你已被拉黑");
                            }else {
                                callBack.stopSuperLiveView();   //释放推流视图
                                LiveInfoAct.actionStart(getActivity(), bean.getId());
                            }
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int size) {
                xpAboutTeachUtil.requestRecommentZbCourse(new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        JSONObject jsonObject = (JSONObject) data;
                        // This local list shadows the field, hence the qualified
                        // AboutTeachFgm.this.list below; the field is cleared then refilled so the
                        // adapter's reference stays valid.
                        List<RecommentCourseBean> list = GsonUtil.gsonToList(jsonObject.optString("data"), RecommentCourseBean.class);
                        AboutTeachFgm.this.list.clear();
                        AboutTeachFgm.this.list.addAll(list);
                        adapter.notifyDataSetChanged();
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

    /**
     * Only stopSuperLiveView is required; the item click handler invokes it just before
     * LiveInfoAct starts.
     */
    public interface AboutTeachFgmCallBack {    //点击跳到详情.刷新数据，需要把当前的直播关掉
        void stopSuperLiveView();
    }

    public void setAboutTeachFgmCallBack(AboutTeachFgmCallBack callBack) {
        this.callBack = callBack;

    }
}
