/*
 * Plays one live course, chosen by id, above four tabbed fragments, and lets the user into the
 * live room only after login and purchase checks. init builds the dialogs, the tab pager and the
 * player view, then requests course and teacher info. When both parse, the title and fragments are
 * filled, the audience poller starts unless the course is hidden, and the hand-raise button is
 * set. If the user is not yet in the room, checkPayFor runs, and its path ends in enterLiveRoom
 * followed by isPlay. SuperLiveView reports back through the callback methods at the end; these
 * keep the shared flags isComeLive, sendPusherCall, isQuitPusher and banQuitPusher that the
 * hand-raise click reads. EventBus events for payment, address choice, enrolment and login feed
 * back into the same flow, and closeSuperLiveView tears down the player, the poller and the room
 * presence.
 */
package com.xp.yizhi.ui.live.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.VisitorData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.core.common.widget.dialog.LoadingDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.GiftListBean;
import com.xp.yizhi.bean.LiveChatMessage;
import com.xp.yizhi.bean.LiveInfoCourseBean;
import com.xp.yizhi.bean.LiveInfoTeacherBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.fgm.AboutTeachFgm;
import com.xp.yizhi.ui.live.fgm.AnchorInfoFgm;
import com.xp.yizhi.ui.live.fgm.PlayBackFgm;
import com.xp.yizhi.ui.live.fgm.VideoChatFgm;
import com.xp.yizhi.ui.live.liveview.SuperLiveView;
import com.xp.yizhi.ui.live.util.XPLiveVideoUtil;
import com.xp.yizhi.ui.live.util.XPSearchUtil;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;
import com.xp.yizhi.utils.CheckOnLinePeopleUtil;
import com.xp.yizhi.utils.PayUtil;
import com.xp.yizhi.utils.ShareUtil;
import com.xp.yizhi.utils.xp.XPBuyVideoDialog;
import com.xp.yizhi.utils.xp.XPPayDialog;
import com.xp.yizhi.utils.xp.XPPayTipDialog;
import com.xp.yizhi.utils.xp.XPReportDialog;
import com.xp.yizhi.utils.xp.XPShareDialog;
import com.xp.yizhi.utils.xp.XPShareRewardDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播详情的页面
 */
public class LiveInfoAct extends MyTitleBarActivity implements SuperLiveView.SuperLiveViewCallBack {

