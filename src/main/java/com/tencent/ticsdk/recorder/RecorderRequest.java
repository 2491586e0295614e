/*
 * Builds an instant-messaging custom message that carries a recording control signal as JSON. The
 * request type is fixed at construction, and the caller sets either a timeline timestamp or a
 * layout source before calling buildTIMMessage. buildTIMMessage serializes the fields through
 * buildJsonString. The switch type sends show_content; every other type sends time_line.
 */
package com.tencent.ticsdk.recorder;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.boardsdk.log.Logger;
import com.tencent.ticsdk.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制请求控制
 * 用于根据用户需求，生成控制录制的信令请求
 */
public class RecorderRequest {

    /**
     * 录制相关的自定义消息的类型码
     */
    public static final int TYPE_RECORD_TIME_SYNC = 1003;
    public static final int TYPE_START_RECORD = 1008;
    public static final int TYPE_STOP_RECORD = 1009;
    public static final int TYPE_RECORD_SRC_SWITCH = 1012;
    public static final int RECORD_SRC_TYPE_WHITEBOARD = 0;
    public static final int RECORD_SRC_TYPE_SCREEN = 1;
    public static final int RECORD_SRC_TYPE_PLAY_VIDEO = 2;

    private int type;

    // 打点时间戳
    private long timestamp;

    // 录制布局显示类型源
    private int showContent;


    public RecorderRequest(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        // A value of 0 means "now": it is replaced by the current wall-clock milliseconds. If this
        // setter is never called, the field stays 0 and is sent as 0.
        this.timestamp = timestamp == 0 ? System.currentTimeMillis() : timestamp;
    }

    /**
     * Returns this so it can be chained after the constructor, unlike setTimestamp.
     */
    public RecorderRequest setShowContent(int showContent) {
        this.showContent = showContent;
        return this;
    }

    public TIMMessage buildTIMMessage() {
        TIMMessage message = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        // Both ext markers are fixed strings encoded with the platform default charset.
        settings.setExt("TXWhiteBoardExt".getBytes());
        message.setOfflinePushSettings(settings);
        TIMCustomElem customElem = new TIMCustomElem();
        // If JSON building failed, this is an empty byte array, and the message is still built and
        // returned.
        customElem.setData(buildJsonString().getBytes());
        customElem.setExt("TXConferenceExt".getBytes());
        message.addElement(customElem);
        return message;
    }


    /***
     * 构建json 字符串，用于自定义消息的发送
     */
    private String buildJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // Low 32 bits of the local millisecond clock, as a signed value (see TimeUtil).
            jsonObject.put("avsdk_time", TimeUtil.getAVSDKTimeStamp());
            // Only TYPE_RECORD_SRC_SWITCH carries show_content. Start, stop, time sync and any
            // unknown type fall to default and carry time_line.
            switch (type) {
                case TYPE_RECORD_SRC_SWITCH:
                    jsonObject.put("show_content", showContent);
                    break;
                default:
                    jsonObject.put("time_line", timestamp);
                    break;
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.e("", "buildJsonString: ", e);
        }
        // Reached only after a JSONException has been logged.
        return "";
    }
}
