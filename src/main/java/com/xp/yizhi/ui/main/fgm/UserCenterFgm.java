/*
 * Personal-center screen that loads the signed-in user's profile into the header and sends menu
 * taps to their activities. init creates XPUserInfoUtil and calls initData, whose callback reads
 * the "data" object of the response to set the avatar, nickname, ID and gift row. The fragment
 * subscribes to the event bus for the life of its view. refreshLayout calls initData again when
 * the user returns here, or when a login check finds a non-empty session.
 */
package com.xp.yizhi.ui.main.fgm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.setting.act.AboutUsAct;
import com.xp.yizhi.ui.setting.act.SettingAct;
import com.xp.yizhi.ui.setting.act.SubmitSuggestAct;
import com.xp.yizhi.ui.usercenter.act.CallCustomService;
import com.xp.yizhi.ui.usercenter.act.MyAddressAct;
import com.xp.yizhi.ui.usercenter.act.MyCollectionAct;
import com.xp.yizhi.ui.usercenter.act.MyCourseAct;
import com.xp.yizhi.ui.usercenter.act.MyWalletAct;
import com.xp.yizhi.ui.usercenter.act.Protocol2Act;
import com.xp.yizhi.ui.usercenter.act.ShareGiftAct;
import com.xp.yizhi.ui.usercenter.act.UserInfoAct;
import com.xp.yizhi.ui.usercenter.util.XPUserInfoUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserCenterFgm extends MyTitleBarFragment {
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_id)
    TextView tvId;
    /**
     * Gift entry row, shown only when the profile's share value is non-zero.
     */
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    /**
     * Created in init and used by initData, so initData must not run before init.
     */
    private XPUserInfoUtil xpUserInfoUtil;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        xpUserInfoUtil = new XPUserInfoUtil(getActivity());
        initData();
    }

    /**
     * 加载用户数据
     */
    public void initData() {
        xpUserInfoUtil.requestUserInfo(getNoDialogSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast to JSONObject; if the response has no "data" object,
                // the header keeps whatever it showed before.
                JSONObject jsonObject = ((JSONObject) data).optJSONObject("data");
                if (jsonObject != null) {
                    // login_head is used as both placeholder and error image, and
                    // BaseCloudApi.getFileUrl turns the stored head value into the URL that is
                    // loaded.
                    GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(jsonObject.optString(
                            "head")), R.drawable.login_head, R.drawable.login_head, imgHead);
                    tvNick.setText(jsonObject.optString("nick"));
                    tvId.setText("ID：" + jsonObject.optString("userId"));
                    // optInt returns 0 when share is absent, so a missing field hides the row; a
                    // value of 2, for example, shows it.
                    int share = jsonObject.optInt("share"); //0 不显示赠送礼品
                    if (share == 0) {
                        llGift.setVisibility(View.GONE);
                    } else {
                        llGift.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @OnClick({R.id.img_head, R.id.img_setting, R.id.tv_course, R.id.tv_collection, R.id.tv_wallet, R.id.tv_gift,
            R.id.tv_address_manage, R.id.tv_call_teacher, R.id.tv_feedback, R.id.tv_about_us, R.id.tv_nick, R.id
            .tv_id, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol: //学员协议
                Protocol2Act.actionStart(getActivity());
                break;
            // Avatar, nickname and ID all open the same profile screen.
            case R.id.img_head: //头像
            case R.id.tv_nick: //昵称
            case R.id.tv_id: //id
                UserInfoAct.actionStart(getActivity());
                break;
            case R.id.img_setting: //设置
                SettingAct.actionStart(getActivity());
                break;
            case R.id.tv_course: //我的课程
                MyCourseAct.actionStart(getActivity());
                break;
            case R.id.tv_collection: //我的收藏
                MyCollectionAct.actionStart(getActivity());
                break;
            case R.id.tv_wallet: //我的钱包
                MyWalletAct.actionStart(getActivity());
                break;
            case R.id.tv_gift: //赠送礼品
                ShareGiftAct.actionStart(getActivity());
                break;
            case R.id.tv_address_manage: //地址管理
                MyAddressAct.actionStart(getActivity(), false);
                break;
            case R.id.tv_call_teacher: //联系老师
                CallCustomService.actionStart(getActivity());
                break;
            case R.id.tv_about_us: //关于我们
                AboutUsAct.actionStart(getActivity());
                break;
            case R.id.tv_feedback: //意见反馈
                SubmitSuggestAct.actionStart(getActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so refreshLayout, which touches bound
        // views through initData, only runs while the view exists.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(MessageEvent event) {
        if (event.getId() == MessageEvent.RETURN_USERCENTER) { //回到个人中心
            initData();
        }
        // Reloads after a login check only when a session ID is present, so no profile request is
        // made without one.
        if (event.getId() == MessageEvent.CHECK_LOGIN && !StringUtil.isEmpty(getNoDialogSessionId())) {
            initData();
        }
    }
}
