/*
 * Hosts a live class inside a FrameLayout: a video root view, a whiteboard above it, and either a
 * small or a large playback controller on top. enterLiveRoom starts a chain of async steps:
 * checkSessionId gets either a visitor identity or the user's signature, loginIM signs in to the
 * classroom SDK, TICJoinClassroom joins the room, and initLiveWhiteboard registers this view with
 * the shared observables and reports entry through the callback. onRecvMessage reads custom IM
 * elements to switch between video and whiteboard and to drive the hand-raise state held in
 * pusherNoBack, isQuitPusher and a Handler timeout. The controllers call back into liveController
 * to swap layouts and screen orientation. setSuperLiveViewCallBack must be called before
 * enterLiveRoom, because the login and join paths call mCallBack without checking it.
 */
package com.xp.yizhi.ui.live.liveview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserStatusListener;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.msg.ILiveCustomMessage;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;
import com.xp.api.bean.UserData;
import com.xp.api.bean.VisitorData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.GiftListBean;
import com.xp.yizhi.bean.LiveChatMessage;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.observer.ClassEventObservable;
import com.xp.yizhi.ui.live.observer.ClassroomIMObservable;
import com.xp.yizhi.ui.live.observer.UserStatusObservable;
import com.xp.yizhi.ui.live.util.XPLiveVideoUtil;
import com.xp.yizhi.ui.live.util.XPSearchUtil;
import com.xp.yizhi.utils.PayUtil;
import com.xp.yizhi.utils.xp.XPPayDialog;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动直播视图：容纳视频流、白板和直播控制器
 * myNumber        观众的用户Id，用于向直播间标识自己所用
 * sessionId       用户登录后得到的会话信息，游客sessionId为空
 */
