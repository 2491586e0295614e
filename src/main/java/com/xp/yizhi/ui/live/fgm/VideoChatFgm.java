/*
 * Runs the chat panel of a live room: a header for the teacher with a follow button, a scrolling
 * message list, a text input, and dialogs for gifts, muting and blacklisting. The host sets the
 * callback with setVideoChatFgmCallBack, then calls initViewData and isEnterLiveRoom. Outgoing
 * text and gifts go only to the callback. The host then calls sendMessageSuccess or
 * sendGiftSuccess to show the user's own row, and passes incoming messages to getChatMessage.
 * Every path appends to messageList and scrolls to the end. Tapping a row stores its sender as the
 * moderation target, and the mute and blacklist dialogs act on that target through
 * XPLiveVideoUtil.
 */
package com.xp.yizhi.ui.live.fgm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.GiftListBean;
import com.xp.yizhi.bean.LiveChatMessage;
import com.xp.yizhi.bean.LiveInfoCourseBean;
import com.xp.yizhi.bean.LiveInfoTeacherBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.util.XPTeacherInfoUtil;
import com.xp.yizhi.ui.live.util.XPBlackUserDialog;
import com.xp.yizhi.ui.live.util.XPLiveVideoUtil;
import com.xp.yizhi.utils.xp.XPBannedTimeDialog;
import com.xp.yizhi.utils.xp.XPBlackDialog;
import com.xp.yizhi.utils.xp.XPGiftDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频聊天窗口
 */

