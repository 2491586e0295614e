/*
 * Shows three commission rates, each fetched by its own request, and lets the user share an invite
 * link built from the current user's invite code. init creates the helpers and dialogs and sends
 * the three rate requests. Each request's callback stores the rate in a field and writes it into
 * its label. The click handler reads those same fields to fill a reward dialog that is shared by
 * all three rate icons. Other taps open the rules screen or the reward list, or open the share
 * dialog, whose options send or copy the invite link.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.UserData;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPShareGiftUtil;
import com.xp.yizhi.utils.ShareUtil;
import com.xp.yizhi.utils.xp.XPShareDialog;
import com.xp.yizhi.utils.xp.XPShareRewardDialog;

import org.json.JSONObject;

public class ShareGiftAct extends MyTitleBarActivity {
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_get_gift)
    TextView tvGetGift;
    @BindView(R.id.tv_rewardOne)
    TextView tvRewardOne;
    @BindView(R.id.iv_rewardOne)
    ImageView ivRewardOne;
    @BindView(R.id.tv_rewardTwo)
    TextView tvRewardTwo;
    @BindView(R.id.iv_rewardTwo)
    ImageView ivRewardTwo;
    @BindView(R.id.tv_rewardThree)
    TextView tvRewardThree;
    @BindView(R.id.iv_rewardThree)
    ImageView ivRewardThree;
    @BindView(R.id.tv_share)
    TextView tvShare;
    private ShareUtil shareUtil;
    private XPShareDialog xpShareDialog;
    private XPShareGiftUtil xpShareGiftUtil;
    /**
     * These three fields stay null until their request succeeds with a non-empty "data" value. The
     * click handler checks for null to ignore a tap on a rate that has not yet arrived.
     */
    private String rewardOne;
    private String rewardTwo;
    private String rewardThree;
    private XPShareRewardDialog xpShareRewardDialog;

    /**
     * Built once, when the activity object is created, so a later change to the invite code is not
     * picked up. For example, code ABC gives "/shareRegister/register.html?invitationCode=ABC".
     * The share handlers pass this string through BaseCloudApi.getFileUrl before it is used. A
     * null code would be joined as the text null.
     */
    private final String SHAREIP = "/shareRegister/register.html?invitationCode=" + UserData.getInstance().getInviteCode();
    private final String SHARETITLE = "易智教育，让学习变得更简单";
    private final String SHARECONTENT = "因为专注，所以专业";

    @Override
    protected int layoutResID() {
        return R.layout.activity_share_gift;
    }

    @Override
    protected void initTitle() {
        // The right-side title action opens the same reward list screen as the tv_get_gift view.
        setTitle(true, "分享赚钱", "我的奖励");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGiftAct.actionStart(ShareGiftAct.this);
            }
        });
    }

    @Override
    protected void init() {
        // Each helper and dialog is created once per activity and reused on every tap. Each
        // dialog's init method is called right after it is constructed.
        shareUtil = new ShareUtil(getActivity());
        xpShareDialog = new XPShareDialog(getActivity());
        xpShareDialog.initShareDialog();
        xpShareGiftUtil = new XPShareGiftUtil(getActivity());
        xpShareRewardDialog = new XPShareRewardDialog(getActivity());
        xpShareRewardDialog.initShareRewardDialog();

        // Each callback touches only its own field and label, so the three results do not depend
        // on one another. Only onSuccess is overridden, so a failure is left to
        // RequestDataCallBack's default handling.
        xpShareGiftUtil.requestRewardOne(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // optString returns "" when "data" is missing, and that case is skipped like an
                // empty value, leaving the label's layout text in place. A "data" of "5" makes the
                // label end in 5%.
                if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                    rewardOne = jsonObject.optString("data");
                    tvRewardOne.setText("原级成员可获佣金" + rewardOne + "%");
                }
            }
        });
        xpShareGiftUtil.requestRewardTwo(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                    rewardTwo = jsonObject.optString("data");
                    tvRewardTwo.setText("一级分销成员可获佣金" + rewardTwo + "%");
                }
            }
        });
        xpShareGiftUtil.requestRewardThree(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                    rewardThree = jsonObject.optString("data");
                    tvRewardThree.setText("二级分销成员可获佣金" + rewardThree + "%");
                }
            }
        });
    }


    /**
     * The activity needs no extras, so an empty bundle is passed.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ShareGiftAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come after super.onCreate, because it wires both the @BindView fields and
        // the @OnClick handler below.
        ButterKnife.bind(this);
    }

    /**
     * A single handler serves all six views and chooses the action by view id.
     */
    @OnClick({R.id.tv_role, R.id.iv_rewardOne, R.id.iv_rewardTwo, R.id.tv_share, R.id.iv_rewardThree, R.id.tv_get_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_role:
                GiftRoleAct.actionStart(ShareGiftAct.this);
                break;

            // One dialog instance is refilled on every tap. The text uses the rate as last
            // received from its request; before a rate has arrived the tap does nothing.
            case R.id.iv_rewardOne:
                if (rewardOne == null)
                    break;
                // The title and text are set before showDialog so the shared dialog shows the rate
                // for the icon that was tapped.
                xpShareRewardDialog.initShareRewardDialogData("奖励一", "邀请的人注册并成功完成一笔充值后可获佣金" + rewardOne + "%");
                xpShareRewardDialog.showDialog();
                break;

            case R.id.iv_rewardTwo:
                if (rewardTwo == null)
                    break;
                xpShareRewardDialog.initShareRewardDialogData("奖励二", "您邀请的人每一笔消费您都将可获佣金" + rewardTwo + "%");
                xpShareRewardDialog.showDialog();
                break;

            case R.id.iv_rewardThree:
                if (rewardThree == null)
                    break;
                xpShareRewardDialog.initShareRewardDialogData("奖励三", "您邀请的人每一笔成功收入您都将可获佣金" + rewardThree + "%");
                xpShareRewardDialog.showDialog();
                break;

            case R.id.tv_share:
                //打开弹窗
                showShare();
                break;

            case R.id.tv_get_gift:
                MyGiftAct.actionStart(getActivity());
                break;
            default:
                break;

        }
    }
    //显示分享弹框
    private void showShare() {
        // Every option hides the share dialog after it acts. WeChat, Moments and QQ share the link
        // with the same title, icon and text. The copy-link option only copies the link to the
        // clipboard.
        xpShareDialog.showDialog(new XPShareDialog.ShareCallBack() {
            @Override
            public void ShareWithWeiXin() {
                // The link is built again on every tap, the same way in all four options.
                shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, BaseCloudApi.getFileUrl(SHAREIP),SHARETITLE, R.mipmap.ic_launcher, SHARECONTENT);
                xpShareDialog.hideDialog();
            }

            @Override
            public void ShareWithWeiXinPenYou() {
                shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, BaseCloudApi.getFileUrl(SHAREIP), SHARETITLE, R.mipmap.ic_launcher, SHARECONTENT);
                xpShareDialog.hideDialog();
            }

            @Override
            public void CopyLink() {
                StringUtil.copy(getActivity(), BaseCloudApi.getFileUrl(SHAREIP));
                xpShareDialog.hideDialog();
            }

            @Override
            public void ShareWithQQ() {
                shareUtil.shareUrl(SHARE_MEDIA.QQ, BaseCloudApi.getFileUrl(SHAREIP), SHARETITLE, R.mipmap.ic_launcher, SHARECONTENT);
                xpShareDialog.hideDialog();
            }
        });
    }

}
