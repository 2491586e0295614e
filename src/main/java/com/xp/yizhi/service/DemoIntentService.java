/*
 * Push service receiver that acts on two push SDK events. For a pass-through message it sends a
 * feedback receipt, parses the payload as JSON and opens either a video detail screen or a live
 * detail screen for the given course id. When a client id arrives it posts that id on the default
 * EventBus. The other callbacks have empty bodies.
 */
package com.xp.yizhi.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.live.util.XPCourseInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {
    private XPCourseInfoUtil xpCourseInfoUtil;

    public DemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);

            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt returns 0 for a missing or non-numeric key, so a payload without state
                // opens the video screen, and one without courseId passes 0.
                int courseId = jsonObject.optInt("courseId");
                int state = jsonObject.optInt("state");
                UserData.getInstance();

                Log.e("GTIntentService", "receiver payload = " + data);

                Intent intent;
                Bundle bundle = new Bundle();
                // Example: courseId 12 with state 0 opens VideoInfoAct with courseId 12 and Live
                // set to 2; courseId 12 with state 1 opens LiveInfoAct with liveId 12.
                if (state == 0) {
                    intent = new Intent(getBaseContext(), VideoInfoAct.class);
                    bundle.putInt("VideoInfoAct.courseId", courseId);
                    bundle.putInt("VideoInfoAct.Live", 2);
                } else {
                    intent = new Intent(getBaseContext(), LiveInfoAct.class);
                    bundle.putInt("com.xp.yizhi.ui.live.act.LiveInfoAct.liveId", courseId);
                }

                intent.putExtras(bundle);
                // Needed because the activity is started from the application context, which is
                // not an activity and has no task to join.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Subscribers to MessageEvent receive the GETUI_BINDCID tag together with the new client
        // id.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.GETUI_BINDCID, clientid));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }


}
