/*
 * Lists the user's live courses in a pull-to-refresh RecyclerView and opens the live detail screen
 * when a row is tapped. XPRefreshLoadUtil drives the loading. It is handed the shared list and
 * adapter, and it calls httpListRecord with a page and size. The course response's data object
 * then goes back to it through refreshListData. The course request here always passes type 1.
 */
package com.xp.yizhi.ui.usercenter.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.usercenter.util.XPMyCourseUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的直播
 */
public class MyLiveFgm extends MyTitleBarFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list object is given to the adapter and to the refresh helper, so rows the helper
     * loads are the rows the adapter shows.
     */
    private List<MyCourseBean> list;
    private BaseRecyclerAdapter<MyCourseBean> adapter;
    private XPRefreshLoadUtil<MyCourseBean> xpRefreshLoadUtil;
    private XPMyCourseUtil xpMyCourseUtil;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_my_live;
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
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<MyCourseBean>(getActivity(), R.layout.item_my_live, list) {
            @Override
            public void convert(ViewHolder holder, final MyCourseBean myCourseBean, int position) {
                // A null bean leaves the row as inflated, with no image, text or click handler
                // set.
                if (myCourseBean != null) {
                    // The image path is resolved to a full URL by BaseCloudApi.getFileUrl.
                    // R.drawable.bg serves as both the placeholder and the error image.
                    GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(myCourseBean.getImage()), R.drawable.bg, R.drawable.bg, (CircleImageView) holder.getView(R.id.iv_pic));
                    ((TextView) holder.getView(R.id.tv_name)).setText(myCourseBean.getNick());
                    ((TextView) holder.getView(R.id.tv_content)).setText(myCourseBean.getIntroduction());
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens LiveInfoAct with the id captured from this row's bean, not
                            // from the position.
                            LiveInfoAct.actionStart(getActivity(),myCourseBean.getId());
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The helper is built after the adapter is attached, because startRefresh receives that
        // adapter together with the list.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int size) {
                // The second argument, 1, selects the course list type. The page and size come
                // from the helper.
                xpMyCourseUtil.requestMyCourseList(getSessionId(), 1, page, size, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // The indicator is stopped first, then the data object and bean class are
                        // handed to the helper to update the shared list.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), MyCourseBean.class);
                    }

                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        // The refresh indicator ends when the answer or an error arrives.
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }
}
