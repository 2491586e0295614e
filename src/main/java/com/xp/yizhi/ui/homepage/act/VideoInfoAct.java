/*
 * Shows one course's detail screen: a video player or a live-reservation cover image on top, and
 * an introduction/catalogue pager below. init creates the helpers and dialogs, wires the player
 * callback and the pager, then requestData loads the course and teacher JSON into courseBean and
 * teacherBean. Most later actions read those two fields, so they have nothing to work with until
 * that first response arrives. Starting playback goes straight to the player for learned or
 * zero-price courses; paid type-0 courses go through CourseIfBuy, which polls purchase state and
 * then opens the buy and pay dialogs. EventBus events for address choice, payment success and
 * login feed back into the same dialogs, the enrolment label and the data reload.
 */
package com.xp.yizhi.ui.homepage.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.core.common.widget.dialog.LoadingDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.VideoCourseBean;
import com.xp.yizhi.bean.VideoTeacherBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.fgm.VideoIntroductionFgm;
import com.xp.yizhi.ui.homepage.fgm.VideoMenuFgm;
import com.xp.yizhi.ui.homepage.playview.SuperPlayerConst;
import com.xp.yizhi.ui.homepage.playview.SuperPlayerModel;
import com.xp.yizhi.ui.homepage.playview.SuperPlayerView;
import com.xp.yizhi.ui.homepage.util.XPVideoIntroductionUtil;
import com.xp.yizhi.ui.live.util.XPSearchUtil;
import com.xp.yizhi.ui.usercenter.act.CallCustomService;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;
import com.xp.yizhi.utils.PayUtil;
import com.xp.yizhi.utils.ShareUtil;
import com.xp.yizhi.utils.xp.XPBuyVideoDialog;
import com.xp.yizhi.utils.xp.XPPayDialog;
import com.xp.yizhi.utils.xp.XPReportDialog;
import com.xp.yizhi.utils.xp.XPShareDialog;
import com.xp.yizhi.utils.xp.XPShareRewardDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the report dialog callback so that reportSubmit receives the text and number picked
 * in xpReportDialog, which is created with this activity as its listener.
 */
public class VideoInfoAct extends MyTitleBarActivity implements XPReportDialog.XPReportDialogCallBack {

