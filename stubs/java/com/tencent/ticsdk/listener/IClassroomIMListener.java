package com.tencent.ticsdk.listener;

import com.tencent.TIMMessage;

/**
 * Stand-in for the Tencent classroom SDK's IM listener.
 */
public interface IClassroomIMListener {
    void onRecvTextMsg(int type, String fromUserId, String text);

    void onRecvCustomMsg(int type, String fromUserId, byte[] data);

    void onRecvMessage(TIMMessage message);
}
