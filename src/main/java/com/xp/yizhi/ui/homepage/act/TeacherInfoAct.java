/*
 * Shows one teacher's details and lets a logged-in user collect or uncollect the teacher.
 * actionStart packs the teacher id and a return_list flag into a bundle, InitData reads them back,
 * and init creates the XPTeacherInfoUtil and requests the details. Once the details arrive and a
 * session exists, a second request fetches the collect state, which then sets the collect button's
 * icon, colour and count. On finish, when return_list is set, the final collect state is posted
 * for the list screen; a CHECK_LOGIN event reloads everything after a login.
 */
package com.xp.yizhi.ui.homepage.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.TeacherInfoBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.util.XPTeacherInfoUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TeacherInfoAct extends MyTitleBarActivity {

    @BindView(R.id.iv_head)
    ImageView           ivHead;
    @BindView(R.id.tv_name)
    TextView            tvName;
    @BindView(R.id.tv_content)
    TextView            tvContent;
    @BindView(R.id.tv_collect)
    TextView            tvCollect;
    @BindView(R.id.tv_attention)
    TextView            tvAttention;
    @BindView(R.id.webView)
    WebView             webView;
    private XPTeacherInfoUtil teacherInfoUtil;

    private TeacherInfoBean teacherInfoBean;
    private int     teacherId;
    /**
     * Set only from collect answers, and posted back by finish.
     */
    private boolean isCollect = false;
    /**
     * Shown as 收藏(n). The first state check takes it from the teacher bean; after that, each add
     * or cancel moves it by one.
     */
    private int     collect;//收藏数量
    /**
     * When true, finish posts isCollect for the list screen.
     */
    private boolean return_list = false;//是否返回列表做更新

    /**
     * State codes for requestCollect. 1 and 3 come from the collect button; 2 is sent after the
     * details load, to learn the current state.
     */
    private final int COLLECTADD    = 1;
    private final int ISCOLLECT     = 2;
    private final int COLLECTCANCEL = 3;

    @Override
    protected void InitData(Bundle savedInstanceState) {
        super.InitData(savedInstanceState);
        // Reads the same keys actionStart writes. A missing key gives 0 and false, as Bundle
        // getters do.
        teacherId = savedInstanceState.getInt("TeacherInfoAct.teacherId");
        //判断收藏是否返回刷新
        return_list = savedInstanceState.getBoolean("return_list");
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_teacher_info;
    }


    @Override
    protected void InitSetting() {
        super.InitSetting();
        setFloatTitle(true);
    }


    @Override
    protected void initTitle() {
        setTitle(true, "");
        titleBar.getLeftImage().setImageResource(R.drawable.nav_icon_009);
        // Alpha 0 makes the title bar fully transparent, leaving only the back icon over the page.
        titleBar.setBackgroundColor(Color.argb(0, 11, 11, 11));

    }

    @Override
    protected void init() {
        teacherInfoUtil = new XPTeacherInfoUtil(getActivity());
        httpRequest();
    }

    //请求教师详情
    private void httpRequest() {
        // The answer's "data" field is parsed into TeacherInfoBean. A null result closes the
        // screen, because the collect request below reads the bean.
        teacherInfoUtil.requestTeacherInfo(teacherId, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                teacherInfoBean = GsonUtil.gsonToBean(jsonObject.optString("data"), TeacherInfoBean.class);
                if (teacherInfoBean == null) {
                    finish();
                    return;
                }
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(teacherInfoBean.getHead()),
                        R.drawable.bg, ivHead);
                tvName.setText(teacherInfoBean.getNick());
                tvContent.setText(teacherInfoBean.getIntroduce());

                //加载老师介绍
                WebViewUtil.loadHtml(teacherInfoBean.getTeacherIntroduce(), webView);

                // The collect state is only requested with a session; without one, the button
                // keeps its layout default.
                if (!StringUtil.isEmpty(getNoDialogSessionId())) {
                    requestCollect(ISCOLLECT);
                }
            }
        });

    }



    /**
     * These keys must match the ones InitData reads.
     */
    public static void actionStart(Context context, int teacherId, boolean return_list) {
        Bundle bundle = new Bundle();
        bundle.putInt("TeacherInfoAct.teacherId", teacherId);
        bundle.putBoolean("return_list", return_list);
        IntentUtil.intentToActivity(context, TeacherInfoAct.class, bundle);
    }



    @OnClick({R.id.tv_collect, R.id.tv_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_collect:
                // Without a session the login prompt opens instead. Otherwise the last known
                // isCollect chooses between cancel and add.
                if (StringUtil.isEmpty(getNoDialogSessionId())) {
                    showToLoginTisDialog(false);
                } else {
                    if (isCollect) {
                        requestCollect(COLLECTCANCEL);
                    } else {
                        requestCollect(COLLECTADD);
                    }
                }
                break;
            // Only the label, icon and colour change; no request is sent and nothing is stored.
            case R.id.tv_attention:
                tvAttention.setText("已关注");
                tvAttention.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nav_icon_2010), null, null, null);
                tvAttention.setTextColor(getResources().getColor(R.color.colorBC1318));
                break;
        }
    }

    //收藏接口
    private void requestCollect(final int state) {
        // Reads teacherInfoBean's user id, so this runs only after the details have loaded. For
        // ISCOLLECT, the answer's data field decides: 1 means collected and 2 means not collected,
        // and both reset collect to the bean's count. Any other value leaves both fields
        // unchanged. For add and cancel, the local count moves by one without being reread.
        // Example: a bean count of 5 with data 2 shows 收藏(5); a tap then sends COLLECTADD and
        // shows 收藏(6) in the collected colours.
        teacherInfoUtil.requestCollect(state, getNoDialogSessionId(), teacherInfoBean.getUserId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (state == ISCOLLECT) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject.optInt("data") == 1) {
                        isCollect = true;
                        collect = teacherInfoBean.getCollect();
                    }
                    if (jsonObject.optInt("data") == 2) {
                        isCollect = false;
                        collect = teacherInfoBean.getCollect();
                    }
                } else {
                    if (state == COLLECTADD) {
                        isCollect = true;
                        collect = collect + 1;
                    } else {
                        collect = collect - 1;
                        isCollect = false;
                    }
                }
                // The button is repainted from isCollect after every answer, so the icon, colour
                // and count all come from the same state.
                if (isCollect) {
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.a018_bottom_icon_1), null, null, null);
                    tvCollect.setTextColor(getResources().getColor(R.color.colorBC1318));
                } else {
                    tvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.a017_bottom_icon_2), null, null, null);
                    tvCollect.setTextColor(getResources().getColor(R.color.colorB7B7B7));
                }
                tvCollect.setText("收藏(" + String.valueOf(collect) + ")");
            }
        });
    }

    @Override
    public void finish() {
        // The back key and the title arrow both end here. TeacherListAct applies the result to
        // the row it opened.
        if (return_list) {
            // The event carries isCollect alone; no teacher id is sent with it.
            postEvent(MessageEvent.RETURN_TEACHER_LIST, isCollect);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate and released in onDestroy, so the subscriber spans the
        // activity's whole life.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // After a login, a present session reloads the details, and that reload in turn fetches
        // the collect state for the new user.
        if (messageEvent.getId() == MessageEvent.CHECK_LOGIN) {
            if (!StringUtil.isEmpty(getNoDialogSessionId())) {
                httpRequest();
            }
        }

    }


}
