/*
 * Shows the user's saved teachers in a paged, pull-to-refresh list, and each row can be deleted or
 * opened. XPRefreshLoadUtil drives the loading: through startRefresh it calls httpListRecord with
 * a page and size. XPMyCollectionUtil fetches that page, and the reply's "data" object goes back
 * to refreshListData together with the row class. The shared list backs the adapter and is also
 * handed to startRefresh. A delete sends the session id and teacher id, then reloads the whole
 * list through the same util.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.TeacherListActBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.usercenter.util.XPMyCollectionUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectionAct extends MyTitleBarActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Renders rows from the list field below, so the adapter and the refresh util must keep
     * referring to that same list instance.
     */
    private BaseRecyclerAdapter<TeacherListActBean.List> adapter;
    private XPMyCollectionUtil xpMyCollectionUtil;
    /**
     * Created empty, never null, so the adapter can be built before the first page arrives.
     */
    private List<TeacherListActBean.List> list = new ArrayList<>();

    private XPRefreshLoadUtil<TeacherListActBean.List> xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"我的收藏");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    /**
     * Opens this screen with an empty bundle, because it needs no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyCollectionAct.class, bundle);
    }

    private void initRecyclerView() {
        xpMyCollectionUtil = new XPMyCollectionUtil(this);

        // Created before the adapter, because both the delete callback and the paging callback
        // call into it.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);

        // Gives the RecyclerView a scrollable linear layout manager before the adapter is
        // attached.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<TeacherListActBean.List>(getActivity(), R.layout.item_my_collection, list) {

            @Override
            public void convert(ViewHolder holder, final TeacherListActBean.List teacherListBean, final int position) {

                ((TextView) holder.getView(R.id.tv_name)).setText(teacherListBean.getRealName());
                ((TextView) holder.getView(R.id.tv_content)).setText(teacherListBean.getIntroduce());

                // The stored head value is passed through BaseCloudApi.getFileUrl, and the result
                // is loaded into img_pic, with R.drawable.bg also passed to the loader.
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(teacherListBean.getHead()), R.drawable.bg, (ImageView) holder.getView(R.id.img_pic));


                holder.setOnClickListener(R.id.tv_delete,new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The teacher id is read from list.get(position) when the tap happens,
                        // using the position captured when this row was bound.
                        xpMyCollectionUtil.deleteMyCollectionList(getSessionId(),list.get(position).getTeacherId(),new RequestDataCallBack(){
                            @Override
                            public void onSuccess(Object object) {
                                // After a successful delete, the list is fetched again through the
                                // refresh util instead of removing the row locally.
                                xpRefreshLoadUtil.reloadListData();
                            }

                            @Override
                            public void onError(Object object) {
                                // On failure only the base handler runs, so the list keeps its
                                // current rows.
                                super.onError(object);
                            }
                        });
                    }
                });

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the teacher's detail screen for this row's teacher id, passing
                        // false as the third argument.
                        TeacherInfoAct.actionStart(getActivity(),teacherListBean.getTeacherId(),false);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // Hands over the list, the adapter and the page-fetch callback, so the util decides which
        // page to request.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpMyCollectionUtil.requestMyCollectionList(currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;

                        // The "data" object from the reply is passed on with
                        // TeacherListActBean.List.class. optJSONObject returns null if "data" is
                        // missing or is not an object.
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), TeacherListActBean.List.class);
                        // Stopped only after the page has been applied, so the indicator stays
                        // visible while rows are being added.
                        xpRefreshLoadUtil.stopRefreshLoad();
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