    /**
     * Looked up with findViewById in init rather than bound, and used directly by the back and
     * lifecycle methods, which therefore rely on init having run.
     */
    private SuperPlayerView mSuperVodPlayerView;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.view_introduction)
    View viewIntroduction;
    @BindView(R.id.rl_introduction)
    RelativeLayout rlIntroduction;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.view_menu)
    View viewMenu;
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab positions; they match the fragment order in initViewPager and the position the pager
     * callback reports.
     */
    private static final int INTRODUCTION = 0;//简介
    private static final int MENU = 1;//目录
    /**
     * Read from the launch bundle, -1 when the key is missing; every course, enrol and payment
     * request sends it.
     */
    private int COURSEID;
    /**
     * 1 shows the video player, 2 shows the reservation cover image; any other value, including
     * the -1 default, leaves both views as the layout declares them.
     */
    private int VIDEOORLIVE;

    private ViewPagerFgmUtil viewPagerFgmUtil;
    /**
     * Starts at INTRODUCTION, which changeLayoutType applies once in init before any swipe.
     */
    private int currentType = INTRODUCTION;
    private VideoIntroductionFgm videoIntroductionFgm;
    private VideoMenuFgm videoMenuFgm;
    /**
     * Filled only from the requestData response; courseBean being non-null is the sign that course
     * data has loaded.
     */
    private VideoCourseBean courseBean;
    private VideoTeacherBean teacherBean;
    private XPReportDialog xpReportDialog;
    private XPShareDialog xpShareDialog;


    private XPShareRewardDialog xpShareRewardDialog;
    private XPPayDialog xpPayDialog;
    private XPSearchUtil xpSearchUtil;
    private PayUtil payUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_video_info;
    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        // Keys must match the ones written by actionStart.
        COURSEID = bundle.getInt("VideoInfoAct.courseId", -1);
        VIDEOORLIVE = bundle.getInt("VideoInfoAct.Live", -1);
    }

    @Override
    protected void InitSetting() {
        super.InitSetting();
        setFloatTitle(true);
    }


    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;


    @BindView(R.id.iv_live_reservation)
    ImageView ivLiveReservation;
    @BindView(R.id.ll_video_i_m)
    LinearLayout llVideoIM;

    @BindView(R.id.tv_custom_service)
    TextView tvCustomService;

    @Override
    protected void initTitle() {
        // Runs again from requestData once the course loads, so the title becomes the course name
        // and the listeners below are set again; before that the title text is empty.
        setTitle(true, courseBean != null ? courseBean.getTitle() : "", R.drawable.top_icon_1012);
        titleBar.getLeftImage().setImageResource(R.drawable.nav_icon_009);

        // Alpha 0 makes the bar background fully transparent, so the mask drawable set on
        // rl_title_bar below is what shows over the player.
        titleBar.setBackgroundColor(Color.argb(0, 11, 11, 11));

        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon closes the other dialog first so the report and share dialogs are
                // never open together.
                xpShareDialog.hideDialog();
                xpReportDialog.showDialog();
            }
        });

        findViewById(R.id.rl_title_bar).setBackground(getResources().getDrawable(R.drawable.aa009_top_on_mask));

        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        TextView tvRightText = titleBar.getRightTextView();
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("");
        tvRightText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_icon_2012), null, null, null);
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xpReportDialog.hideDialog();
                // Each share target builds its link as getHttpUrl(SHAREIP + course id), e.g.
                // course 42 gives getHttpUrl("share/42"); with no course loaded the callback only
                // closes the dialog.
                xpShareDialog.showDialog(new XPShareDialog.ShareCallBack() {
                    @Override
                    public void ShareWithWeiXin() {
                        if (courseBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, BaseCloudApi.getHttpUrl(SHAREIP + courseBean.getCourseId()), courseBean.getTitle(), R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void ShareWithWeiXinPenYou() {
                        if (courseBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, BaseCloudApi.getHttpUrl(SHAREIP + courseBean.getCourseId()), courseBean.getTitle(), R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void CopyLink() {
                        if (courseBean != null) {
                            StringUtil.copy(getActivity(),BaseCloudApi.getHttpUrl(SHAREIP + courseBean.getCourseId()));
                        }
                        xpShareDialog.hideDialog();
                    }

                    @Override
                    public void ShareWithQQ() {
                        if (courseBean != null) {
                            shareUtil.shareUrl(SHARE_MEDIA.QQ, BaseCloudApi.getHttpUrl(SHAREIP + courseBean.getCourseId()), courseBean.getTitle(), R.mipmap.ic_launcher, teacherBean.getIntroduce());
                        }
                        xpShareDialog.hideDialog();
                    }
                });
            }
        });
    }

    private ShareUtil shareUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so it can complete a share flow that returns
        // through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private XPVideoIntroductionUtil videoIntroductionUtil;

    @Override
    protected void init() {

        // Helpers are created here, before the dialogs and before requestData, because all later
        // callbacks call into them.
        videoIntroductionUtil = new XPVideoIntroductionUtil(getActivity());
        shareUtil = new ShareUtil(getActivity());
        myAddressUtil = new XPMyAddressUtil(getActivity());
        xpSearchUtil = new XPSearchUtil(getActivity());
        payUtil = new PayUtil(getActivity());

        xpReportDialog = new XPReportDialog(getActivity(), this);
        xpReportDialog.initReportDialog();

        xpShareDialog = new XPShareDialog(getActivity());
        xpShareDialog.initShareDialog();

        xpShareRewardDialog = new XPShareRewardDialog(getActivity());

        xpPayDialog = new XPPayDialog(getActivity());


        buyVideoDialog = new XPBuyVideoDialog(getActivity());
        // Confirming the buy dialog closes it and opens the pay dialog; the pay listener is set
        // again on every confirm.
        buyVideoDialog.setBuyVideoDialogListener(new XPBuyVideoDialog.BuyVideoDialogListener() {
            @Override
            public void pay() {
                buyVideoDialog.hideDialog();
                xpPayDialog.initPayDialog();
                xpPayDialog.setPayDialogListener(new XPPayDialog.PayDialogListener() {
                    @Override
                    public void alipay() {
                        xpPayDialog.hideDialog();
                        // Channel 0; the response's "data" string is handed unchanged to
                        // startAlipayPay, and an empty string stops the flow without a message.
                        xpSearchUtil.coursePayway(getSessionId(), 0, COURSEID, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                                    String data = jsonObject.optString("data");

                                    payUtil.startAlipayPay(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void wechat() {
                        xpPayDialog.hideDialog();
                        // Channel 1; here "data" must be a JSON object, which is handed to
                        // startWXPay. These callbacks only start payment; the enrolment update in
                        // this class is done in onEvent on PAY_SUCCESS.
                        xpSearchUtil.coursePayway(getSessionId(), 1, COURSEID, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                if (jsonObject.optJSONObject("data") != null) {
                                    payUtil.startWXPay(jsonObject.optJSONObject("data"));
                                }


                            }
                        });
                    }
                });
                xpPayDialog.showDialog();
            }
        });


        mSuperVodPlayerView = findViewById(R.id.superVodPlayerView);
        mSuperVodPlayerView.setSuperVideoViewCallBack(new SuperPlayerView.SuperVideoViewCallBack() {
            @Override
            public void startVideo() {
                // Learned courses and ones priced 0 play at once; otherwise only type 0 continues,
                // asking for login first and then checking purchase state in CourseIfBuy. Other
                // types ignore the tap.
                if (courseBean != null) {
                    if (courseBean.isLearned() || courseBean.getPrice() == 0.00) {
                        initPlayVideo();
                        mSuperVodPlayerView.isPlay();
                    } else {
                        if (courseBean.getType() == 0) {
                            if (StringUtil.isEmpty(getNoDialogSessionId())) {
                                showToLoginTisDialog(false);
                            } else {

                                CourseIfBuy();

                            }
                        }
                    }

                }
            }

            @Override
            public void hideLayout(boolean hide) {
                // Passes the player's show or hide request on to the llVideoIM container.
                llVideoIM.setVisibility(hide ? View.GONE : View.VISIBLE);
            }

            @Override
            public void hideTitleBar(boolean hide) {
                if (hide) {
                    VideoInfoAct.this.hideTitleBar();
                } else {
                    setTitleBarVisibility(View.VISIBLE);
                }
            }
        });

        // changeLayoutType styles the tabs for the starting position; requestData is asynchronous,
        // so init returns before the course data is there.
        initViewPager();
        changeLayoutType();
        requestData();

        // videoMenuFgm exists only after initViewPager, so this callback must be registered after
        // it; the menu fragment uses it to stop playback.
        videoMenuFgm.setVideoMenuFgmCallBack(new VideoMenuFgm.VideoMenuFgmCallBack() {
            @Override
            public void stopSuperPlayerView() {
                mSuperVodPlayerView.stopSuperPlayerView();
            }
        });


    }

    private XPMyAddressUtil myAddressUtil;

    private XPBuyVideoDialog buyVideoDialog;

    private void initViewPager() {
        viewPagerFgmUtil = new ViewPagerFgmUtil(getActivity());
        videoIntroductionFgm = new VideoIntroductionFgm();
        videoMenuFgm = new VideoMenuFgm();
        Fragment[] fragments = new Fragment[]{videoIntroductionFgm, videoMenuFgm};
        // Tab views are in the same order as the fragments, so view i goes with page i.
        View[] views = new RelativeLayout[]{rlIntroduction, rlMenu};
        viewPagerFgmUtil.init(viewPager, fragments, views,
                new ViewPagerFgmUtil.TabBarCallBack() {
                    @Override
                    public void changeTabBar(int position) {
                        // Restyles only on a real change of page, keeping currentType in step with
                        // the pager.
                        if (currentType != position) {
                            currentType = position;
                            changeLayoutType();
                        }
                    }
                });
    }

    /**
     * The selected tab gets colorA6BBAA text and its underline view, and the other tab gets black
     * text with its underline gone; a value other than 0 or 1 changes nothing.
     */
    private void changeLayoutType() {
        switch (currentType) {
            case INTRODUCTION:
                tvIntroduction.setTextColor(getResources().getColor(R.color.colorA6BBAA));
                tvMenu.setTextColor(getResources().getColor(R.color.black));
                viewIntroduction.setVisibility(View.VISIBLE);
                viewMenu.setVisibility(View.GONE);
                break;
            case MENU:
                tvIntroduction.setTextColor(getResources().getColor(R.color.black));
                tvMenu.setTextColor(getResources().getColor(R.color.colorA6BBAA));
                viewIntroduction.setVisibility(View.GONE);
                viewMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void requestData() {
        // Uses the no-dialog session id so the page also loads for users who are not logged in;
        // the visitor's user id is sent as well.
        videoIntroductionUtil.requestVideoIntroduction(COURSEID, getNoDialogSessionId(), VisitorData.getInstance().getUserId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // Teacher and course come as nested JSON strings under "data"; if the course does
                // not parse, none of the views below are updated.
                teacherBean = GsonUtil.gsonToBean(dataObject.optString("teacher"), VideoTeacherBean.class);
                courseBean = GsonUtil.gsonToBean(dataObject.optString("course"), VideoCourseBean.class);
                if (courseBean != null) {
                    initTitle();
                    videoIntroductionFgm.initViewData(courseBean, teacherBean);
                    // The menu fragment is keyed by the teacher's user id, not by the course.
                    videoMenuFgm.initViewData(teacherBean.getUserId());


                    // VIDEOORLIVE picks the top area: 1 shows the player, 2 hides it, shows the
                    // course image in ivLiveReservation and relabels the customer service button.
                    if (VIDEOORLIVE == 1) {
                        mSuperVodPlayerView.setVisibility(View.VISIBLE);
                        ivLiveReservation.setVisibility(View.GONE);
                    } else if (VIDEOORLIVE == 2) {

                        tvCustomService.setText("官方客服");

                        mSuperVodPlayerView.setVisibility(View.GONE);
                        ivLiveReservation.setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(VideoInfoAct.this,
                                BaseCloudApi.getFileUrl(courseBean.getImage()),
                                R.drawable.bg,
                                ivLiveReservation);
                    }
                    // Logged-in users only: requestCollect(2) queries the follow state, and
                    // setJoinLearned matches the enrol button to the server's learned flag.
                    if (!StringUtil.isEmpty(getNoDialogSessionId())) {
                        requestCollect(2);
                        setJoinLearned(courseBean.isLearned());
                    }
                }
            }
        });
    }

    /**
     * 播放课程录播视频
     */
    private void initPlayVideo() {
        // Set before playback starts so the enrol handler in onViewClicked does not start the same
        // video again.
        isPlay = true;
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        // Only the recorded-video URL is set on the model before it is handed to the player.
        superPlayerModel.videoURL = courseBean.getRecordUrl();
        mSuperVodPlayerView.playWithSuperPlayerMode(superPlayerModel);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * @param context
     * @param courseId
     * @param Live     1为视频 2为预约直播
     */
    public static void actionStart(Context context, int courseId, int Live) {
        // Writes the two keys InitData reads; Live follows the same 1 or 2 meaning as VIDEOORLIVE.
        Bundle bundle = new Bundle();
        bundle.putInt("VideoInfoAct.courseId", courseId);
        bundle.putInt("VideoInfoAct.Live", Live);
        IntentUtil.intentToActivity(context, VideoInfoAct.class, bundle);
    }

    /**
     * Path segment put in front of the course id when building share links.
     */
    private final String SHAREIP = "share/";


    @OnClick({R.id.tv_add, R.id.tv_attention, R.id.tv_custom_service})
    public void onViewClicked(View view) {
        // Login is checked first; while teacherBean is still null, taps on these three views do
        // nothing.
        if (StringUtil.isEmpty(getNoDialogSessionId())) {
            showToLoginTisDialog(false);
        } else if (teacherBean != null) {
            switch (view.getId()) {
                case R.id.tv_add:

                    // Learned courses are un-enrolled; otherwise type 1 courses are enrolled
                    // directly and any other type goes through the purchase check.
                    if (courseBean.isLearned()) {
                        videoIntroductionUtil.requestCourseCancelLearn(getSessionId(), COURSEID, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                setJoinLearned(false);
                            }
                        });
                    } else {
                        if (courseBean.getType() == 1) {
                            videoIntroductionUtil.requestCourseLearn(getSessionId(), COURSEID, new RequestDataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    setJoinLearned(true);
                                    // After enrolling, video mode starts playback once if it is
                                    // not already playing, while reservation mode shows a notice
                                    // dialog; both then post RESERVATION_ENROLL.
                                    if (VIDEOORLIVE != 2) {
                                        if (!isPlay) {
                                            initPlayVideo();
                                            mSuperVodPlayerView.isPlay();
                                        }
                                    }
                                    if (VIDEOORLIVE == 2) {
                                        xpShareRewardDialog.initShareRewardDialog();
                                        xpShareRewardDialog.initShareRewardDialogData("通知", "您已经报名成功，直播视频将在开播前一小时通知您！");
                                        xpShareRewardDialog.showDialog();
                                    }
                                    postEvent(MessageEvent.RESERVATION_ENROLL, new Object());
                                }
                            });
                        } else {
                            CourseIfBuy();
                        }
                    }

                    break;
                case R.id.tv_attention:
                    // The toast shows at once, before the request returns; the button label only
                    // changes in the requestCollect callback.
                    if (isCollect) {
                        requestCollect(3);
                        showToast("已取消关注");
                    } else {
                        requestCollect(1);
                        showToast("已关注");
                    }
                    break;
                case R.id.tv_custom_service:
                    CallCustomService.actionStart(getActivity());
                    break;
            }
        }
    }

    private LoadingDialog myDialog;
    private Handler handler = new Handler();

    /**
     * Asks the server for purchase state: data 2 plays the video, data 1 shows loading and either
     * polls again or opens the buy flow, and any other value does nothing.
     */
    public void CourseIfBuy() {
        if (myDialog == null) {
            // Created once and reused by every poll, so repeated calls do not stack loading
            // dialogs.
            myDialog = new LoadingDialog(getActivity(), "", "loading");
        }

        videoIntroductionUtil.requestCourseIfBuy(getSessionId(), COURSEID, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int code = jsonObject.optInt("data");
                if (code == 2) {
                    initPlayVideo();
                    mSuperVodPlayerView.isPlay();
                }
                if (code == 1) {
                    myDialog.show();
                    if (jsonObject.optString("desc").equals("后台正在处理,请稍后.....")) {
                        // While the server returns this exact processing text, the check runs
                        // again each 2000 ms; onDestroy clears any pending run through the same
                        // handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CourseIfBuy();
                                myDialog.dismiss();
                            }
                        }, 2000);
                    } else {
                        myDialog.dismiss();
                        // The response to this reload is not read; the buy dialog is filled from
                        // the courseBean already loaded by requestData.
                        videoIntroductionUtil.requestVideoIntroduction(COURSEID, getSessionId(), VisitorData.getInstance().getUserId(), new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                // A course with no book needs no delivery address, so the dialog
                                // is set up with the address section hidden.
                                if (TextUtils.isEmpty(courseBean.getBook())) {
                                    buyVideoDialog.initBuyVideoDialog();
                                    buyVideoDialog.setAddressGone();
                                    buyVideoDialog.setCourseInfo(courseBean.getTitle(), courseBean.getPrice(), courseBean.getBook());
                                } else {
                                    // A course with a book asks for the chosen address; a non-null
                                    // "data" object turns the location row on before the dialog is
                                    // shown.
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
                                            buyVideoDialog.setCourseInfo(courseBean.getTitle(), courseBean.getPrice(), courseBean.getBook());
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Window mode leaves the activity as usual, full screen hands Back to the player, and any
        // other mode ignores the key.
        if (mSuperVodPlayerView.getPlayMode() == SuperPlayerConst.PLAYMODE_WINDOW) {
            super.onBackPressed();
        } else if (mSuperVodPlayerView.getPlayMode() == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
            mSuperVodPlayerView.BackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle is forwarded to the player only while it is playing; onPause below uses the
        // same test.
        if (mSuperVodPlayerView.getPlayState() == SuperPlayerConst.PLAYSTATE_PLAY && mSuperVodPlayerView != null) {
            mSuperVodPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSuperVodPlayerView.getPlayState() == SuperPlayerConst.PLAYSTATE_PLAY && mSuperVodPlayerView != null) {
            mSuperVodPlayerView.onPause();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers before super.onCreate so the subscription exists during creation; onEvent
        // creates its dialogs itself if they are still null.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        // Drops a pending purchase poll, then releases the player before the activity tears down.
        handler.removeCallbacksAndMessages(null);
        mSuperVodPlayerView.onDestroy();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the dialog and view changes below are made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // SELECT_ADDRESS carries a String[] in message[0], which is passed to the buy dialog. The dialog
        // is created here if the event comes before init.
        if (messageEvent.getId() == MessageEvent.SELECT_ADDRESS) {
            Object[] message = messageEvent.getMessage();
            String[] datas = (String[]) message[0];
            if (buyVideoDialog == null) {
                buyVideoDialog = new XPBuyVideoDialog(getActivity());
            }
            buyVideoDialog.refreshowData(datas);
        }

        // Payment success shows a completion dialog, marks the course learned, and in reservation
        // mode fills the same dialog again with the enrol notice; setJoinLearned here needs
        // courseBean to be loaded.
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {


            if (xpShareRewardDialog == null) {
                xpShareRewardDialog = new XPShareRewardDialog(getActivity());
            }

            xpShareRewardDialog.initShareRewardDialog();
            xpShareRewardDialog.initShareRewardDialogData("", "支付完成");
            xpShareRewardDialog.showDialog();

            setJoinLearned(true);
            if (VIDEOORLIVE == 2) {
                xpShareRewardDialog.initShareRewardDialog();
                xpShareRewardDialog.initShareRewardDialogData("通知", "您已经报名成功，直播视频将在开播前一小时通知您！");
                xpShareRewardDialog.showDialog();
            }
            postEvent(MessageEvent.RESERVATION_ENROLL, new Object());
        }

        // After a login event, course, follow and enrol state are loaded again, but only if a
        // session now exists.
        if (messageEvent.getId() == MessageEvent.CHECK_LOGIN && !StringUtil.isEmpty(getNoDialogSessionId())) {
            requestData();
        }
    }

    /**
     * Set by initPlayVideo and not reset anywhere in this class.
     */
    private boolean isPlay = false;
    /**
     * Follow state as last shown on tvAttention; onViewClicked reads it to choose between follow
     * and unfollow.
     */
    private boolean isCollect = false;
    private int DEFAULT_APPID = 0;
    private String DEFAULT_FILEID = "YOUR_FILE_ID";

    /**
     * Callers pass 1 to follow, 2 to query and 3 to unfollow. For type 2 the reply sets the flag
     * first (data 1 gives false, data 2 gives true), and then the flag is always inverted and the
     * label drawn from it: data 1 ends followed, data 2 ends unfollowed. For types 1 and 3 the
     * current flag simply flips, e.g. false becomes true and shows the followed label.
     */
    private void requestCollect(int type) {
        videoIntroductionUtil.requestCollect(type, getNoDialogSessionId(), teacherBean.getUserId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int data = jsonObject.optInt("data");
                if (type == 2) {
                    if (data == 1) {
                        isCollect = false;
                    } else if (data == 2) {
                        isCollect = true;
                    }
                }
                if (isCollect) {
                    isCollect = false;
                    tvAttention.setText("关注讲师");
                    tvAttention.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.nav_icon_2009), null, null);
                    tvAttention.setTextColor(getResources().getColor(R.color.colorB7B7B7));
                } else {
                    isCollect = true;
                    tvAttention.setText("已关注");
                    tvAttention.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.nav_icon_2010), null, null);
                    tvAttention.setTextColor(getResources().getColor(R.color.colorBC1318));
                }

            }
        });
    }

    /**
     * Updates courseBean as well as the button so later startVideo and tv_add taps see the new
     * state; courseBean must be non-null.
     */
    private void setJoinLearned(boolean learned) {
        courseBean.setLearned(learned);
        if (learned) {
            tvAdd.setText("报名成功");
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.nav_icon_3010), null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.colorBC1318));
        } else {
            tvAdd.setText("加入学习");
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.nav_icon_3009), null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.colorB7B7B7));
        }
    }

    @Override
    public void reportSubmit(String content, int number) {
        if (StringUtil.isEmpty(getNoDialogSessionId())) {
            showToLoginTisDialog(false);
        } else if (teacherBean != null) {
            videoIntroductionUtil.initReportSave(getSessionId(), teacherBean.getUserId(), number, content, new RequestDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    showToast("举报成功");
                }
            });
        }
    }


}
