/*
 * Lists teachers page by page with pull-to-refresh and lets a logged-in user follow or unfollow
 * each one from its row. XPRefreshLoadUtil calls httpListRecord with a page and size, and the
 * answer is merged into mList, the same list the adapter draws. Tapping a row opens TeacherInfoAct
 * with return_list set and remembers the row in mPosition. The RETURN_TEACHER_LIST event from that
 * screen then writes the follow state into that row. A CHECK_LOGIN event reloads every page loaded
 * so far, so follow states match the new session.
 */
package com.xp.yizhi.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.TeacherListActBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.util.XPTeacherListUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TeacherListAct extends MyTitleBarActivity {


    @BindView(R.id.recyclerView)
    RecyclerView                         recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout                   refreshLayout;
    /**
     * The adapter and xpRefreshLoadUtil share this list, so it is only changed in place, never
     * replaced.
     */
    private List<TeacherListActBean.List> mList = new ArrayList<>();
    private BaseRecyclerAdapter<TeacherListActBean.List> adapter;
    private XPTeacherListUtil teacherListUtil;
    /**
     * Index of the last row opened or tapped. The RETURN_TEACHER_LIST event writes its result to
     * this row.
     */
    private int               mPosition;//位置
    private XPRefreshLoadUtil<TeacherListActBean.List> xpRefreshLoadUtil;
    /**
     * Reused on every bind; it holds only the follow button of the row being drawn at that moment.
     */
    private TextView textView;
    /**
     * The last page that got an answer. The CHECK_LOGIN reload uses it to size one request that
     * covers all loaded pages.
     */
    private int mCurrentPage;
    private int         mPageSize;


    /**
     * The same codes TeacherInfoAct uses to add and cancel a collect.
     */
    private final int COLLECTADD    = 1;
    private final int COLLECTCANCEL = 3;


    @Override
    protected int layoutResID() {
        return R.layout.activity_teacher_list;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "金牌教师");
    }

    @Override
    protected void init() {

        initRecyclerView();
    }

    //初始化RecyclerView
    private void initRecyclerView() {

        teacherListUtil = new XPTeacherListUtil(getActivity());
        new LayoutManagerTool
                .Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<TeacherListActBean.List>(this, R.layout.item_teacher_list, mList) {
            @Override
            public void convert(ViewHolder holder, final TeacherListActBean.List list, final int position) {

                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(list.getHead()),
                        R.drawable.bg, holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, list.getRealName());
                holder.setText(R.id.tv_content, list.getIntroduce());

                // The button's text and background follow the row's collect flag. requestCollect
                // and the RETURN_TEACHER_LIST event both rewrite that flag.
                if (list.isCollect()) {
                    textView = holder.getView(R.id.btn_fol);
                    textView.setText("已关注");
                    textView.setBackgroundResource(R.drawable.fillet_all_d2dcd4_25radius);
                } else {
                    textView = holder.getView(R.id.btn_fol);
                    textView.setText("关注");
                    textView.setBackgroundResource(R.drawable.fillet_all_a6bbaa_25radius);
                }

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before leaving, because the return event carries no row of its own.
                        mPosition = position;
                        TeacherInfoAct.actionStart(getActivity(), list.getTeacherId(), true);
                    }
                });

                holder.setOnClickListener(R.id.btn_fol, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Also set here, so the CHECK_LOGIN handler's size check and scroll target
                        // refer to this row.
                        mPosition = position;
                        // With no session, the login prompt opens. Otherwise the row's current
                        // flag picks cancel or add.
                        if (StringUtil.isEmpty(getNoDialogSessionId())) {
                            showToLoginTisDialog(false);
                        } else if (list.isCollect()) {
                            requestCollect(COLLECTCANCEL, list.getTeacherId(), position);
                        } else {
                            requestCollect(COLLECTADD, list.getTeacherId(), position);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        xpRefreshLoadUtil.startRefresh(mList, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(final int currentPage, final int pageSize) {

                // The session id goes with each page request, so the follow flags in the answer
                // belong to the current user. An answer without a data object is ignored.
                teacherListUtil.requestTeacherList(getNoDialogSessionId(), currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Recorded only on success, so a failed page leaves the count of loaded
                        // pages unchanged.
                        mCurrentPage = currentPage;
                        JSONObject jsonObject = (JSONObject) object;
                        if (jsonObject.optJSONObject("data") != null) {
                            xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), TeacherListActBean.List.class);
                        }
                    }
                });

                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });

    }

    /**
     * The row changes only after a success answer. The position is the one captured when the row
     * was bound, and notifyDataSetChanged redraws every row.
     */
    private void requestCollect(final int state, int teacherId, final int position) {
        teacherListUtil.requestCollect(state, getNoDialogSessionId(), teacherId, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (state == COLLECTCANCEL) {
                    mList.get(position).setCollect(false);
                    showToast("已取消关注");
                } else {
                    mList.get(position).setCollect(true);
                    showToast("已关注");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, TeacherListAct.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(MessageEvent messageEvent) {
        if (messageEvent.getId() == MessageEvent.RETURN_TEACHER_LIST) {
            // The first message value is the boolean TeacherInfoAct posts. The size check skips
            // the write when the list has fewer rows than mPosition + 1, e.g. mPosition 4 with
            // only 3 rows.
            boolean isCollect = (boolean) messageEvent.getMessage()[0];
            if (mList != null && mList.size() > mPosition && adapter != null) {
                mList.get(mPosition).setCollect(isCollect);
                adapter.notifyDataSetChanged();

            }
        }

        if (messageEvent.getId() == MessageEvent.CHECK_LOGIN) {
            if (!StringUtil.isEmpty(getNoDialogSessionId())) {
                // Needs the helpers created in initRecyclerView and at least mPosition + 1 rows.
                if (teacherListUtil != null && xpRefreshLoadUtil != null && mList != null && mList.size() > mPosition) {

                    // Reloads every page shown so far: with mCurrentPage 3, page 1 with a page size
                    // of 30.
                    teacherListUtil.requestTeacherList(getNoDialogSessionId(), 1, mCurrentPage * 10, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            JSONObject jsonObject = (JSONObject) object;
                            if (jsonObject.optJSONObject("data") != null) {
                                List<TeacherListActBean.List> datas = GsonUtil.gsonToList(jsonObject.optJSONObject("data").optString("list"), TeacherListActBean.List.class);
                                // Cleared and refilled in place because the adapter and the
                                // refresh helper hold this same list object.
                                mList.clear();
                                mList.addAll(datas);
                                adapter.notifyDataSetChanged();

                            } else {
                                View row = recyclerView.getLayoutManager().findViewByPosition(mPosition);
                                if (row == null || row.getVisibility() == View.GONE) {
                                    recyclerView.scrollToPosition(mPosition);
                                }

                            }


                        }
                    });

                }
            }
        }

    }
}
