/*
 * Shows teachers in a paged pull-to-refresh list. initRecyclerView builds the pieces in order: the
 * request helper, the refresh helper bound to refreshLayout, the layout manager, and the adapter
 * over list. startRefresh then receives that same list and adapter, and calls httpListRecord with
 * a page number and size. Each page is requested through XPCallTeacherUtil, and the reply's data
 * object goes back to the refresh helper. Each row shows an avatar, name and phone, and a tap
 * opens that teacher's info screen.
 */
package com.xp.yizhi.ui.usercenter.act;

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
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.TeacherListBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.usercenter.util.XPCallTeacherUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CallTeacherAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private XPCallTeacherUtil xpCallTeacherUtil;
    private List<TeacherListBean> mList = new ArrayList<>();

    private BaseRecyclerAdapter<TeacherListBean> adapter;
    /**
     * Backs the adapter and is also handed to startRefresh, so both must keep this one instance;
     * replacing it would detach the adapter from what the refresh helper changes.
     */
    private List<TeacherListBean> list = new ArrayList<>();
    private XPRefreshLoadUtil<TeacherListBean> xpRefreshLoadUtil;


    @Override
    protected int layoutResID() {
        return R.layout.activity_call_teacher;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "联系老师");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, CallTeacherAct.class, new Bundle());
    }

    private void initRecyclerView() {
        xpCallTeacherUtil = new XPCallTeacherUtil(this);
        // Must exist before startRefresh below and before any reply callback, since both success
        // and error paths call it.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // The builder gives recyclerView a linear layout manager with scrolling left on.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true)
                .build().linearLayoutMgr();
        // convert runs once per bound row, with the row's bean from list.
        adapter = new BaseRecyclerAdapter<TeacherListBean>(getActivity(), R.layout.item_call_teacher, list) {
            @Override
            public void convert(ViewHolder holder, final TeacherListBean teacherListBean, int position) {
                // getFileUrl turns the stored head value into the address Glide loads; the bg
                // drawable is passed twice, as both fallback images, into a CircleImageView.
                GlideUtil.loadImage(CallTeacherAct.this.getActivity(), BaseCloudApi.getFileUrl(teacherListBean.getHead()), R.drawable.bg, R.drawable.bg,
                        (CircleImageView) holder.getView(R.id.img_pic));
                ((TextView) holder.getView(R.id.tv_name)).setText(teacherListBean.getRealName());
                ((TextView) holder.getView(R.id.tv_content)).setText("联系方式：\n" + teacherListBean.getPhone());
                // The bean is final so the listener keeps the bean of the row it was bound with.
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the info screen by the teacher's user id, with false as the third
                        // argument.
                        TeacherInfoAct.actionStart(CallTeacherAct.this.getActivity(), teacherListBean.getUserId(), false);
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);

        // The callback is how the refresh helper asks for a page; the page and pageSize values
        // come from the helper, not from this class.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int pageSize) {
                xpCallTeacherUtil.requestCallTeacherList(page, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // Stopping comes before the list update, so the refresh state clears even
                        // if parsing the data fails.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        // The data object and the bean class go to the helper, which reads the
                        // rows from it.
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), TeacherListBean.class);
                    }

                    @Override
                    public void onError(Object object) {
                        // The base error handling runs first; stopping afterwards keeps the
                        // refresh indicator from staying on after a failed request.
                        super.onError(object);
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }
}