    @BindView(R.id.fl_live)
    FrameLayout flLive;
    @BindView(R.id.iv_hand)
    ImageView ivHand;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.view_chat)
    View viewChat;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    @BindView(R.id.tv_anchor)
    TextView tvAnchor;
    @BindView(R.id.view_anchor)
    View viewAnchor;
    @BindView(R.id.rl_anchor)
    RelativeLayout rlAnchor;
    @BindView(R.id.tv_play_back)
    TextView tvPlayBack;
    @BindView(R.id.view_play_back)
    View viewPlayBack;
    @BindView(R.id.rl_play_back)
    RelativeLayout rlPlayBack;
    @BindView(R.id.tv_teach)
    TextView tvTeach;
    @BindView(R.id.view_teach)
    View viewTeach;
    @BindView(R.id.rl_teach)
    RelativeLayout rlTeach;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_live_count)
    TextView tvLiveCount;
    @BindView(R.id.rl_live_room_frag)
    RelativeLayout rlLiveRoomFrag;
    /**
     * Found by id in init rather than bound; the lifecycle methods, back press and the purchase
     * flow all call into it.
     */
    private SuperLiveView superLiveView;
    private XPLiveVideoUtil xpLiveVideoUtil;

    /**
     * Both are set only from initLivePlay's response and stay null until then, so the share, gift,
     * report and title code checks them before use.
     */
    private LiveInfoTeacherBean teacherBean;
    private LiveInfoCourseBean courseBean;

    /**
     * Course id read from the launch bundle in InitData, 0 when the extra is absent; it is sent
     * with every room, payment and share request.
     */
    private int liveId;
    private ViewPagerFgmUtil viewPagerFgmUtil;


    /**
     * 弹框
     */
    private ShareUtil shareUtil;
    private XPReportDialog xpReportDialog;
    private XPPayDialog xpPayDialog;
    private XPBuyVideoDialog buyVideoDialog;
    private XPShareRewardDialog xpShareRewardDialog;
    private PayUtil payUtil;
    private XPShareDialog xpShareDialog;


    private XPSearchUtil xpSearchUtil;
    /**
     * Joined with liveId and passed to BaseCloudApi.getHttpUrl to build the shared link; for
     * example, liveId 42 gives the path share/42.
     */
    private final String SHAREIP = "share/";
    /**
     * 当前类型
     */
    private int currentType = CHAT;
    private XPMyAddressUtil myAddressUtil;

    private VideoChatFgm videoChatFgm;
    private AnchorInfoFgm anchorInfoFgm;
    private PlayBackFgm playBackFgm;
    private AboutTeachFgm aboutTeachFgm;

    /**
     * Parallel arrays filled in init in tab order; changeLayoutType walks them to highlight the
     * current tab.
     */
    private TextView[] tvType;
    private View[] viewType;
    /**
     * 是否进入直播间
     */
    private boolean isComeLive = false;

    /**
     * 是否已发送连麦请求
     */
    private boolean sendPusherCall = false;
    /**
     * 是否下麦了
     */
    private boolean isQuitPusher = false;

    /**
     * 是否被禁止连麦
     */
    private boolean banQuitPusher = false;
    private CheckOnLinePeopleUtil checkOnLinePeopleUtil;
    /**
     * 四个类型
     */
    private static final int CHAT = 0;
    private static final int ANCHOR = 1;
    private static final int PLAY_BACK = 2;
    private static final int TEACH = 3;

    /**
     * 加载框
     */
    private LoadingDialog myDialog;

    /**
     * 是否购买提示
     */
    private XPPayTipDialog payTipDialog;

    @Override
    protected int layoutResID() {
        return R.layout.activity_live_info;
    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        // The key is the same one actionStart writes.
        liveId = bundle.getInt("com.xp.yizhi.ui.live.act.LiveInfoAct.liveId", 0);

    }

    @Override
    protected void InitSetting() {
        super.InitSetting();
        // Keeps the display awake for as long as this screen's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFloatTitle(true);
    }

    @Override
    protected void initTitle() {
        // While courseBean is still null the title is empty; initLivePlay calls this again once
        // the course has loaded.
        setTitle(true, courseBean != null ? courseBean.getTitle() : "", R.drawable.top_icon_1012);

        titleBar.getLeftImage().setImageResource(R.drawable.nav_icon_009);
        // Alpha 0 makes the bar background fully transparent, so the drawable set on rl_title_bar
        // shows through.
        titleBar.setBackgroundColor(Color.argb(0, 11, 11, 11));
        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title button hides the other dialog before showing its own, so share and
                // report never show together.
                xpShareDialog.hideDialog();
                xpReportDialog.showDialog();
            }
        });
        findViewById(R.id.rl_title_bar).setBackground(getResources().getDrawable(R.drawable.aa009_top_on_mask));
        TextView barTitle = findViewById(R.id.title);
        barTitle.setTextColor(getResources().getColor(R.color.white));
        TextView tvRightText = titleBar.getRightTextView();
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("");
        tvRightText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_icon_2012), null, null, null);
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xpReportDialog.hideDialog();
                xpShareDialog.showDialog(new XPShareDialog.ShareCallBack() {
                    @Override
                    public void ShareWithWeiXin() {
                        // A share needs both the course title and the teacher's introduction; if
                        // either is missing, the dialog just closes.
                        if (courseBean != null && teacherBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, BaseCloudApi.getHttpUrl(SHAREIP + liveId), courseBean.getTitle(),
                                    R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void ShareWithWeiXinPenYou() {
                        if (courseBean != null && teacherBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, BaseCloudApi.getHttpUrl(SHAREIP + liveId), courseBean.getTitle(),
                                    R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void CopyLink() {
                        // The link needs only liveId, but copying still waits until the course has
                        // loaded.
                        if (courseBean != null) {
                            StringUtil.copy(getActivity(), BaseCloudApi.getHttpUrl(SHAREIP + liveId));
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void ShareWithQQ() {
                        if (courseBean != null && teacherBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.QQ, BaseCloudApi.getHttpUrl(SHAREIP + liveId), courseBean.getTitle(),
                                    R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }
                });
            }
        });
    }


    @Override
    protected void init() {
        // The helpers and tab arrays must exist before initDialog and changeLayoutType run,
        // because those use them.
        xpLiveVideoUtil = new XPLiveVideoUtil(getActivity());
        shareUtil = new ShareUtil(getActivity());
        xpSearchUtil = new XPSearchUtil(getActivity());
        payUtil = new PayUtil(getActivity());
        tvType = new TextView[]{tvChat, tvAnchor, tvPlayBack, tvTeach};
        viewType = new View[]{viewChat, viewAnchor, viewPlayBack, viewTeach};

        initDialog();
        initViewPager();
        changeLayoutType();

        // The callback is set before initLivePlay, whose response can call enterLiveRoom on this
        // view.
        superLiveView = findViewById(R.id.super_live_view);
        superLiveView.setSuperLiveViewCallBack(this);
        initLivePlay();
        // The fragment callbacks can only be set here, after initViewPager has created the
        // fragment instances.
        videoChatFgm.setVideoChatFgmCallBack(new VideoChatFgm.VideoChatFgmCallBack() {
            @Override
            public void sendChatMessage(String sendChatMessage) {
                superLiveView.sendTextMessage(sendChatMessage);
            }

            @Override
            public void sendGift(GiftListBean bean) {
                // A gift is addressed to the course's zrId, so it needs the course to be loaded.
                if (courseBean != null) {
                    superLiveView.sendGiftMessage(bean, courseBean.getZrId());
                } else {
                    showToast("赠送礼物失败,请稍后重试");
                }
            }
        });
        // Moving to the playback or teaching content stops the player and the room presence
        // through closeSuperLiveView.
        playBackFgm.setPlayBackFgmCallBack(new PlayBackFgm.PlayBackFgmCallBack() {
            @Override
            public void stopSuperLiveView() {
                closeSuperLiveView();
            }
        });
        aboutTeachFgm.setAboutTeachFgmCallBack(new AboutTeachFgm.AboutTeachFgmCallBack() {
            @Override
            public void stopSuperLiveView() {
                closeSuperLiveView();
            }
        });
    }

    /**
     * 弹框初始化
     */
    private void initDialog() {
        // A report needs the teacher to be loaded and a session; showToLogin shows the login
        // prompt and blocks the report otherwise.
        xpReportDialog = new XPReportDialog(getActivity(), new XPReportDialog.XPReportDialogCallBack() {
            @Override
            public void reportSubmit(String content, int type) {
                if (teacherBean != null && showToLogin()) {
                    xpLiveVideoUtil.initReportSave(getSessionId(), teacherBean.getUserId(), type, content, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            showToast("举报成功");
                        }
                    });
                }

            }
        });
        xpReportDialog.initReportDialog();
        xpPayDialog = new XPPayDialog(getActivity());
        buyVideoDialog = new XPBuyVideoDialog(getActivity());

        // Buy flow: the buy dialog's pay button hides that dialog, then rebuilds the pay dialog
        // and its listener before showing it.
        buyVideoDialog.setBuyVideoDialogListener(new XPBuyVideoDialog.BuyVideoDialogListener() {
            @Override
            public void pay() {
                buyVideoDialog.hideDialog();
                xpPayDialog.initPayDialog();
                xpPayDialog.setPayDialogListener(new XPPayDialog.PayDialogListener() {
                    @Override
                    public void alipay() {
                        // Payway 0 requests an Alipay order; its data string goes to
                        // payUtil.startAlipayPay, and an empty data string starts nothing.
                        xpSearchUtil.coursePayway(getSessionId(), 0, liveId, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                                    String data = jsonObject.optString("data");
                                    payUtil.startAlipayPay(data);
                                }
                            }
                        });


                        // The pay dialog hides at once, without waiting for the order response.
                        xpPayDialog.hideDialog();
                    }

                    @Override
                    public void wechat() {
                        // Payway 1 requests a WeChat order; its data object goes to startWXPay and
                        // is skipped when absent.
                        xpSearchUtil.coursePayway(getSessionId(), 1, liveId, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                if (jsonObject.optJSONObject("data") != null) {
                                    payUtil.startWXPay(jsonObject.optJSONObject("data"));
                                }
                            }
                        });
                        xpPayDialog.hideDialog();
                    }
                });
                xpPayDialog.showDialog();
            }
        });
        xpShareDialog = new XPShareDialog(getActivity());
        xpShareDialog.initShareDialog();
    }

    private void initViewPager() {
        viewPagerFgmUtil = new ViewPagerFgmUtil(getActivity());
        videoChatFgm = new VideoChatFgm();
        anchorInfoFgm = new AnchorInfoFgm();
        playBackFgm = new PlayBackFgm();
        aboutTeachFgm = new AboutTeachFgm();
        Fragment[] fragments = {videoChatFgm, anchorInfoFgm, playBackFgm, aboutTeachFgm};
        View[] views = new RelativeLayout[]{rlChat, rlAnchor, rlPlayBack, rlTeach};
        viewPagerFgmUtil.init(viewPager, fragments, views, new ViewPagerFgmUtil.TabBarCallBack() {
            @Override
            public void changeTabBar(int position) {
                // Only a real page change repaints the tabs; a callback for the page already
                // current does nothing.
                if (currentType != position) {
                    currentType = position;
                    changeLayoutType();
                }
            }
        });
    }

    /**
     * 处理页签文本颜色和下划线显示
     */
    private void changeLayoutType() {
        // For example, currentType 2 colours tvPlayBack with colorA6BBAA and shows only
        // viewPlayBack, while the other three turn black with their underline gone.
        for (int i = 0; i < tvType.length; i++) {
            if (i == currentType) {
                tvType[i].setTextColor(getResources().getColor(R.color.colorA6BBAA));
                viewType[i].setVisibility(View.VISIBLE);
            } else {
                tvType[i].setTextColor(getResources().getColor(R.color.black));
                viewType[i].setVisibility(View.GONE);
            }
        }
    }

    private void initLivePlay() {

        /**
         *
         * 请求课程信息
         */
        xpLiveVideoUtil.requestLiveInfo(liveId, getNoDialogSessionId(), VisitorData.getInstance().getUserId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // Both beans come from the data object's teacher and course entries; if either
                // ends up null, none of the setup below runs.
                teacherBean = GsonUtil.gsonToBean(jsonObject.optJSONObject("data").optJSONObject("teacher"), LiveInfoTeacherBean.class);
                courseBean = GsonUtil.gsonToBean(jsonObject.optJSONObject("data").optJSONObject("course"), LiveInfoCourseBean.class);
                if (courseBean != null && teacherBean != null) {
                    initTitle();
                    /**
                     * 初始化直播信息
                     */
                    videoChatFgm.initViewData(courseBean, teacherBean);
                    anchorInfoFgm.initViewData(courseBean, teacherBean);
                    playBackFgm.initViewData(teacherBean);
                    // hidden 1 hides the viewer count and never starts the 15-second poller.
                    if (courseBean.getHidden() != 1) {
                        initCheckOnline();
                        tvLiveCount.setVisibility(View.VISIBLE);
                    } else {
                        tvLiveCount.setVisibility(View.GONE);
                    }

                    /*
                     * 是否被禁止连麦
                     * */
                    banQuitPusher = courseBean.getPusher() == 1;
                    ivHand.setFocusable(courseBean.getPusher() != 1);
                    ivHand.setImageResource(courseBean.getPusher() == 1 ? R.drawable.a026_center_btndown : R.drawable.a025_center_btnnor_2);
                    /**
                     * 尚未进入直播间时,检查是否需要购买,然后进入直播间
                     */
                    if (!isComeLive) {
                        checkPayFor(courseBean);
                    }
                }

            }
        });
    }

    /**
     * Returns true when a session exists; otherwise shows the login prompt and returns false.
     */
    private boolean showToLogin() {
        if (StringUtil.isEmpty(getNoDialogSessionId())) {
            showToLoginTisDialog(false);
            return false;
        }
        return true;
    }

    private void checkPayFor(LiveInfoCourseBean course) {
        // Type 0 needs login and then a purchase check with the course price. For any other type
        // the else-if's first clause already holds, so the room is entered at once with no login
        // check.
        if (course.getType() == 0) {
            if (showToLogin()) {
                initCourseIfBuy(course, course.getPrice());
            }
        } else if (courseBean.getType() != 0 || courseBean.isLearned()) {
            superLiveView.enterLiveRoom(getNoDialogSessionId(), courseBean.getZrId(), liveId);
            superLiveView.isPlay();
        }
    }

    /**
     * Posts the delayed purchase re-check; it is created on the activity's thread, and onDestroy
     * clears it.
     */
    private Handler handler = new Handler();

    private void initCourseIfBuy(LiveInfoCourseBean course, double price) {

        // The dialogs and address helper are created once and reused on every re-check.
        if (myDialog == null) {
            myDialog = new LoadingDialog(getActivity(), "", "loading");
        }
        if (payTipDialog == null) {
            payTipDialog = new XPPayTipDialog(getActivity());
        }
        if (myAddressUtil == null) {
            myAddressUtil = new XPMyAddressUtil(getActivity());
        }


        xpLiveVideoUtil.requestCourseIfBuy(getSessionId(), liveId, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // Any value other than 1 or 2 leaves the user outside the room with no message.
                int code = jsonObject.optInt("data");
                /**
                 * 判断如果是1 就是未购买的,如果是2你就是已经付款了
                 */
                if (code == 1) {
                    /**
                     *  后台正在处理时,3秒后重新查询
                     */
                    if (jsonObject.optString("desc").equals("后台正在处理,请稍后.....")) {
                        myDialog.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initCourseIfBuy(course, price);
                                myDialog.dismiss();
                            }
                        }, 3000);
                    } else {
                        // The course-info response is not read; it only has to succeed before the
                        // price tip appears.
                        xpLiveVideoUtil.requestCourseInfo(getSessionId(), liveId, VisitorData.getInstance().getUserId(), new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                // price is a double, so a price of 99 is shown as 99.0.
                                payTipDialog.setPrice(String.valueOf(price));
                                payTipDialog.showDialog();
                                payTipDialog.setPayTipDialogListener(new XPPayTipDialog.PayTipDialogListener() {
                                    @Override
                                    public void left() {
                                        payTipDialog.hideDialog();
                                        // Declining the purchase closes this screen.
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void right() {

                                        // With no book attached, no address is needed, so the buy
                                        // dialog is set up with the address row hidden. With a
                                        // book, the chosen address is fetched first to decide
                                        // whether the location row shows.
                                        if (TextUtils.isEmpty(course.getBook())) {
                                            buyVideoDialog.initBuyVideoDialog();
                                            buyVideoDialog.setAddressGone();
                                            buyVideoDialog.setCourseInfo(course.getTitle(), course.getPrice(), course.getBook());
                                        } else {
                                            myAddressUtil.requestAddressGetChoice(getSessionId(), new RequestDataCallBack() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    JSONObject jsonObject = (JSONObject) object;
                                                    if (jsonObject.optJSONObject("data") != null) {
                                                        buyVideoDialog.setShowLocation(true);
                                                    } else {
                                                        buyVideoDialog.setShowLocation(false);
                                                    }
                                                    buyVideoDialog.showDialog();
                                                    buyVideoDialog.setCourseInfo(course.getTitle(), course.getPrice(), course.getBook());
                                                }
                                            });
                                        }

                                    }
                                });
                            }
                        });
                    }

                } else if (code == 2) {
                    // Paid: the room is entered with the no-dialog session and the course zrId,
                    // then playback starts.
                    superLiveView.enterLiveRoom(getNoDialogSessionId(), courseBean.getZrId(), liveId);
                    superLiveView.isPlay();
                }
            }
        });
    }


    /**
     * Polls every 15000 ms for the audience count and writes it into tvLiveCount; an empty value
     * keeps the old text. closeSuperLiveView stops the cycle.
     */
    private void initCheckOnline() {
        if (checkOnLinePeopleUtil == null) {
            checkOnLinePeopleUtil = new CheckOnLinePeopleUtil(getActivity());
        }
        checkOnLinePeopleUtil.cycle(15000, new CheckOnLinePeopleUtil.OnCycleCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCycle() {
                xpLiveVideoUtil.initZbRoomGetUsers(liveId, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        String seePeopleNumber = jsonObject.optJSONObject("data").optString("audience");
                        if (!StringUtil.isEmpty(seePeopleNumber)) {
                            tvLiveCount.setText(seePeopleNumber);
                        }
                    }
                });
            }
        });
    }

    private void closeSuperLiveView() {
        // The player is torn down first, then the poller, and only then is the server told that
        // the viewer left.
        superLiveView.onDestroy();
        if (checkOnLinePeopleUtil != null) {
            checkOnLinePeopleUtil.closeCycle();
        }
        if (isComeLive) {
            // Only a guest with no session id sends the visitor user id; a logged-in user sends an
            // empty string here. This method can run more than once, from back press, destroy and
            // both fragment callbacks; back press clears isComeLive after it.
            xpLiveVideoUtil.initZbRoomExit(liveId, getNoDialogSessionId(), StringUtil.isEmpty(getNoDialogSessionId()) ? VisitorData.getInstance().getUserId() : "", new RequestDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    LogUtil.e("退出直播间人数减少成功");

                }
            });
        }
    }

    @OnClick({R.id.iv_hand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hand:
                // Raising a hand needs login; after that, a ban or a request still pending stops
                // it with a toast.
                if (StringUtil.isEmpty(getNoDialogSessionId())) {
                    showToLoginTisDialog(false);

                } else {


                    if (banQuitPusher) {
                        showToast("教师已禁止全员连麦");
                        return;
                    }
                    // The flag is set when a request is sent and changed through notSendPusher
                    // from the live view, which decides when the 15 s wait ends.
                    if (sendPusherCall) {
                        showToast("已发送连麦请求，请勿在15s内重复发送");
                        return;
                    }


                    /**
                     * 如果是直播状态
                     */
                    if (isComeLive) {
                        // When isQuitPusher is true, the click offers to leave the mic through
                        // closePusher; otherwise a headset warning comes before the request.
                        if (isQuitPusher) {
                            final MySpecificDialog handTipDialog = new MySpecificDialog(getActivity());
                            handTipDialog.initDialog("温馨提示", "是否确定下麦", "取消", "确定下麦", new MySpecificDialog.MyDialogCallBack() {
                                @Override
                                public void onLeftBtnFun() {
                                    handTipDialog.dismiss();

                                }

                                @Override
                                public void onRightBtnFun() {
                                    superLiveView.closePusher();
                                    handTipDialog.dismiss();
                                }
                            });
                            handTipDialog.showDialog();
                        } else {
                            final MySpecificDialog handTipDialog = new MySpecificDialog(getActivity());
                            handTipDialog.initDialog("温馨提示", "插入耳麦再举手，否则上麦有回音哦", "取消", "继续举手", new MySpecificDialog.MyDialogCallBack() {
                                @Override
                                public void onLeftBtnFun() {
                                    handTipDialog.dismiss();


                                }

                                @Override
                                public void onRightBtnFun() {
                                    // The flag is set before the request goes out, so a second tap
                                    // shows the wait toast.
                                    sendPusherCall = true;
                                    superLiveView.sendPusherRequest();
                                    handTipDialog.dismiss();
                                }
                            });
                            handTipDialog.showDialog();


                        }
                    }



                }


                break;
        }
    }


    /*
     *
     * 物理按钮
     * */
    @Override
    public void onBackPressed() {
        // Play mode 1 leaves the screen; mode 2 goes to the live view's own back handling, and any
        // other mode ignores the press.
        if (superLiveView.getPlayMode() == 1) {
            closeSuperLiveView();
            // The room is left, so the close from onDestroy sends no second room exit.
            isComeLive = false;
            super.onBackPressed();
        } else if (superLiveView.getPlayMode() == 2) {
            superLiveView.BackPressed();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is paused only in state 1 and resumed only from state 2.
        if (superLiveView.getPlayState() == 1) {
            superLiveView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (superLiveView.getPlayState() == 2) {
            superLiveView.onResume();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus is registered before the base onCreate runs and unregistered at the end of
        // onDestroy.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The room is torn down before the base destroy runs, while the views and session are
        // still in place. The room-exit request is sent only if the room was actually entered.
        // A purchase re-check still waiting to run is dropped.
        closeSuperLiveView();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Releases the sharing API instance tied to this activity.
        UMShareAPI.get(this).release();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(MessageEvent messageEvent) {
        // Each event id is checked in its own if. RESERVATION_ENROLL moves the pager to the anchor
        // tab and repaints the tabs.
        if (messageEvent.getId() == MessageEvent.RESERVATION_ENROLL) {
            viewPagerFgmUtil.changeViewPagerIndex(ANCHOR);
            currentType = ANCHOR;
            changeLayoutType();
        }
        if (messageEvent.getId() == MessageEvent.SELECT_ADDRESS) {
            // The first payload item is the chosen address as a String array; the buy dialog is
            // created if missing and refreshed with it.
            String[] datas = (String[]) messageEvent.getMessage()[0];
            if (buyVideoDialog == null) {
                buyVideoDialog = new XPBuyVideoDialog(getActivity());
            }
            buyVideoDialog.refreshowData(datas);
        }
        // After payment a completion dialog shows; if the course has loaded, the room is entered
        // and playback starts.
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {
            if (xpShareRewardDialog == null) {
                xpShareRewardDialog = new XPShareRewardDialog(getActivity());
            }
            xpShareRewardDialog.initShareRewardDialog();
            xpShareRewardDialog.initShareRewardDialogData("", "支付完成");
            xpShareRewardDialog.showDialog();
            if (courseBean != null) {
                superLiveView.enterLiveRoom(getNoDialogSessionId(), courseBean.getZrId(), liveId);
                superLiveView.isPlay();
            }

        }
        /**
         * 登录成功后,也刷新一下数据
         */
        if (messageEvent.getId() == MessageEvent.CHECK_LOGIN) {
            // After login the info request is sent again; there, checkPayFor runs only if the user
            // is not yet in the room.
            if (!StringUtil.isEmpty(getNoDialogSessionId())) {
                initLivePlay();
            }


        }
    }


    /**
     * Entry point: puts liveId under the same key that InitData reads.
     */
    public static void actionStart(Context context, int liveId) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.xp.yizhi.ui.live.act.LiveInfoAct.liveId", liveId);
        IntentUtil.intentToActivity(context, LiveInfoAct.class, bundle);
    }

    @Override
    public void startLiveVideo() {
        // The player asks to start: this reruns the purchase check used on load, and nothing
        // happens before the course info arrives.
        if (courseBean != null) {
            checkPayFor(courseBean);
        }

    }

    @Override
    public void actHideTitleBar(boolean isHide) {
        if (isHide) {
            hideTitleBar();


        } else {
            setTitleBarVisibility(View.VISIBLE);

        }
    }

    @Override
    public void actFullHideLayout(boolean isHide) {
        // Full-screen mode hides the tab and chat area below the player.
        rlLiveRoomFrag.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getChatMessage(LiveChatMessage message) {
        videoChatFgm.getChatMessage(message);
    }

    @Override
    public void isComeLive(boolean isComeLive) {
        // This room-presence flag is read by the hand-raise click, closeSuperLiveView and
        // initLivePlay, and is also passed to the chat fragment.
        this.isComeLive = isComeLive;
        videoChatFgm.isEnterLiveRoom(isComeLive);
    }

    @Override
    public void notSendPusher(boolean sendPusherCall) {
        this.sendPusherCall = sendPusherCall;
    }

    @Override
    public void isQuitPusher(boolean isQuitPusher) {
        // The button gets the same treatment as under a ban: unfocusable with the pressed image
        // while true.
        this.isQuitPusher = isQuitPusher;
        ivHand.setFocusable(!isQuitPusher);
        ivHand.setImageResource(isQuitPusher ? R.drawable.a026_center_btndown : R.drawable.a025_center_btnnor_2);
    }

    @Override
    public void isSendGiftSuccess(GiftListBean bean) {
        videoChatFgm.sendGiftSuccess(bean);
    }

    @Override
    public void isSendMessageSuccess() {
        videoChatFgm.sendMessageSuccess();
    }

    /**
     * 是否被禁止连麦
     *
     * @param banQuitPusher
     */
    @Override
    public void banQuitPusher(boolean banQuitPusher) {
        // A ban update from the live view replaces the value taken from the course's pusher field
        // at load.
        this.banQuitPusher = banQuitPusher;
        ivHand.setFocusable(!banQuitPusher);
        ivHand.setImageResource(banQuitPusher ? R.drawable.a026_center_btndown : R.drawable.a025_center_btnnor_2);
    }

    /**
     * 被拉黑
     */
    @Override
    public void addBlackUser() {
        showToast("您已被拉黑");
        // The BLACK_USER event carries the message before this screen closes.
        postEvent(MessageEvent.BLACK_USER, "您已被拉黑");
        finish();


    }

    @Override
    public void finishAct(String cause) {
        // The cause toLogin means the user was logged out elsewhere: user data is cleared without
        // finishing here. Any other cause is shown and then closes the screen.
        if (cause.equals("toLogin")) {
            showToast("您已被踢下线，请新登录");
            clearUserData();
        } else {
            showToast(cause);
            finish();
        }


    }
}