public class VideoChatFgm extends MyTitleBarFragment {
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_live_message)
    EditText etLiveMessage;

    private LiveInfoCourseBean courseBean;
    private LiveInfoTeacherBean teacherBean;
    /**
     * Local copy of the follow state for the teacher; only the isCollect callback changes it, and
     * tv_attention's text and background are redrawn from it after every request.
     */
    private boolean follow = false;
    /**
     * User type copied from UserData in initViewData; a chat row tap opens the moderation menu
     * only when it is 0 or 2, and it holds 0 until initViewData has run.
     */
    private int typeId;
    private XPTeacherInfoUtil xpTeacherInfoUtil;
    /**
     * Set by the host through isEnterLiveRoom; while it is false, typed text is never passed to
     * the callback and the gift dialog does not open.
     */
    private boolean isEnterLiveRoom = false;
    /**
     * Holds the last trimmed input read at send time; sendMessageSuccess echoes this value, so it
     * has to stay unchanged between the send and that call.
     */
    private String sendMessage;
    /**
     * Receives every send and gift pick, so it must be set through setVideoChatFgmCallBack before
     * the user can type or pick a gift.
     */
    private VideoChatFgmCallBack chatFgmCallBack;
    /**
     * Backs the adapter; each add to it is followed by notifyDataSetChanged and a scroll to the
     * newest row.
     */
    private List<LiveChatMessage> messageList = new ArrayList<>();
    private BaseRecyclerAdapter<LiveChatMessage> recyclerAdapter;
    private XPBlackDialog xpBlackDialog;
    /**
     * Built anew on each blacklist choice, because its constructor takes the current targetName.
     */
    private XPBlackUserDialog xpBlackUserDialog;
    private XPBannedTimeDialog xpBannedTimeDialog;
    /**
     * myNumber and myNick are the signed-in user, filled in initViewData; targetNumber and
     * targetName are the sender of the last tapped chat row, the target of the ban and blacklist
     * dialogs.
     */
    private String myNumber, myNick,//我自己
            targetNumber, targetName;//对象
    private XPLiveVideoUtil xpLiveVideoUtil;
    private XPGiftDialog giftDialog;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_video_chat;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        xpTeacherInfoUtil = new XPTeacherInfoUtil(getContext());
        xpLiveVideoUtil = new XPLiveVideoUtil(getContext());
        /**礼物窗体初始化*/
        giftDialog = new XPGiftDialog(getActivity());
        // Picking a gift closes the dialog and hands the gift to the host; the chat row for it
        // appears only when the host later calls sendGiftSuccess.
        giftDialog.setGiftDialogListener(new XPGiftDialog.GiftDialogListener() {
            @Override
            public void gift(GiftListBean bean) {
                giftDialog.hideDialog();
                chatFgmCallBack.sendGift(bean);
            }
        });

        /**拉黑窗体初始化*/
        xpBlackDialog = new XPBlackDialog(getActivity());
        // Menu opened by a row tap: banned moves on to the duration dialog, and black opens a
        // report form about the current target.
        xpBlackDialog.setBlackDialogListener(new XPBlackDialog.BlackDialogListener() {
            @Override
            public void banned() {
                xpBlackDialog.hideDialog();
                xpBannedTimeDialog.showDialog();
            }

            @Override
            public void black() {
                xpBlackDialog.hideDialog();
                // Created here and not in init, because targetName changes with each tapped row.
                xpBlackUserDialog = new XPBlackUserDialog(getActivity(), targetName, new XPBlackUserDialog.XPBlackDialogCallBack() {
                    @Override
                    public void reportSubmit(String content, int type) {
                        // No request is sent when no course is loaded or the target is the user's
                        // own message; otherwise the report type and text go out with the course's
                        // zrId.
                        if (courseBean != null && !targetNumber.equals(myNumber)) {
                            xpLiveVideoUtil.initBlackAddBlack(targetNumber, courseBean.getZrId(), type, content, new RequestDataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    showToast("成功拉黑" + targetName);
                                }
                            });
                        }
                    }
                });
                xpBlackUserDialog.showDialog();
            }
        });

        /**禁言时间初始化*/
        xpBannedTimeDialog = new XPBannedTimeDialog(getActivity());
        // Each choice sends the ban length in seconds with the course group id: 1800 is 30 × 60,
        // 86400 is one day, 259200 three days and 604800 seven days. The same guard as the
        // blacklist report applies, and the dialog closes whether or not a request was sent.
        xpBannedTimeDialog.setBannedTimeDialogListener(new XPBannedTimeDialog.BannedTimeDialogListener() {
            @Override
            public void the30Min() {
                if (courseBean != null && !targetNumber.equals(myNumber)) {
                    xpLiveVideoUtil.initZbRoomForbidSendMsg(getSessionId(), courseBean.getGroupId(), targetNumber, 1800, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            showToast(targetName + "已被禁言半小时");
                        }
                    });
                }
                xpBannedTimeDialog.hideDialog();
            }

            @Override
            public void oneDay() {
                if (courseBean != null && !targetNumber.equals(myNumber)) {
                    xpLiveVideoUtil.initZbRoomForbidSendMsg(getSessionId(), courseBean.getGroupId(), targetNumber, 86400, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            showToast(targetName + "已被禁言一天");
                        }
                    });
                }
                xpBannedTimeDialog.hideDialog();
            }

            @Override
            public void threeDay() {
                if (courseBean != null && !targetNumber.equals(myNumber)) {
                    xpLiveVideoUtil.initZbRoomForbidSendMsg(getSessionId(), courseBean.getGroupId(), targetNumber, 259200, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            showToast(targetName + "已被禁言三天");
                        }
                    });
                }
                xpBannedTimeDialog.hideDialog();
            }

            @Override
            public void sevenDay() {
                if (courseBean != null && !targetNumber.equals(myNumber)) {
                    xpLiveVideoUtil.initZbRoomForbidSendMsg(getSessionId(), courseBean.getGroupId(), targetNumber, 604800, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            showToast(targetName + "已被禁言一周");
                        }
                    });
                }
                xpBannedTimeDialog.hideDialog();
            }
        });
        // The adapter must exist before any message arrives, and the editor listener is installed
        // only once, here.
        initRecyclerView();
        sendIMMessage();
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .build()
                .linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<LiveChatMessage>(getActivity(), R.layout.item_video_chat_text, messageList) {
            @Override
            public void convert(ViewHolder helper, final LiveChatMessage item, int position) {
                // Null items are left unbound. A message with a gift image key loads it into
                // tv_gift from its file url; otherwise tv_gift is hidden, which also clears an
                // earlier gift from a recycled row.
                if (item != null) {
                    helper.setText(R.id.tv_name, item.getNick());
                    helper.setText(R.id.tv_message, item.getMessage());
                    if (StringUtil.isEmpty(item.getGift())) {
                        helper.getView(R.id.tv_gift).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_gift).setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(item.getGift()), R.drawable.bg, helper.getView(R.id.tv_gift));
                    }
                    // A tap sets the moderation target even for user types that get no menu; the
                    // later dialog actions refuse requests aimed at the user themself.
                    helper.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            targetNumber = item.getNumber();
                            targetName = item.getNick();
                            if (typeId == 0 || typeId == 2) {
                                xpBlackDialog.showDialog();
                            }
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * 直播间信息
     */
    public void initViewData(LiveInfoCourseBean bean, LiveInfoTeacherBean teacherBean) {
        // Does nothing unless both beans are present, and courseBean then stays null, so the
        // moderation actions send nothing. Otherwise it caches the signed-in user's id, nick and
        // type and draws the teacher's name and head image.
        if (bean != null && teacherBean != null) {
            this.courseBean = bean;
            this.teacherBean = teacherBean;
            myNumber = String.valueOf(UserData.getInstance().getId());
            myNick= UserData.getInstance().getNick();
            typeId = UserData.getInstance().getType();
            tvNick.setText(teacherBean.getNick());
            GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(teacherBean.getHead()), R.drawable.bg, ivHead);
            // Asks for the follow state (state 2) only when a session exists; without one, no
            // request is made and follow keeps its value.
            if (!StringUtil.isEmpty(getNoDialogSessionId()))
                isCollect(2);
        }

    }

    /**
     * 发送消息
     */
    private void sendIMMessage() {
        etLiveMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true only when a send action happens with a session present, so in every
                // other case the input method keeps its default handling.
                boolean handled = false;
                sendMessage = etLiveMessage
                        .getText().toString().trim();
                // IME Send or Done, or a hardware Enter key-down, counts as a send; the key-up
                // returns false, so one press sends once.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Without a session the login prompt is shown and the typed text is kept.
                    if (StringUtil.isEmpty(getNoDialogSessionId()))
                        showToLoginTisDialog(false);
                    else {
                        // Empty text, or not yet being in the room, sends nothing, but the
                        // keyboard still closes; only sendMessageSuccess clears the field.
                        if (!StringUtil.isEmpty(sendMessage) && isEnterLiveRoom) {
                            chatFgmCallBack.sendChatMessage(sendMessage);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        handled = true;
                    }
                }
                return handled;
            }
        });


    }

    /**
     * Entry point for messages from other users; they are appended and scrolled to in the same way
     * as the user's own rows.
     */
    public void getChatMessage(LiveChatMessage liveMessage) {
        messageList.add(liveMessage);
        recyclerAdapter.notifyDataSetChanged();
        moveToPosition(messageList.size());
    }

    /**
     * Takes a count and scrolls to the last index: a size of 5 gives index 4. A size of 1 gives 0,
     * which is not scrolled to.
     */
    private void moveToPosition(int position) {
        position = position - 1;
        if (position > 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 关注、取消关注或查询是否关注此老师
     */
    private void isCollect(final int state) {
        // State 1 follows, 2 queries and 3 unfollows the teacher, and one callback sets follow for
        // each state and restyles tv_attention. For a query, data 1 means followed and 2 means not
        // followed; any other value leaves follow unchanged. It reads teacherBean, which
        // initViewData and the click guard make sure is set.
        xpTeacherInfoUtil.requestCollect(state, getSessionId(), teacherBean.getUserId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                switch (state) {
                    case 1:
                        follow = true;
                        break;
                    case 2:
                        JSONObject jsonObject = (JSONObject) object;
                        final int collectData = jsonObject.optInt("data");
                        if (collectData == 1)
                            follow = true;
                        if (collectData == 2)
                            follow = false;
                        break;
                    case 3:
                        follow = false;
                        break;
                }
                if (follow) {
                    tvAttention.setText("已关注");
                    tvAttention.setBackgroundResource(R.drawable.fillet_all_d2dcd4_25radius);
                } else {
                    tvAttention.setText("关注");
                    tvAttention.setBackgroundResource(R.drawable.fillet_all_a6bbaa_25radius);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when a session exists; otherwise it shows the login prompt and returns false.
     * Callers join it with &&, so its place decides whether the prompt appears: tv_reward tests
     * the room first, so outside the room no prompt shows.
     */
    private boolean showToLogin() {
        boolean loggedIn = false;
        if (StringUtil.isEmpty(getNoDialogSessionId()))
            showToLoginTisDialog(false);
        else
            loggedIn = true;
        return loggedIn;
    }

    public void isEnterLiveRoom(boolean isEnterLiveRoom) {
        this.isEnterLiveRoom = isEnterLiveRoom;
    }

    public void sendGiftSuccess(GiftListBean bean){
        // Shows the user's own gift row with their nick and number, plus the gift image key so the
        // row displays the picture.
        messageList.add(new LiveChatMessage(myNick+"：","赠送"+bean.getName(),myNumber,bean.getImage()));
        recyclerAdapter.notifyDataSetChanged();
        moveToPosition(messageList.size());
    }

    public void sendMessageSuccess(){
        // Echoes the text stored in sendMessage at send time, then clears the input.
        messageList.add(new LiveChatMessage(myNick+"：",sendMessage,myNumber,""));
        recyclerAdapter.notifyDataSetChanged();
        moveToPosition(messageList.size());
        etLiveMessage.setText("");
    }

    @OnClick({R.id.tv_attention, R.id.tv_reward, R.id.tv_send_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_attention:
                // The toast appears before the request finishes, while follow changes only when
                // the request succeeds.
                if (showToLogin() && teacherBean != null) {
                    if (follow) {
                        isCollect(3);
                        showToast("已取消关注");
                    } else {
                        showToast("已关注");
                        isCollect(1);
                    }
                }
                break;
            case R.id.tv_reward:
                if (isEnterLiveRoom && showToLogin())
                    giftDialog.showDialog();
                break;
            // Follows the same path as the keyboard send, except that the keyboard stays open.
            case R.id.tv_send_text:
                if (showToLogin()) {
                    sendMessage = etLiveMessage
                            .getText().toString().trim();
                    if (!StringUtil.isEmpty(sendMessage)&&isEnterLiveRoom) {
                        chatFgmCallBack.sendChatMessage(sendMessage);
                    }
                }
                break;
        }
    }

    public void setVideoChatFgmCallBack(VideoChatFgmCallBack callBack) {
        this.chatFgmCallBack = callBack;
    }

    /**
     * Implemented by the host, which performs the actual send and then calls sendMessageSuccess or
     * sendGiftSuccess.
     */
    public interface VideoChatFgmCallBack {
        void sendChatMessage(String message);

        void sendGift(GiftListBean bean);
    }

}
