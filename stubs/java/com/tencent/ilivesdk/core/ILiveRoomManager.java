package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.msg.ILiveCustomMessage;
import com.tencent.ticsdk.TICManager;

/**
 * Stand-in for the Tencent live SDK's room manager: a group message goes to the classroom that
 * TICManager joined, through the stand-in server's IM relay.
 */
public class ILiveRoomManager {

    private static final ILiveRoomManager instance = new ILiveRoomManager();

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public void sendGroupMessage(ILiveCustomMessage message, ILiveCallBack callBack) {
        TICManager.getInstance().sendCustomMessage(message.getData(), message.getDesc(), message.getExts(), callBack);
    }
}