public class SuperLiveView extends FrameLayout implements IClassroomIMListener,
        IClassEventListener, TIMUserStatusListener {

    /**
     * Cast to Activity in rotateScreenOrientation, so switching play modes needs the view to be
     * created with an Activity context.
     */
    private Context mContext;
    /**
     * Stored by enterLiveRoom and used only as the course id in the recharge payment requests
     * inside sendGiftMessage.
     */
    private int liveId;

    /**
     * Helper objects for HTTP requests, payment and the recharge dialog, all built once in
     * initView from the same context.
     */
    private XPLiveVideoUtil xpLiveVideoUtil;
    private XPSearchUtil xpSearchUtil;
    private PayUtil payUtil;
    private XPPayDialog payDialog;


    /**
     * Window params are captured by the posted runnable in initView, and full-screen params are
     * built there by reflection; if either is still null, onRequestPlayMode ignores the switch to
     * that mode.
     */
    private ViewGroup.LayoutParams layoutParamWindowMode;
    private ViewGroup.LayoutParams layoutParamFullScreenMode;
    /**
     * Both controller params fill the parent, so the active controller always covers the whole
     * video area.
     */
    private FrameLayout.LayoutParams liveControllerLargeParams;
    private FrameLayout.LayoutParams liveControllerSmallParams;

    /**
     * Used only as the inflation source: its four children are detached from it and re-added
     * directly to this view.
     */
    private ViewGroup rootView;
    private XPAVRootView videoView;
    private WhiteboardView whiteBoardView;
    private TCLiveControllerSmall tcLiveControllerSmall;
    private TCLiveControllerSmall tcLiveControllerLarge;

    /**
     * Starts at 1, so initView adds the small controller and the posted runnable records the
     * window layout params.
     */
    private int playMode = 1;   //1小窗、2全屏
    /**
     * Written only by onPause and onResume, and read back through getPlayState.
     */
    private int currentPlayState = 1;   //1播放、2暂停
    private SuperLiveViewCallBack mCallBack;

    /**
     * Created on the constructing thread; it holds only the 15-second hand-raise timeout, which is
     * cleared in sendPusherRequest and onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true only once initLiveWhiteboard runs after a successful join; it gates the video
     * pause and resume calls and makes logout quit the classroom at most once.
     */
    private boolean isEnterRoom = false;
    /**
     * True only while the teacher has accepted the hand-raise and the local camera and mic are on;
     * logout switches the devices off when it is set.
     */
    private boolean isQuitPusher = false;
    /**
     * Set to true on each hand-raise and to false by any teacher reply (videoType 1–3); the
     * pending timeout acts only while it is still true.
     */
    private boolean pusherNoBack = true;
    /**
     * First set from UserData in enterLiveRoom, then replaced in loginIM by the id actually used
     * to sign in (the visitor id for guests); it serves as the login id, the whiteboard user id
     * and the userId in the hand-raise ext.
     */
    private String myNumber;

    /**
     * Values compared against the data payload of a received custom element; an element whose data
     * matches none of these can still count as a gift through its ext type.
     */
    private final String VIDEO = "video";                   //自定义消息类型
    private final String SCREEN = "screen";
    private final String BOARD = "board";
    private final String SHUTUP = "shutup";
    private final String ADDBLACK = "addBlack";

    /**
     * Implemented by the hosting screen; every room event and every end-of-session decision is
     * reported through it.
     */
    public interface SuperLiveViewCallBack {
        /**
         * 收到聊天消息
         *
         * @param message
         */
        void getChatMessage(LiveChatMessage message);

        /**
         * 隐藏关闭等页面
         *
         * @param isFull 是否全屏
         */
        void actFullHideLayout(boolean isFull);

        void actHideTitleBar(boolean isHide);

        /**
         * 根据结果关闭页面
         *
         * @param showTips 结束提示
         */
        void finishAct(String showTips);

        /**
         * 直播禁言连麦
         *
         * @param isBan 是否被禁连麦
         */
        void banQuitPusher(boolean isBan);

        /**
         * 判断是否能连麦
         *
         * @param isPusher 可以返回true
         */
        void isQuitPusher(boolean isPusher);

        /**
         * 判断是否已经停止连麦
         *
         * @param isPusher 可以返回true
         */
        void notSendPusher(boolean isPusher);

        /**
         * 直播间回调， 判断是否进入完成
         *
         * @param isEnterRoom
         */
        void isComeLive(boolean isEnterRoom);

        /**
         * 发送文字消息成功回调
         */
        void isSendMessageSuccess();

        /**
         * 发送礼物回调返回接口
         */
        void isSendGiftSuccess(GiftListBean giftListBean);

        /**
         * 开始播放视频
         */
        void startLiveVideo();

        /**
         * 拉黑用户回调
         */
        void addBlackUser();
    }


    /**
     * All three constructors do the same setup in initView, so inflating the view from XML or
     * creating it in code gives the same child layout.
     */
    public SuperLiveView(Context context) {
        super(context);
        initView(context);
    }

    public SuperLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局、回调监听
     */
    private void initView(Context context) {
        xpLiveVideoUtil = new XPLiveVideoUtil(context);
        xpSearchUtil = new XPSearchUtil(context);
        payUtil = new PayUtil(context);
        payDialog = new XPPayDialog(context);
        mContext = context;
        // Inflated with a null parent so that its children can be moved out and added to this view
        // instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.super_live_player_view, null);
        /** 直播间资源容器 */
        videoView = rootView.findViewById(R.id.cloud_video_view);
        whiteBoardView = rootView.findViewById(R.id.white_board_view);
        tcLiveControllerSmall = rootView.findViewById(R.id.controller_small);
        tcLiveControllerLarge = rootView.findViewById(R.id.controller_large);

        /** 直播间控制器 */
        liveControllerSmallParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        liveControllerLargeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tcLiveControllerSmall.setLiveController(liveController);
        tcLiveControllerLarge.setLiveController(liveController);
        /** 布局恢复初始态 */
        removeAllViews();
        rootView.removeView(videoView);
        rootView.removeView(whiteBoardView);
        rootView.removeView(tcLiveControllerSmall);
        rootView.removeView(tcLiveControllerLarge);
        // The add order sets the stacking: video at the bottom, whiteboard over it, and the
        // controller on top so it receives touches.
        addView(videoView);
        addView(whiteBoardView);
        if (playMode == 1) {
            addView(tcLiveControllerSmall);
        } else if (playMode == 2) {
            addView(tcLiveControllerLarge);
        }

        /** view尺寸绘制完成 */
        post(new Runnable() {
            @Override
            public void run() {
                if (playMode == 1) {
                    layoutParamWindowMode = getLayoutParams();
                }
                try {
                    // The full-screen params use the parent's own LayoutParams class, found by
                    // reflection, so that setLayoutParams accepts them. For example, in a
                    // LinearLayout parent it builds LinearLayout.LayoutParams(MATCH_PARENT,
                    // MATCH_PARENT). On any exception the field stays null and full-screen
                    // requests are ignored.
                    Class parentLayoutParamClazz = getLayoutParams().getClass();
                    Constructor constructor = parentLayoutParamClazz.getDeclaredConstructor(int.class, int.class);
                    layoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //                                  首先进入直播间                                    ///
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 进入直播间，观察直播间返回回调
     *
     * @param sessionId sessionId==""  游客
     * @param zrId      课堂房间id
     * @param liveId    直播间id
     */
    public void enterLiveRoom(String sessionId, int zrId, int liveId) {
        // liveId is kept for payments; myNumber is set provisionally here and overwritten in
        // loginIM.
        this.liveId = liveId;
        myNumber = String.valueOf(UserData.getInstance().getId());
        checkSessionId(sessionId, zrId, liveId);
    }

    /**
     * 检测用户是否是游客，获取签名后登录IM
     *
     * @param sessionId
     * @param zrId
     * @param liveId
     */

    private void checkSessionId(final String sessionId, final int zrId, final int liveId) {
        // An empty session id means a guest: the server issues a visitor id and signature, which
        // are saved before loginIM reads them back.
        if (StringUtil.isEmpty(sessionId)) {
            //请求游客信息
            HttpCenter.getInstance(mContext).getUserHttpTool().httpUserGetVisitorId(new LoadingErrorResultListener(mContext) {
                @Override
                public void normal(int code, JSONObject json, Object[] finisher) {
                    VisitorData.getInstance().save(GsonUtil.gsonToBean(json.optString("data"), VisitorData.class));
                    loginIM(sessionId, VisitorData.getInstance().getUserId(), VisitorData.getInstance().getUserSig(), zrId, liveId);
                }
            });
        } else {
            // A signed-in user drops any stored visitor identity and uses the account id.
            VisitorData.getInstance().clear();
            final String userId = String.valueOf(UserData.getInstance().getId());
            String userSig = UserData.getInstance().getUserSig();
            // A cached signature is reused; otherwise one is requested. If the request returns an
            // empty signature, login never starts and no callback fires.
            if (StringUtil.isEmpty(userSig)) {
                xpLiveVideoUtil.initGenusersig(sessionId, 15552000, 1, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        String userSig = ((JSONObject) object).optJSONObject("data").optString("userSig");
                        if (!StringUtil.isEmpty(userSig)) {
                            UserData.getInstance().setUserSig(userSig);
                            loginIM(sessionId, userId, UserData.getInstance().getUserSig(), zrId, liveId);
                        }
                    }
                });
            } else {
                loginIM(sessionId, userId, userSig, zrId, liveId);
            }
        }
    }

    private void loginIM(final String sessionId, final String userId, final String userSig, final int zrId, final int liveId) {
        // myNumber now holds the id that is passed to the login call.
        myNumber = userId;
        TICManager.getInstance().login(myNumber, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("DataConsts---腾讯IM登录成功：");
                // The user-status listener is attached only after a successful login, and
                // TICJoinClassroom is called only from here.
                TICManager.getInstance().setUserStatusListener(UserStatusObservable.getInstance());
                TICJoinClassroom(zrId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Error code 70001 makes the view fetch a fresh signature and call loginIM again
                // with it; any other code ends the page with a retry message.
                switch (errCode) {
                    case 70001:
                        xpLiveVideoUtil.initGenusersig(sessionId, 15552000, 1, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                String userSig = ((JSONObject) object).optJSONObject("data").optString("userSig");
                                if (!StringUtil.isEmpty(userSig)) {
                                    UserData.getInstance().setUserSig(userSig);
                                    loginIM(sessionId, userId, userSig, zrId, liveId);
                                }
                            }
                        });
                        break;
                    default:
                        LogUtil.e("DataConsts---腾讯IM登录失败：" + module + " " + errCode + " " + errMsg);
                        mCallBack.finishAct("TICSDK登陆失败,请稍后重进");
                        break;
                }
            }
        });
    }

    /**
     * 加入直播间信息
     *
     * @param zrId
     */
    private void TICJoinClassroom(int zrId) {
        // A user type of 2 joins as TEACHER; every other type joins as STUDENT.
        int type = UserData.getInstance().getType();
        // The speaker opens automatically while camera and mic stay off until a hand-raise is
        // accepted. IM and class events go to the singleton observables, which pass them on to
        // observers added later.
        TICClassroomOption option = ((TICClassroomOption) new TICClassroomOption()
                .setRoomId(zrId)    //直播间ID
                .controlRole("user")
                .setRole(type == 2 ? TICClassroomOption.Role.TEACHER : TICClassroomOption.Role.STUDENT)
                .autoSpeaker(true)  //自动打开扬声器
                .autoCamera(false)  //不自动打开摄像头
                .autoMic(false))    //不自动打开麦克风
                .setClassroomIMListener(ClassroomIMObservable.getInstance())
                .setClassEventListener(ClassEventObservable.getInstance());
        TICManager.getInstance().joinClassroom(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("互动直播播放成功：");
                initLiveWhiteboard();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("互动直播播放失败：" + errCode + errMsg);
                // Code 10015 closes the page with a dissolved-room message. For other errors,
                // "toLogin" is sent when the IM SDK has no logged-in user, and an empty tip
                // otherwise.
                switch (errCode) {
                    case 10015:
                        mCallBack.finishAct("房间已解散");
                        break;
                    default:
                        if (StringUtil.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            mCallBack.finishAct("toLogin");
                        } else {
                            mCallBack.finishAct("");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 开启白板
     */
    private void initLiveWhiteboard() {
        /** 添加通知监听 */
        ClassEventObservable.getInstance().addObserver(this);
        ClassroomIMObservable.getInstance().addObserver(this);
        UserStatusObservable.getInstance().addObserver(this);
        WhiteboardManager.getInstance().getConfig()
                .setTimePeriod(300)        //白板数据发送频率
                .setPaintSize(6)           //白板画笔的粗细
                .setPaintColor(Color.BLACK)//画笔的初始颜色
                .setBackgroundColor(Color.WHITE)//白板的背景颜色
                .setUserId(myNumber);    //用户ID

        // Viewers cannot draw on the board; it only shows strokes synced from the room.
        whiteBoardView.setWhiteboardEnable(false);//设置false关闭白板书写
        whiteBoardView.setZOrderMediaOverlay(true);//白板置于媒体层之上
        videoView.setLocalFullScreen(false);     //关闭本地画面全屏
        videoView.setAutoOrientation(false);     //关闭自动旋转
        // Hands videoView to the SDK as its render target; the join must have succeeded before
        // this call.
        TICManager.getInstance().setAvRootView(videoView);
        // Only now are pause, resume and quitClassroom enabled, and the host is told that entry is
        // complete.
        isEnterRoom = true;
        mCallBack.isComeLive(isEnterRoom);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //                                 互动直播可用方法                                    ///
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 打开或关闭本机摄像头和麦克风
     */
    public void setAutoMicAndCamera(final boolean auto) {
        // Camera and mic are switched independently, so one can fail while the other succeeds. A
        // failed open shows a permission hint, and a failed close shows an empty toast text.
        TICManager.getInstance().enableCamera(0, auto, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e(auto ? "打开本机摄像头成功" : "关闭本机摄像头成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                MyToast.showToast(mContext, auto ? "打开本机摄像头失败,请检查是否给予权限" : "");
            }
        });
        TICManager.getInstance().enableMic(auto, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e(auto ? "打开本机麦克风成功" : "关闭本机麦克风成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                MyToast.showToast(mContext, auto ? "打开本机麦克风失败,请检查是否给予权限" : "");
            }
        });
    }

    /**
     * 发送文本信息
     *
     * @param textMessage
     */
    public void sendTextMessage(final String textMessage) {
        // Sent only when the account has a session id, so guests' messages are dropped without any
        // callback; success is reported through isSendMessageSuccess.
        if (!StringUtil.isEmpty(UserData.getInstance().getSessionId())) {
            TICManager.getInstance().sendTextMessage(null, textMessage, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.e("互动直播发送文本消息成功" + data);
                    if (mCallBack != null) {
                        mCallBack.isSendMessageSuccess();
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.e("互动直播发送文本消息失败" + module + errCode + errMsg);
                }
            });
        }
    }

    /**
     * 发送礼物信息
     *
     * @param giftListBean
     */
    public void sendGiftMessage(final GiftListBean giftListBean, int zrId) {
        // The gift is first charged through the server, and the IM message is sent only when the
        // reply desc equals the success text. The data bytes carry the gift image URL, desc is the
        // line shown in chat, and ext {"type":2} is what onRecvMessage uses to recognise a gift.
        final String nick = UserData.getInstance().getNick();
        String imgUrl = giftListBean.getImage();
        String desc = nick + " 赠送一个礼物";
        String ext = "{\"type\":2 }";
        final ILiveCustomMessage message = new ILiveCustomMessage(imgUrl.getBytes(), desc);
        message.setExts(ext.getBytes());

        xpLiveVideoUtil.initRoomGiveGift(giftListBean.getGiftId(), zrId, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                final String reason = ((JSONObject) object).optString("desc");
                if (reason.equals("赠送礼物成功")) {
                    ILiveRoomManager.getInstance().sendGroupMessage(message, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.e("IM发送礼物信息成功");
                            MyToast.showToast(mContext, reason);
                            mCallBack.isSendGiftSuccess(giftListBean);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            MyToast.showToast(mContext, "赠送礼物失败,请稍后重试");
                        }
                    });
                } else {
                    // Only this exact reply text opens the recharge dialog; any other failure
                    // reply is ignored without a message.
                    if (reason.equals("您当前直播豆不足！请充值！")) {
                        MyToast.showToast(mContext, reason);

                        payDialog.initPayDialog();
                        payDialog.setPayDialogListener(new XPPayDialog.PayDialogListener() {
                            @Override
                            public void alipay() {
                                // Payway 0 expects the order string in data, and payway 1 (the
                                // wechat branch) expects a JSON object. In both branches the
                                // dialog is hidden as soon as the request is sent, not when it
                                // returns.
                                xpSearchUtil.coursePayway(UserData.getInstance().getSessionId(),0, liveId, new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        JSONObject respons = (JSONObject) object;
                                        if (!TextUtils.isEmpty(respons.optString("data"))) {
                                            String alipayOrderSign = respons.optString("data");
                                            payUtil.startAlipayPay(alipayOrderSign);
                                        }
                                    }
                                });
                                payDialog.hideDialog();
                            }

                            @Override
                            public void wechat() {
                                xpSearchUtil.coursePayway(UserData.getInstance().getSessionId(),1, liveId, new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        JSONObject respons = (JSONObject) object;
                                        if (respons.optJSONObject("data") != null) {
                                            payUtil.startWXPay(respons.optJSONObject("data"));
                                        }
                                    }
                                });
                                payDialog.hideDialog();
                            }

                        });
                        payDialog.showDialog();
                    }
                }
            }
        });
    }

    /**
     * 连麦请求
     */
    public void sendPusherRequest() {
        // Clearing all pending messages drops any earlier timeout, so only the latest request can
        // time out after 15000 ms, and only if no teacher reply has arrived by then.
        pusherNoBack = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //15秒内未收到回应，视为连麦超时
                if (pusherNoBack) {
                    mCallBack.notSendPusher(false);
                    MyToast.showToast(mContext, "连麦超时");
                }
            }
        }, 15000);

        String nick = UserData.getInstance().getNick();
        String head = UserData.getInstance().getHead();
        String dataVideo = "{ \"data\": \"1\"}";
        String descVideo = nick + " 向老师发起连麦请求";
        // JSONObject.quote escapes the values so the ext stays valid JSON. For example, nick a"b
        // becomes "a\"b". Type 1 marks the message as a hand-raise for the teacher side.
        String extVideo = "{ \"type\" :1 , \"head\": " + JSONObject.quote(head) + " , \"nick\": " + JSONObject.quote(nick) + " , \"userId\": " + JSONObject.quote(myNumber) + "}";
        final ILiveCustomMessage idMessage = new ILiveCustomMessage(dataVideo.getBytes(), descVideo);
        idMessage.setExts(extVideo.getBytes());
        ILiveRoomManager.getInstance().sendGroupMessage(idMessage, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // notSendPusher receives true only when the request is sent; a send failure, the
                // timeout and every teacher reply pass false.
                mCallBack.notSendPusher(true);
                MyToast.showToast(mContext, "连麦请求发送成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mCallBack.notSendPusher(false);
                MyToast.showToast(mContext, "发送连麦请求失败,请稍后重试");
            }
        });
    }

    /**
     * 关闭麦克风、摄像头
     */
    public void closePusher() {
        // Resets the granted state and informs the host first, then switches both devices off;
        // failures to close are ignored.
        isQuitPusher = false;
        mCallBack.isQuitPusher(isQuitPusher);
        TICManager.getInstance().enableCamera(0, false, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("关闭本机摄像头成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });

        TICManager.getInstance().enableMic(false, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("关闭本机麦克风成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //                                直播间创建需要添加回调内容                             ///
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 接收直播间文本消息
     *
     * @param type
     * @param fromUserId 用户ID
     * @param text       直播间内容
     */
    @Override
    public void onRecvTextMsg(int type, final String fromUserId, final String text) {
        // The sender's nick is looked up over HTTP, and the message reaches the host only when a
        // non-empty nick comes back; otherwise it is dropped.
        LogUtil.e("接收到文本互动消息" + type + fromUserId + text);
        xpLiveVideoUtil.initHttpUserIdNick(fromUserId, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                String nick = ((JSONObject) object).optJSONObject("data").optString("nick");
                if (!StringUtil.isEmpty(nick)) {
                    mCallBack.getChatMessage(new LiveChatMessage(nick + "：", text, fromUserId, ""));
                }
            }
        });
    }

    /**
     * 接收直播间自定义消息  （可扩展）
     *
     * @param type
     * @param fromUserId
     * @param data
     */
    @Override
    public void onRecvCustomMsg(int type, String fromUserId, byte[] data) {
        // Custom SDK messages are only logged; the room's custom signals are handled in
        // onRecvMessage instead.
        LogUtil.e("接收到自定义互动消息" + type + fromUserId + new String(data));
    }

    /**
     * 接收IMsdk消息
     *
     * @param msg
     */
    @Override
    public void onRecvMessage(TIMMessage msg) {
        LogUtil.e("接收到互动消息" + msg.toString());
        // Every element of the message is checked, and only Custom elements are handled, so one
        // message can trigger several branches.
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            TIMElemType type = elem.getType();
            if (type == TIMElemType.Custom) {
                TIMCustomElem tce = (TIMCustomElem) elem;
                String data = new String(tce.getData());
                String desc = new String(tce.getDesc());
                JSONObject extJson = null;
                try {
                    // If the ext does not parse as JSON, extJson stays null and every branch below
                    // is skipped for that element.
                    extJson = new JSONObject(new String(tce.getExt()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (extJson != null) {
                    // Visibility changes only when notShow is true: video or screen hides the
                    // board and shows the video, and board does the reverse.
                    if ((data.equals(VIDEO) || data.equals(SCREEN)) && extJson.optBoolean("notShow")) {
                        whiteBoardView.setVisibility(INVISIBLE);
                        videoView.setVisibility(VISIBLE);
                    }
                }
                if (extJson != null) {
                    if (data.equals(BOARD) && extJson.optBoolean("notShow")) {
                        videoView.setVisibility(INVISIBLE);
                        whiteBoardView.setVisibility(VISIBLE);
                    }
                }
                // 判断是否可以连麦
                if (extJson != null && data.equals(VIDEO) && mCallBack != null) {
                    // Any reply from 1 to 3 clears pusherNoBack so the pending timeout does
                    // nothing. Only 1 (accepted) turns camera and mic on, while 2 and 3 turn them
                    // off. Other values are ignored.
                    switch (extJson.optInt("videoType")) {
                        case 1:
                            pusherNoBack = false;
                            isQuitPusher = true;
                            setAutoMicAndCamera(isQuitPusher);
                            mCallBack.isQuitPusher(isQuitPusher); //同意连麦申请
                            mCallBack.notSendPusher(false);
                            MyToast.showToast(mContext, "教师同意连麦申请");
                            break;
                        case 2:
                            pusherNoBack = false;
                            isQuitPusher = false;
                            setAutoMicAndCamera(isQuitPusher);
                            mCallBack.isQuitPusher(isQuitPusher); //拒绝连麦申请
                            mCallBack.notSendPusher(false);
                            MyToast.showToast(mContext, "教师拒绝连麦申请");
                            break;
                        case 3:
                            pusherNoBack = false;
                            isQuitPusher = false;
                            setAutoMicAndCamera(isQuitPusher);
                            mCallBack.isQuitPusher(isQuitPusher); //教师断开连麦
                            mCallBack.notSendPusher(false);
                            MyToast.showToast(mContext, "教师断开了您的连麦");
                            break;
                    }
                }
                // 直播间被禁言连麦
                if (extJson != null && data.equals(SHUTUP) && mCallBack != null) {
                    // A shutup of 1 bans hand-raising and also drops any active mic and camera; 0
                    // only lifts the ban, and other values are ignored.
                    switch (extJson.optInt("shutup")) {
                        case 0:
                            //取消禁言
                            mCallBack.banQuitPusher(false);//false 可以连麦
                            break;
                        case 1:
                            //禁言
                            mCallBack.banQuitPusher(true);
                            isQuitPusher = false;
                            mCallBack.isQuitPusher(isQuitPusher);
                            setAutoMicAndCamera(isQuitPusher);
                            break;
                    }
                }
                //添加黑名单接受回调
                if (extJson != null && data.equals(ADDBLACK) && mCallBack != null) {
                    // Acts only when black equals 1; the host decides what the blacklisting does.
                    if (extJson.optInt("black") == 1) {
                        mCallBack.addBlackUser();
                    }
                }
                //礼物信息回调
                if (extJson != null && mCallBack != null) {
                    if (extJson.optInt("type") == 2) {
                        mCallBack.getChatMessage(new LiveChatMessage("", desc, "0", data));
                    }
                }
            }
        }
    }

    /**
     * 视频流意外断开，退出并关闭页面
     *
     * @param errCode
     * @param errMsg
     */
    @Override
    public void onLiveVideoDisconnect(int errCode, String errMsg) {
        // logout runs before finishAct, so the room is quit even if the host is slow to close.
        LogUtil.e("视频流异常断开。" + errCode + errMsg);
        logout();
        if (mCallBack != null) {
            mCallBack.finishAct("视频流异常断开");
        }
    }

    /**
     * 课堂解散通知
     */
    @Override
    public void onClassroomDestroy() {
        LogUtil.e("课堂解散通知。");
        logout();
        if (mCallBack != null) {
            mCallBack.finishAct("课堂解散");
        }
    }

    @Override
    public void onMemberJoin(List<String> list) {
        LogUtil.e("有人加入课堂时的通知回调。");
    }

    @Override
    public void onMemberQuit(List<String> list) {
        LogUtil.e("有人退出课堂时（主动退出或者被踢出）时的通知回调。");
    }

    @Override
    public void onRecordTimestampRequest(ILiveCallBack<Long> iLiveCallBack) {
        LogUtil.e("录制时间同步。为了保证录制服务质量，保持多路录制内容一致性和同步性，用户需要实现该接口，并且保证各端的时间参考一致（如统一获取服务器时间）" +
                "，简单实现可以返回本地毫秒时间戳，如：System.currentTimeMillis()。");
        // Answers with the local clock in milliseconds, and only when a callback is given.
        if (iLiveCallBack != null) {
            iLiveCallBack.onSuccess(System.currentTimeMillis());
        }
    }

    @Override
    public void onUserSigExpired() {
    }

    @Override
    public void onForceOffline() {
        // Runs through UserStatusObservable, whose observer stays registered until onDestroy.
        mCallBack.finishAct("您已被踢下线，请重新进入进入");
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //                                  直播间控制                                      ///
    //////////////////////////////////////////////////////////////////////////////////////

    private TCLiveControllerBase.LiveController liveController = new TCLiveControllerBase.LiveController() {
        @Override
        public void onRequestPlayMode(int playMode) {
            // A request for the current mode does nothing. When the matching params are still
            // null, the method returns before playMode changes, so a later request can try again.
            if (SuperLiveView.this.playMode != playMode) {
                if (playMode == 2) {
                    //切换为全屏
                    if (layoutParamFullScreenMode == null) {
                        return;
                    }
                    SuperLiveView.this.removeView(tcLiveControllerSmall);
                    // The large controller replaces the small one, this view takes the full-size
                    // params, and the Activity goes landscape and full screen.
                    addView(tcLiveControllerLarge, liveControllerLargeParams);
                    setLayoutParams(layoutParamFullScreenMode);
                    rotateScreenOrientation(1);

                    tcLiveControllerLarge.onHide();
                    tcLiveControllerLarge.isFillOrWindow(true);
                    mCallBack.actFullHideLayout(true);
                } else if (playMode == 1) {
                    if (layoutParamWindowMode == null) {
                        return;
                    }
                    SuperLiveView.this.removeView(tcLiveControllerLarge);
                    addView(tcLiveControllerSmall, liveControllerSmallParams);
                    setLayoutParams(layoutParamWindowMode);
                    rotateScreenOrientation(2);

                    tcLiveControllerSmall.onHide();
                    tcLiveControllerSmall.isFillOrWindow(false);
                    mCallBack.actFullHideLayout(false);
                }
                // Updated only after a successful swap.
                SuperLiveView.this.playMode = playMode;
            }
        }

        @Override
        public void startVideo() {
            if (mCallBack != null) {
                mCallBack.startLiveVideo();
            }
        }

        @Override
        public void hideTitleBar(boolean isHide) {
            if (mCallBack != null) {
                mCallBack.actHideTitleBar(isHide);
            }
        }
    };

    /**
     * 屏幕旋转相关，大屏时全屏化和强制横屏方向，小屏时非全屏和强制竖屏
     *
     * @param orientation 1横屏全屏、2竖屏小窗
     */
    private void rotateScreenOrientation(int orientation) {
        // Case 1 is landscape full screen and case 2 is portrait window; any other value does
        // nothing.
        switch (orientation) {
            case 1:
                videoView.setDeviceRotation(270);
                ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //强制横屏
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                videoView.setDeviceRotation(0);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 由Activity生命周期调用
     */
    public void onPause() {
        // The video view is paused only after room entry, but the play state is recorded either
        // way.
        if (isEnterRoom) {
            videoView.onPause();
        }
        currentPlayState = 2;
    }

    public void onResume() {
        if (isEnterRoom) {
            videoView.onResume();
        }
        currentPlayState = 1;
    }

    /**
     * Activity销毁时释放直播资源
     */
    public void onDestroy() {
        // A pending hand-raise ends with the room: its timeout is dropped and the hand is free again.
        handler.removeCallbacksAndMessages(null);
        // Tells the host that no hand-raise is pending, so it can reset its controls.
        mCallBack.notSendPusher(false);
        // The user-status observer is removed only here and not in logout, so after a stream drop
        // or a dissolved room, force-offline notices still arrive until the Activity is destroyed.
        UserStatusObservable.getInstance().deleteObserver(this);
        logout();
        isStop();
    }

    /**
     * 退出课堂并登出IM
     */
    private void logout() {
        // An accepted hand-raise first switches the local devices off.
        if (isQuitPusher) {
            isQuitPusher = false;
            setAutoMicAndCamera(isQuitPusher);
        }
        // isEnterRoom is cleared before the async quit, so a later logout (for example onDestroy
        // after a stream drop) does not quit again. The IM logout runs only after quitClassroom
        // succeeds.
        if (isEnterRoom) {
            isEnterRoom = false;
            TICManager.getInstance().quitClassroom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.e("退出互动直播间成功" + data.toString());
                    TICManager.getInstance().logout(new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.e("退出登录成功" + data.toString());
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            LogUtil.e("退出登录失败" + errCode + errMsg);
                        }
                    });
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.e("退出互动直播间失败" + module + errCode + errMsg);

                }
            });
        }
        //释放Observer,防止内存泄漏
        ClassEventObservable.getInstance().deleteObserver(this);
        ClassroomIMObservable.getInstance().deleteObserver(this);


    }

    /**
     * Back-press handling is passed to the large controller's windowScreen.
     */
    public void BackPressed() {
        tcLiveControllerLarge.windowScreen();
    }
    /**
     * 1 while playing, 2 after onPause.
     */
    public int getPlayState() {
        return currentPlayState;
    }

    /**
     * 1 for the small window, 2 for full screen.
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * Both controllers are updated so the one not shown stays in step when the modes are swapped.
     */
    public void isPlay() {
        tcLiveControllerSmall.isPlay();
        tcLiveControllerLarge.isPlay();
    }

    /**
     * Called from onDestroy to put both controllers into the stopped state.
     */
    public void isStop() {
        tcLiveControllerSmall.isStop();
        tcLiveControllerLarge.isStop();
    }

    /**
     * Must be set before enterLiveRoom, because the login, join and force-offline paths call it
     * without checking.
     */
    public void setSuperLiveViewCallBack(SuperLiveViewCallBack callBack) {
        mCallBack = callBack;
    }
}
