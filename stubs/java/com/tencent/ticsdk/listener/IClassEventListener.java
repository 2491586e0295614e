package com.tencent.ticsdk.listener;

import com.tencent.ilivesdk.ILiveCallBack;

import java.util.List;

/**
 * Stand-in for the Tencent classroom SDK's classroom event listener.
 */
public interface IClassEventListener {
    void onLiveVideoDisconnect(int errCode, String errMsg);

    void onClassroomDestroy();

    void onMemberJoin(List<String> users);

    void onMemberQuit(List<String> users);

    void onRecordTimestampRequest(ILiveCallBack<Long> callBack);
}
